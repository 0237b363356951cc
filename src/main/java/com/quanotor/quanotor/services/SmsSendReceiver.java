package com.quanotor.quanotor.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the send result into a status for the record named by the "id" extra: RESULT_OK gives 1
 * and any other code gives -2. A missing id (-1) changes nothing.
 */
public class SmsSendReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id",-1);
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                if(id!=-1) {
                    Intent service_send_deliv_sms = new Intent(context, set_delivered_sms.class);
                    service_send_deliv_sms.putExtra("id", id);
                    service_send_deliv_sms.putExtra("status",1);
                    set_delivered_sms.Set_delivered_sms(context.getApplicationContext(),service_send_deliv_sms);
                }
                break;
            default:
                if(id!=-1) {
                    Intent service_send_deliv_sms = new Intent(context, set_delivered_sms.class);
                    service_send_deliv_sms.putExtra("id", id);
                    service_send_deliv_sms.putExtra("status",-2);
                    set_delivered_sms.Set_delivered_sms(context.getApplicationContext(),service_send_deliv_sms);
                }
                break;
        }
    }
}
