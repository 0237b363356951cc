package com.quanotor.quanotor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanotor.quanotor.Utils;

/**
 * Полученное новое СМС
 * **/
public class ReceiverNewSms extends BroadcastReceiver {

    final String LOG_TAG = "myLogs";

    /**
     * Only logs the broadcast. A missing "extra" value is logged as the text null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.Logd(LOG_TAG, "onReceive");
        Utils.Logd(LOG_TAG, "action = " + intent.getAction());
        Utils.Logd(LOG_TAG, "extra = " + intent.getStringExtra("extra"));
    }
}
