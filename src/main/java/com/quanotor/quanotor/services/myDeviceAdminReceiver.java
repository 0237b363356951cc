package com.quanotor.quanotor.services;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanotor.quanotor.Utils;

/**
 * Only logs when admin rights are granted or removed.
 */
public class myDeviceAdminReceiver extends DeviceAdminReceiver {

    /** Called when this application is approved to be a device administrator. */
    @Override
    public void onEnabled(Context context, Intent intent) {
        Utils.Logd("myDeviceAdminReceiver","Admin rights granted");
    }

    /** Called when this application is no longer the device administrator. */
    @Override
    public void onDisabled(Context context, Intent intent) {
        Utils.Logd("myDeviceAdminReceiver","Admin rights disbaled");
    }
}
