package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SubscriptionManager;

import com.quanotor.quanotor.helper.NotificationCenter;
import com.quanotor.quanotor.obj.MessageWA;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.CallReceiver;
import com.quanotor.quanotor.services.myService;
import com.quanotor.quanotor.services.send_status_sms;
import com.quanotor.quanotor.services.set_new_sms;
import com.quanotor.quanotor.utils.AppObjSim;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: their branches and error paths. */
public class RulesTest extends ServerTestBase {

    @Test
    public void refusedStatusReportKeepsRowsUnread() throws Exception {
        queued(101, "+79000000051", "done", 2);
        send_status_sms.Send_status_sms(app, new Intent(app, send_status_sms.class));
        runJobs();
        assertEquals(2, db.smsModel().getSmsByID(101).status);
        assertEquals(1, db.smsModel().getSmsStatus().size());
    }

    @Test
    public void roamingSimOnlyGetsANotice() throws Exception {
        register();
        server.addMessage(token, 102, "+79000000052", "not while roaming", 0, 0);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setNetworkRoamingStatus(1, true);
        AppObjSim.destroyInstance();
        set_new_sms.Set_new_sms(app, new Intent(app, set_new_sms.class));
        runJobs();
        assertTrue(db.smsModel().getSms().isEmpty());
        assertEquals(app.getString(R.string.zapret_raboty_v_rouminge) + " (SIM1)", logLines().get(0).substring(9));
    }

    @Test
    public void socketOnlyModeFetchesNothingWithoutTip() throws Exception {
        server.is_socket = 2;
        register();
        server.addMessage(token, 103, "+79000000053", "later", 0, 0);
        set_new_sms.Set_new_sms(app, new Intent(app, set_new_sms.class));
        runJobs();
        assertTrue(db.smsModel().getSms().isEmpty());
        assertTrue(logLines().get(0).endsWith(": ~get_sms~"));
    }

    @Test
    public void callSlotFallsBackFromBadSubscription() {
        Bundle extras = new Bundle();
        extras.putInt("subscription", 7);
        extras.putInt("simId", 1);
        assertEquals(1, new CallReceiver().capturedSimSlot(extras));
        Bundle vendor = new Bundle();
        vendor.putInt("extra_sim_index", 1);
        assertEquals(1, new CallReceiver().capturedSimSlot(vendor));
        assertEquals(-1, new CallReceiver().capturedSimSlot(new Bundle()));
    }

    /** Messenger rows of one type, handed to getWaNew; returns the messages it posts. */
    List<MessageWA> messengerBatch(String... texts) {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        AppObjSim.destroyInstance();
        setPref("onoff_whatsapp_noroot", true);
        for (int i = 0; i < texts.length; i++) {
            DBSmsSend row = queued(110 + i, "+79000000054", texts[i], -100);
            row.tip_send = 1;
            db.smsModel().updateSMSSend(row);
        }
        final List<MessageWA> posted = new ArrayList<>();
        NotificationCenter.NotificationCenterDelegate observer = (id, args) -> posted.add((MessageWA) args[0]);
        NotificationCenter.getGlobalInstance().addObserver(observer, NotificationCenter.sendWAMessage);
        myService.getWaNew(app, texts.length, AppObjSim.getObjSim(app).obj_sim.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        NotificationCenter.getGlobalInstance().removeObserver(observer, NotificationCenter.sendWAMessage);
        return posted;
    }

    @Test
    public void imageTagIsCutOutOfTheText() {
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        String image = server.url() + "p.jpg";
        List<MessageWA> posted = messengerBatch("ab<img>" + image + "</img>cd");
        assertEquals("abcd", posted.get(0).getMsg());
        assertTrue(posted.get(0).isIs_image());
        assertEquals(image, posted.get(0).getImage());
    }

    @Test
    public void emptyMessengerTextFailsAndEndsTheBatch() {
        List<MessageWA> posted = messengerBatch("", "after it");
        assertTrue(posted.isEmpty());
        assertEquals(-2, db.smsModel().getSmsByID(110).status);
        assertEquals(-100, db.smsModel().getSmsByID(111).status);
        assertTrue(logLines().get(0).endsWith("WA SEND: Empty message not sent"));
    }
}
