package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.mms.transaction.PushReceiver;

public class MmsReceiver extends PushReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The parent push handling runs first; this class only adds a debug log after it.
        super.onReceive(context, intent);
        Log.d("MmsReceiver", "onReceive");
    }

}
