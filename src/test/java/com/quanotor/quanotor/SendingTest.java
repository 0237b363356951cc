package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.sms_send;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.TimeUnit;

public class SendingTest extends ServerTestBase {
    /** The running gateway's send timer ticks. */
    void runSendTimer() throws Exception {
        setPref("cnt_sms_in_sec", "5");
        startGateway();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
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
