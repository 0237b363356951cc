package com.quanotor.quanotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quanotor.quanotor.Utils;

/**
 * Logs every broadcast action, and an extra line when the intent data contains this package name.
 */
public class ShutdownReceiver extends BroadcastReceiver {

    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        Utils.Logd("TAG", "Intent: " + intent.getAction());
        if (intent.getData() != null) {
            if (intent.getData().toString().contains("com.quanotor.quanotor")) {
                Utils.Logd("TAG", "Переустановка приложения QUANOTOR");
            }
        }
    }

    /**
     * Reads from the SETTINGS preferences and returns "" for a missing key. ctx is set only in
     * onReceive, so this must be called after it.
     */
    public String loadText(String key) {
        SharedPreferences sPref = ctx.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return sPref.getString(key, "");
    }

}
