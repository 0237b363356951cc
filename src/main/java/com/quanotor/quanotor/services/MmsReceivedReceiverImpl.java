package com.quanotor.quanotor.services;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.klinker.android.send_message.MmsReceivedReceiver;

/**
 * Only logs: received message URIs and errors are written at verbose level and nothing else is
 * done with them.
 */
public class MmsReceivedReceiverImpl extends MmsReceivedReceiver {

    @Override
    public void onMessageReceived(Context context, Uri messageUri) {
        Log.v("MmsReceived", "message received: " + messageUri.toString());
    }

    @Override
    public void onError(Context context, String error) {
        Log.v("MmsReceived", "error: " + error);
    }
}
