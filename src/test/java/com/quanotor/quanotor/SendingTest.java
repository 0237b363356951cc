package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.quanotor.quanotor.services.myService;
import com.quanotor.quanotor.services.sms_send;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.TimeUnit;

public class SendingTest extends ServerTestBase {
    ServiceController<myService> service;

    @After
    public void destroyService() {
        if (service != null) service.destroy();
    }

    /** myService as the ON switch starts it, registration done, then its send timer ticks. */
    void runSendTimer() throws Exception {
        Utils.saveText(app, "ONOFF", "ON");
        setPref("cnt_sms_in_sec", "5");
        service = Robolectric.buildService(myService.class).create();
        await(() -> ShadowJobIntentService.queue.size() >= 3);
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
}
