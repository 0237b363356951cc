package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.serviceHttpPost;

public class set_delivered_sms extends JobIntentService {


    final String LOG_TAG = "TAG";
    String SENT = "SMS_SENT";
    String DELIVERED = "SMS_DELIVERED";

    public static  void Set_delivered_sms(Context context, Intent work){
        // Every enqueue of this service uses job id 6, since JobIntentService expects one id per
        // service class.
        enqueueWork(context, set_delivered_sms.class,6,work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        final int id=intent.getIntExtra("id",-1);
        final int fstatus=intent.getIntExtra("status",-100);
        final int retry=intent.getIntExtra("retry",0);

        Utils.Logd(LOG_TAG,"on set_delivered_sms SMS. status="+fstatus+" id="+id);
        // Missing extras fall back to the sentinels -1 and -100, and such work is dropped without
        // a retry.
        if (id!=-1 && fstatus!=-100){
            try {
                AppDatabase roomDB = AppDatabase.getDatabase(set_delivered_sms.this);
                String date_now= Utils.getNowDate();

                DBSmsSend msg=roomDB.smsModel().getSmsByID(id);
                // An id with no stored row is ignored and not retried.
                if (msg!=null){
                    msg.status=fstatus;
                    msg.is_read=false;
                    // Status 1 stamps the send date, 2 stamps the delivery date and sends a
                    // report, and -1 and -2 stamp the error date. Any other status changes only
                    // status and is_read.
                    if (fstatus==1){
                        msg.date_send=date_now;
                    }
                    if (fstatus==-2){
                        msg.date_error=date_now;
                    }
                    if (fstatus==2){
                        msg.date_deliv=date_now;
                        serviceHttpPost.sendMsgNew(getString(R.string.delivered)+" "+id);
                    }
                    if (fstatus==-1){
                        msg.date_error=date_now;
                    }
                    roomDB.smsModel().updateSMSSend(msg);

                }
            }catch (Exception ex){
                // Re-enqueue the update so it is retried later, at most 3 times
                if (retry < 3) {
                    final Intent worker_inner_intent = new Intent(this, set_delivered_sms.class);
                    worker_inner_intent.putExtra("id", id);
                    worker_inner_intent.putExtra("status", fstatus);
                    worker_inner_intent.putExtra("retry", retry + 1);
                    Set_delivered_sms(getApplicationContext(),worker_inner_intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
