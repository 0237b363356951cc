package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.webkit.WebView;

import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.SendWebWhatsApp;
import com.quanotor.quanotor.services.myService;
import com.quanotor.quanotor.utils.AppObjSim;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class WhatsAppWebTest extends GatewayTestBase {
    static final String DESKTOP = "Mozilla/5.0 (Linux; Win64; x64; rv:46.0) Gecko/20100101 Firefox/68.0";

    @Test
    public void loginScreenLoadsWhatsAppWeb() throws Exception {
        android.app.Activity settings = Robolectric.buildActivity(PrefNewActivity.class).setup().get();
        SettingsTest.click((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content), "onoff_whatsapp_web_auth");
        Intent open = shadowOf(settings).getNextStartedActivity();
        WebWhatsAppActivity login = Robolectric.buildActivity(WebWhatsAppActivity.class, open).setup().get();
        assertEquals("https://web.whatsapp.com/", shadowOf(login.wv).getLastLoadedUrl());
        assertEquals(DESKTOP, login.wv.getSettings().getUserAgentString());
    }

    @Test
    public void webModeSendStoresStatus() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        AppObjSim.destroyInstance();
        setPref("onoff_whatsapp_web", true);
        DBSmsSend row = new DBSmsSend();
        row.id = 91;
        row.phone = "+79000000041";
        row.msg = "web hello";
        row.status = -100;
        row.tip_send = 1;
        db.smsModel().insertSmsSend(row);

        myService.getWaNew(app, 1, AppObjSim.getObjSim(app).obj_sim.get(1));
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<SendWebWhatsApp> web = Robolectric.buildService(SendWebWhatsApp.class, start).create().startCommand(0, 1);
        WebView wv = ReflectionHelpers.getField(web.get(), "wv");
        String url = shadowOf(wv).getLastLoadedUrl();
        assertEquals("https://web.whatsapp.com/send?phone=79000000041&text=web hello&source=&data=", url);
        // The page loads, as the WebView reports them.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        assertEquals(2, db.smsModel().getSmsByID(91).status);
        assertFalse(db.smsModel().getSmsByID(91).date_send.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shadowOf(web.get()).isStoppedBySelf());
        assertTrue(logLines().toString(), logLines().get(0).contains("WA WEB"));
    }
}
