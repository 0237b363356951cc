package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.core.app.JobIntentService;

import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj_db.DBSmsReceive;

/**
 * Stores one received message (an SMS, or a USSD answer) for sms_receive_send to forward.
 */
public class set_receive_sms extends JobIntentService {

    public static void Set_receive_sms(Context ctx, Intent intent) {
        enqueueWork(ctx, set_receive_sms.class, 5, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        DBSmsReceive t = new DBSmsReceive();
        t.date = intent.getStringExtra("date");
        t.phone = intent.getStringExtra("phone");
        // A String from an SMS, a CharSequence from a USSD answer.
        t.msg = String.valueOf(intent.getCharSequenceExtra("msg"));
        t.slotsim = intent.getIntExtra("slotsim", 0);
        AppDatabase.getDatabase(this).smsModelReceive().insertSms(t);

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("get_mig_send", false)) {
            sms_receive_send.Sms_receive_send(getApplicationContext(), new Intent(getApplicationContext(), sms_receive_send.class));
        }
    }
}
