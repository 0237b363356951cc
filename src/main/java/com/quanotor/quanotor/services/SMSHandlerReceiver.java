package com.quanotor.quanotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanotor.quanotor.Utils;

/**
 * Only writes a debug log line; the intent and its extras are ignored.
 */
public class SMSHandlerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.Logd("TAG","SMSHandlerReceiver");
    }
}
