package com.quanotor.quanotor;

import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.myService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import standin.GatewayServer;

/** The app against the stand-in server on this machine, the "domen" setting pointing at it. */
public abstract class ServerTestBase extends GatewayTestBase {
    protected GatewayServer server;
    protected String token;

    @Before
    public void startServer() throws Exception {
        server = new GatewayServer(0, 0);
        setPref("domen", server.url());
        token = Utils.loadText(app, "android_id_install");
    }

    @After
    public void stopServer() throws Exception {
        if (service != null) service.destroy();
        server.stop();
    }

    protected ServiceController<myService> service;

    /** myService as the ON switch starts it, its registration done. */
    protected void startGateway() throws Exception {
        Utils.saveText(app, "ONOFF", "ON");
        service = Robolectric.buildService(myService.class).create();
        await(() -> ShadowJobIntentService.queue.size() >= 3);
    }

    /** Registers every entry as the app does, and waits for the jobs it starts after. */
    protected void register() throws Exception {
        new serviceHttpPost(app).registerDeviceNew();
        await(() -> ShadowJobIntentService.queue.size() >= (Utils.loadText(app, "ONOFF").equals("ON") ? 3 : 1));
    }

    protected DBSmsSend queued(int id, String phone, String msg, int status) {
        DBSmsSend row = new DBSmsSend();
        row.id = id;
        row.phone = phone;
        row.msg = msg;
        row.status = status;
        row.date_create = Utils.getNowDate();
        db.smsModel().insertSmsSend(row);
        return row;
    }
}
