package com.quanotor.quanotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.obj.ObjSIMInfo;
import com.quanotor.quanotor.utils.AppObjSim;

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsReceiver";
    SharedPreferences sPref;
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    Context ctx;
    @Override
    public void onReceive(Context context, Intent intent) {
        ctx=context;
        Bundle bundle = intent.getExtras();
        String onoff = Utils.loadText(ctx, "ONOFF");
        // Incoming texts are forwarded only while the ONOFF setting is exactly "ON".
        if (onoff.equals("ON")) {
            if (intent.getExtras() != null) {
                if(intent.getAction()!=null) {
                    // The action is compared ignoring case.
                    if(ACTION.compareToIgnoreCase(intent.getAction()) == 0) {
                        Object[] pdu_Objects = (Object[]) intent.getExtras().get("pdus");
                        // SIM index rules: 0 by default; the "subscription" extra (default -1) on
                        // subscription-based devices; the "simId" extra on MediaTek. The MediaTek
                        // check runs last, so it wins if both flags are set.
                        int phoneId=0;
                        ObjSIMInfo objSIMInfo = AppObjSim.getObjSim(ctx);
                        if(objSIMInfo.is_subscription) {
                            phoneId=-1;
                            if (bundle != null) {
                                phoneId = bundle.getInt("subscription", -1);
                            }
                        }
                        if(objSIMInfo.is_mediatek) {
                            phoneId = intent.getIntExtra("simId", 0);
                        }
                        // At least one PDU is expected, since messages[0] is read below.
                        int len=pdu_Objects.length;
                        SmsMessage[] messages = new SmsMessage[len];
                        for (int i = 0; i < pdu_Objects.length; i++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) pdu_Objects[i]);
                        }
                        // The sender comes from the first part; all parts of one multipart text
                        // come from the same sender.
                        String phoneNumber = messages[0].getDisplayOriginatingAddress();
                        StringBuilder bodyText = new StringBuilder();
                        for(int i = 0; i < len; i++){
                            // Part bodies are joined in PDU order. Null bodies are skipped, so the
                            // result can be an empty string.
                            if(messages[i].getMessageBody()!=null) {
                                bodyText.append(messages[i].getMessageBody());
                            }
                        }
                        String message = bodyText.toString();
                        Intent service_send_receive_sms = new Intent(ctx, set_receive_sms.class);
                        service_send_receive_sms.putExtra("date", Utils.getNowDate());
                        service_send_receive_sms.putExtra("phone", phoneNumber);
                        service_send_receive_sms.putExtra("msg", message);
                        service_send_receive_sms.putExtra("slotsim", phoneId);
                        set_receive_sms.Set_receive_sms(ctx.getApplicationContext(), service_send_receive_sms);
                    }
                }
            }
        }
    }
}
