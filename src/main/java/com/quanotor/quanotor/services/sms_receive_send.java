package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj.ObjCode;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.obj.ObjSIMInfo;
import com.quanotor.quanotor.obj_db.DBSmsReceive;
import com.quanotor.quanotor.serviceHttpPost;
import com.quanotor.quanotor.utils.AppObjSim;

import retrofit2.Response;

/**
 * Forwards the stored received messages and rings to the server; each one it accepts is removed.
 */
public class sms_receive_send extends JobIntentService {
    static final String TAG = "sms_receive_send";

    public static void Sms_receive_send(Context ctx, Intent intent) {
        enqueueWork(ctx, sms_receive_send.class, 7, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        AppDatabase db = AppDatabase.getDatabase(this);
        ObjSIMInfo m = AppObjSim.getObjSim(this);
        int cnt = 0;
        String install = Utils.loadText(this, "android_id_install");
        for (DBSmsReceive sms : db.smsModelReceive().getSmsOrderDate()) {
            // A messenger message goes under its messenger's entry, an SMS under its SIM's.
            String device = install;
            for (ObjSIM sim : m.obj_sim) {
                if (sms.tip_send > 0 ? sim.type == sms.tip_send : (sim.type == 0 && sim.sim_slot == sms.slotsim)) {
                    device = sim.android_id_install;
                }
            }
            try {
                Response<ObjCode> res = AppQuanotor.getApiQuanotor().setSMSReceive(device, sms.date, sms.phone, sms.msg, sms.id, sms.tip_send, sms.dir).execute();
                if (res.isSuccessful() && res.body() != null && res.body().getCode() == 0) {
                    db.smsModelReceive().deleteSMSSend(sms);
                    cnt++;
                }
            } catch (Exception e) {
                Utils.Logd(TAG, "ERROR setsms " + e.getMessage());
            }
        }
        if (cnt > 0) {
            serviceHttpPost.sendMsgNew(": setsms (" + cnt + ")");
        }
    }
}
