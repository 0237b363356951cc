package com.quanotor.quanotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.quanotor.quanotor.Utils;

public class BootReceiver extends BroadcastReceiver {
    Context context;
    SharedPreferences sPref;
    final String LOG_TAG = "TAG";

    @Override
    public void onReceive(Context context, Intent intent) {
        sPref = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        this.context = context;
        Utils.Logd(LOG_TAG, "onReceiveBoot " + intent.getAction());
        // Restarts the service only when "ONOFF" is exactly "ON". A missing key reads as "" and
        // starts nothing.
        if (loadText("ONOFF").equals("ON")) {
            // From API 26 a start from the background must use startForegroundService, and the
            // service must then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, myService.class));
            } else {
                context.startService(new Intent(context, myService.class));
            }
        }
    }

    public void saveText(String key, String val) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(key, val);
        // commit writes synchronously on the calling thread.
        ed.commit();
    }

    public String loadText(String key) {
        return sPref.getString(key, "");
    }

}
