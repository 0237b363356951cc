// Stand-in for MediaTek's vendor SMS API (a device's, not served). It hands every call on to
// android.telephony.SmsManager for the subscription that simId names.
package com.mediatek.telephony;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class SmsManagerEx {
    private static final SmsManagerEx instance = new SmsManagerEx();

    public static SmsManagerEx getDefault() {
        return instance;
    }

    public ArrayList<String> divideMessage(String text) {
        return SmsManager.getDefault().divideMessage(text);
    }

    public void sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data,
                                PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
        SmsManager.getSmsManagerForSubscriptionId(simId).sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent);
    }

    public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
                                         ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId) {
        SmsManager.getSmsManagerForSubscriptionId(simId).sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
    }
}
