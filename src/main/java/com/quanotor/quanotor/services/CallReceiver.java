package com.quanotor.quanotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj_db.DBSmsReceive;

public class CallReceiver extends BroadcastReceiver {

    public static final String TAG = "CallReceiver";
    /**
     * Static so the state survives from one broadcast to the next, which may reach a new receiver
     * instance.
     */
    private static boolean incomingCall = false;
    private static String old_phoneNumber = "";
    Context ctx;

    // Different vendors put the SIM slot under different extra keys
    public int capturedSimSlot(Bundle extras) {
        // Returns -1 when no key supplies a slot. A "subscription" value outside 0..4 is treated
        // as unusable, and the other vendor keys are tried in turn.
        int simSlot = -1;
        if(extras.containsKey("subscription")){
            simSlot = extras.getInt("subscription");
        }
        if(simSlot < 0 || simSlot >= 5){
            if(extras.containsKey("simId")){
                simSlot = extras.getInt("simId");
            }else {
                if(extras.containsKey("com.android.phone.extra.slot")){
                    simSlot = extras.getInt("com.android.phone.extra.slot");}
                else {
                    String sim = "";
                    // The last extra key whose name contains "sim" wins. If that extra is not an
                    // int, getInt returns 0.
                    for (String key: extras.keySet())
                    {
                        if(key.contains("sim"))sim= key;
                    }
                    if(extras.containsKey(sim)){
                        simSlot = extras.getInt(sim);}
                }

            }
        }

            return simSlot;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ctx = context;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean get_phone = settings.getBoolean("get_phone", false);
        boolean get_mig_send = settings.getBoolean("get_mig_send", false);


        // getAction can be null, so it is checked before equals.
        if (intent.getAction() == null) return;
        if (!intent.getAction().equals("android.intent.action.PHONE_STATE")) return;

        String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if(state == null) return;
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // A ring without a number is skipped. The same ring can be broadcast more than once,
            // so a repeat of the last number is ignored until OFFHOOK or IDLE clears it.
            if (phoneNumber == null) return;
            if (old_phoneNumber.equals(phoneNumber)) {
                return;
            }
            incomingCall = true;
            old_phoneNumber = phoneNumber;
            Utils.Logd(TAG, "Show window: " + phoneNumber);
            boolean send_inbox_ring = settings.getBoolean("send_inbox_ring", true);
            boolean ONOFF = Utils.loadText(ctx,"ONOFF").equals("ON");
            if (ONOFF && send_inbox_ring) {
                Utils.Logd(TAG, "phoneNumber = " + phoneNumber + " old_phoneNumber=" + old_phoneNumber);
                int simSlot = 0;
                if (intent.getExtras() != null) {
                    simSlot = capturedSimSlot(intent.getExtras());
                }
                // When no slot is found, the record is stored as slot 0.
                if (simSlot==-1)simSlot = 0;
                AppDatabase db = AppDatabase.getDatabase(ctx);
                DBSmsReceive t = new DBSmsReceive();
                t.date = Utils.getNowDate();
                t.phone = phoneNumber;
                // The call is stored as an inbound message with the marker text "[RING_IN]" in
                // place of a body.
                t.msg = "[RING_IN]";
                t.slotsim = simSlot;
                db.smsModelReceive().insertSms(t);
                if (get_mig_send){
                    Intent job_sms_receive_send_service = new Intent(ctx.getApplicationContext(), sms_receive_send.class);
                    sms_receive_send.Sms_receive_send(ctx.getApplicationContext(), job_sms_receive_send_service);
                }
            }

            // The name lookup runs whenever get_phone is set, even if the service is off or ring
            // forwarding is disabled.
            if (get_phone) {
                Intent intent_serv = new Intent(ctx, getNamePhone.class);
                intent_serv.putExtra("phone", phoneNumber);
                getNamePhone.GetNamePhone(ctx.getApplicationContext(), intent_serv);
            }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Answering or hanging up both end the ring, so the next ring from the same number is
            // recorded again.
            if (incomingCall) {
                Utils.Logd("TAG", "Close window.");
                incomingCall = false;
                old_phoneNumber = "";
            }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (incomingCall) {
                Utils.Logd("TAG", "Close window.");
                incomingCall = false;
                old_phoneNumber = "";
            }
        }
    }
}
