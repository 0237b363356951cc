package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quanotor.quanotor.obj_db.DBSmsReceive;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.SmsDeliveredReceiver;
import com.quanotor.quanotor.services.SmsSendReceiver;
import com.quanotor.quanotor.services.set_delivered_sms;
import com.quanotor.quanotor.services.myService;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ReceiversTest extends GatewayTestBase {

    @Test
    public void bootStartsServiceOnlyWhileOn() {
        Utils.saveText(app, "ONOFF", "OFF");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        Utils.saveText(app, "ONOFF", "ON");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        assertEquals(myService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        o.write(0x00);
        o.write(0x04);
        o.write(digits.length());
        o.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            o.write(high << 4 | low);
        }
        o.write(0x00);
        o.write(0x08);
        o.write(new byte[]{0x42, 0x10, (byte) 0x81, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        o.write(body.length);
        o.write(body, 0, body.length);
        return o.toByteArray();
    }

    void receiveSms() {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(app.getPackageName());
        sms.putExtra("pdus", new Object[]{deliverPdu("+79161234567", "Hello, "), deliverPdu("+79161234567", "world")});
        sms.putExtra("subscription", 1);
        app.sendBroadcast(sms);
        idle();
    }

    @Test
    public void twoPartSmsIsStoredJoined() throws Exception {
        Utils.saveText(app, "ONOFF", "ON");
        receiveSms();
        runJobs();
        List<DBSmsReceive> rows = db.smsModelReceive().getSms();
        assertEquals(1, rows.size());
        assertEquals("Hello, world", rows.get(0).msg);
        assertEquals("+79161234567", rows.get(0).phone);
        assertEquals(1, rows.get(0).slotsim);
    }

    @Test
    public void smsIsIgnoredWhileOff() throws Exception {
        Utils.saveText(app, "ONOFF", "OFF");
        receiveSms();
        runJobs();
        assertEquals(0, db.smsModelReceive().getSms().size());
    }

    void ring(String state, String phone) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").setPackage(app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, phone));
        idle();
    }

    @Test
    public void oneRingRowPerRing() {
        Utils.saveText(app, "ONOFF", "ON");
        ring(TelephonyManager.EXTRA_STATE_RINGING, "+70001112233");
        ring(TelephonyManager.EXTRA_STATE_RINGING, "+70001112233");
        assertEquals(1, db.smsModelReceive().getSms().size());
        assertEquals("[RING_IN]", db.smsModelReceive().getSms().get(0).msg);

        ring(TelephonyManager.EXTRA_STATE_IDLE, null);
        ring(TelephonyManager.EXTRA_STATE_RINGING, "+70001112233");
        assertEquals(2, db.smsModelReceive().getSms().size());
    }

    DBSmsSend report(Class<?> receiver, int resultCode) throws Exception {
        DBSmsSend row = new DBSmsSend();
        row.id = 5;
        row.phone = "+70001112233";
        row.msg = "text";
        db.smsModel().insertSmsSend(row);
        app.sendOrderedBroadcast(new Intent(app, receiver).putExtra("id", 5), null, null, null, resultCode, null, null);
        idle();
        runJobs();
        DBSmsSend stored = db.smsModel().getSmsByID(5);
        db.smsModel().deleteSMSSend(stored);
        return stored;
    }

    @Test
    public void sentAndDeliveredReportsReachTheRow() throws Exception {
        DBSmsSend sent = report(SmsSendReceiver.class, Activity.RESULT_OK);
        assertEquals(1, sent.status);
        assertFalse(sent.date_send.isEmpty());
        DBSmsSend failed = report(SmsSendReceiver.class, Activity.RESULT_CANCELED);
        assertEquals(-2, failed.status);
        assertNotNull(failed.date_error);
        DBSmsSend delivered = report(SmsDeliveredReceiver.class, Activity.RESULT_OK);
        assertEquals(2, delivered.status);
        assertFalse(delivered.date_deliv.isEmpty());
        DBSmsSend notDelivered = report(SmsDeliveredReceiver.class, Activity.RESULT_CANCELED);
        assertEquals(-1, notDelivered.status);
        assertFalse(notDelivered.date_error.isEmpty());

        // A report that the database can't take is retried a few times, then dropped.
        db.getOpenHelper().getWritableDatabase().execSQL("DROP TABLE sms_send");
        set_delivered_sms.Set_delivered_sms(app, new Intent().putExtra("id", 5).putExtra("status", 2));
        assertEquals(4, runJobs());
    }
}
