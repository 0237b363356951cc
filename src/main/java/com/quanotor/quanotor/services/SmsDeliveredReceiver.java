package com.quanotor.quanotor.services;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the delivery report into a status for the record named by the "id" extra: RESULT_OK gives
 * 2 and RESULT_CANCELED gives -1. Other result codes and a missing id (-1) change nothing.
 */
public class SmsDeliveredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id",-1);
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                if(id!=-1) {
                    // The intent only carries extras into the job; it is not started directly.
                    Intent service_send_deliv_sms = new Intent(context, set_delivered_sms.class);
                    service_send_deliv_sms.putExtra("id", id);
                    service_send_deliv_sms.putExtra("status",2);
                    set_delivered_sms.Set_delivered_sms(context.getApplicationContext(),service_send_deliv_sms);
                }
                break;
            case Activity.RESULT_CANCELED:
                if(id!=-1) {
                    Intent service_send_deliv_sms = new Intent(context, set_delivered_sms.class);
                    service_send_deliv_sms.putExtra("id", id);
                    service_send_deliv_sms.putExtra("status",-1);
                    set_delivered_sms.Set_delivered_sms(context.getApplicationContext(),service_send_deliv_sms);
                }
                break;
        }
    }
}
