package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.sms_send;
import com.quanotor.quanotor.utils.AppObjSim;

import org.joda.time.DateTimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class SendingTest extends ServerTestBase {
    /** The running gateway's send timer ticks a second later. */
    void runSendTimer() throws Exception {
        setPref("cnt_sms_in_sec", "5");
        DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis());
        try {
            startGateway();
            DateTimeUtils.setCurrentMillisFixed(DateTimeUtils.currentTimeMillis() + 1000);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void sendTimerSendsQueueAsSms() throws Exception {
        queued(51, "+79000000011", "[ping]", 0);
        queued(52, "", "no phone", 0);
        queued(53, "+79000000012", "hello", 0);
        runSendTimer();
        ShadowSmsManager radio = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1));
        assertEquals(9200, radio.getLastSentDataMessageParams().getDestinationPort());
        assertEquals("+79000000011", radio.getLastSentDataMessageParams().getDestinationAddress());
        assertEquals("hello", radio.getLastSentMultipartTextMessageParams().getParts().get(0));
        assertEquals(1, db.smsModel().getSmsByID(51).status);
        assertEquals(-2, db.smsModel().getSmsByID(52).status);
        assertEquals(1, db.smsModel().getSmsByID(53).status);
    }

    @Test
    public void longQueueIsSentAtTheMinuteRate() throws Exception {
        for (int id = 1; id <= 120; id++) queued(id, "+79000001" + (100 + id), "bulk", 0);
        runSendTimer();
        // 120 queued are drained in a minute: ceil(120 / 60) = 2 a second.
        assertEquals(118, db.smsModel().getCountSmsForSend());
    }

    @Test
    public void ussdIsDialledNotTexted() throws Exception {
        queued(81, "*100#", "[ussd]", 0);
        sms_send job = Robolectric.buildService(sms_send.class).create().get();
        Method handle = sms_send.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        // JobIntentService runs its work on a worker thread without a looper.
        Thread worker = new Thread(() -> {
            try {
                handle.invoke(job, new Intent(app, sms_send.class));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        worker.start();
        worker.join();
        assertEquals(1, db.smsModel().getSmsByID(81).status);

        // On a MediaTek phone too.
        ShadowBuild.setHardware("mt6765");
        AppObjSim.destroyInstance();
        queued(82, "*102#", "[ussd]", 0);
        runSendTimer();
        assertEquals(1, db.smsModel().getSmsByID(82).status);
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void mmsModeSendsThroughSmsmms() throws Exception {
        setPref("send_mms", true);
        queued(61, "+79000000013", "as mms", 0);
        runSendTimer();
        assertEquals(1, db.smsModel().getSmsByID(61).status);
        assertTrue(logLines().toString(), logLines().get(0).contains(app.getString(R.string.send_task)));
    }

    @Test
    public void smsSendJobSendsQueue() throws Exception {
        queued(71, "+79000000014", "from the job", 0);
        sms_send.Sms_send(app, new Intent(app, sms_send.class));
        runJobs();
        assertEquals("from the job", shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams().getParts().get(0));
        assertEquals(1, db.smsModel().getSmsByID(71).status);
    }

    @Test
    public void rootModeWithoutRootLeavesQueueAndLogsError() throws Exception {
        setPref("onoff_whatsapp", true);
        DBSmsSend row = queued(72, "+79000000015", "by root", -100);
        row.tip_send = 1;
        db.smsModel().updateSMSSend(row);
        startGateway();
        assertEquals(-100, db.smsModel().getSmsByID(72).status);
        assertTrue(logLines().toString(), logLines().toString().contains("Error: " + app.getString(R.string.to_use_this_function_you_need_root_access)));
    }
}
