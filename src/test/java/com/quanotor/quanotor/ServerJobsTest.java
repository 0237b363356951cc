package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.quanotor.quanotor.obj.ObjGetSMS;
import com.quanotor.quanotor.obj_db.DBSmsReceive;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.getNamePhone;
import com.quanotor.quanotor.services.send_status_sms;
import com.quanotor.quanotor.services.set_limit;
import com.quanotor.quanotor.services.set_new_sms;
import com.quanotor.quanotor.services.sms_receive_send;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

public class ServerJobsTest extends ServerTestBase {

    @Test
    public void registrationStoresIdsAndPostsPower() throws Exception {
        Utils.saveText(app, "ONOFF", "ON");
        server.is_socket = 2;
        register();
        String authCode = server.devices.get(token).auth_code;
        assertEquals(String.valueOf(server.devices.get(token).id_device), Utils.loadText(app, "id_device"));
        assertEquals(authCode, Utils.loadText(app, "auth_code"));
        assertEquals(2, AppQuanotor.getInstance().getIs_socket());
        boolean broadcast = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= intent.getIntExtra("task", 0) == 100 && authCode.equals(intent.getStringExtra("msg"));
        }
        assertTrue(broadcast);
        runJobs();
        assertEquals("1", server.devices.get(token).power);
    }

    @Test
    public void fetchOverHttpStoresRowsAndConfirms() throws Exception {
        register();
        server.addMessage(token, 11, "+79000000001", "first", 0, 5);
        set_new_sms.Set_new_sms(app, new Intent(app, set_new_sms.class));
        runJobs();
        DBSmsSend row = db.smsModel().getSmsByID(11);
        assertEquals("first", row.msg);
        assertEquals(5, row.priority);
        assertEquals(0, row.status);
        assertTrue(server.devices.get(token).queue.isEmpty());
        assertEquals(11, (int) server.devices.get(token).confirmed.get(0));
    }

    @Test
    public void serverRefusalIsLoggedAndStoresNothing() throws Exception {
        set_new_sms.Set_new_sms(app, new Intent(app, set_new_sms.class));
        runJobs();
        assertTrue(db.smsModel().getSms().isEmpty());
        assertTrue(logLines().toString(), logLines().get(0).contains("ERROR2 get_sms: device not registered"));

        // A refusal over the socket may come without a token.
        set_new_sms.SetNewSMS(app, new Gson().fromJson("{\"code\":1,\"error\":\"blocked\"}", ObjGetSMS.class));
        assertTrue(logLines().toString(), logLines().toString().contains("ERROR2 get_sms: blocked"));
    }

    @Test
    public void fetchOverSocketStoresRowsAndConfirms() throws Exception {
        server.is_socket = 1;
        register();
        server.addMessage(token, 21, "+79000000002", "by socket", 0, 0);
        set_new_sms.Set_new_sms(app, new Intent(app, set_new_sms.class));
        runJobs();
        await(() -> !server.devices.get(token).confirmed.isEmpty());
        assertEquals("by socket", db.smsModel().getSmsByID(21).msg);
        assertEquals(21, (int) server.devices.get(token).confirmed.get(0));
    }

    @Test
    public void statusReportOverHttpDeletesFinalRows() throws Exception {
        register();
        queued(31, "+79000000003", "done", 2);
        DBSmsSend waiting = queued(32, "+79000000004", "sent", 1);
        waiting.is_deliv = 1;
        db.smsModel().updateSMSSend(waiting);
        send_status_sms.Send_status_sms(app, new Intent(app, send_status_sms.class));
        runJobs();
        assertEquals(2, server.statuses.get(31).getInt("status"));
        assertEquals(1, server.statuses.get(32).getInt("status"));
        assertNull(db.smsModel().getSmsByID(31));
        assertEquals(1, db.smsModel().getSmsByID(32).status);
        assertTrue(db.smsModel().getSmsStatus().isEmpty());
    }

    @Test
    public void statusReportOverSocket() throws Exception {
        server.is_socket = 1;
        register();
        queued(41, "+79000000005", "done", 2);
        send_status_sms.Send_status_sms(app, new Intent(app, send_status_sms.class));
        runJobs();
        await(() -> server.statuses.containsKey(41));
        assertEquals(2, server.statuses.get(41).getInt("status"));
    }

    @Test
    public void receivedSmsAndRingsAreForwarded() throws Exception {
        register();
        DBSmsReceive sms = new DBSmsReceive();
        sms.phone = "+79000000006";
        sms.msg = "incoming";
        sms.date = Utils.getNowDate();
        db.smsModelReceive().insertSms(sms);
        sms.msg = "[RING_IN]";
        db.smsModelReceive().insertSms(sms);
        sms_receive_send.Sms_receive_send(app, new Intent(app, sms_receive_send.class));
        runJobs();
        assertEquals(2, server.received.size());
        assertEquals(token, server.received.get(0).get("device"));
        assertEquals("incoming", server.received.get(0).get("msg"));
        assertTrue(db.smsModelReceive().getSms().isEmpty());
    }

    @Test
    public void callerNameToastComesFromPhoneBook() throws Exception {
        register();
        server.addPhone(1, "+79000000007", "Ivan", "Petrov", "Sergeevich");
        getNamePhone.GetNamePhone(app, new Intent(app, getNamePhone.class).putExtra("phone", "+79000000007"));
        runJobs();
        idle();
        assertEquals("Имя: Petrov Ivan Sergeevich\nТелефон: +79000000007", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void limitIsPostedAndFetchStarted() throws Exception {
        register();
        ShadowJobIntentService.queue.clear();
        set_limit service = Robolectric.buildService(set_limit.class).create().get();
        Method handle = set_limit.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent(app, set_limit.class).putExtra("limit", "100"));
        assertEquals("100", server.devices.get(token).limit);
        assertTrue(logLines().get(0), logLines().get(0).endsWith(": limit  - 100"));
        assertEquals(set_new_sms.class.getName(), ShadowJobIntentService.queue.peek().getComponent().getClassName());
    }
}
