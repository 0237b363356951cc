package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.obj.ObjCode;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.serviceHttpPost;
import com.quanotor.quanotor.utils.AppObjSim;

import retrofit2.Response;

/**
 * Tells the server, for every registered entry, whether the gateway is on ("1") or off ("0").
 */
public class set_power extends JobIntentService {
    static final String TAG = "set_power";

    public static void Set_power(Context ctx, Intent intent) {
        enqueueWork(ctx, set_power.class, 4, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String power = intent.getStringExtra("power");
        for (ObjSIM sim : AppObjSim.getObjSim(this).obj_sim) {
            try {
                Response<ObjCode> res = AppQuanotor.getApiQuanotor().setPower(sim.android_id_install, power).execute();
                if (res.isSuccessful() && res.body() != null && res.body().getCode() == 0) {
                    serviceHttpPost.sendMsgNew(": power - " + power);
                }
            } catch (Exception e) {
                Utils.Logd(TAG, "ERROR power " + e.getMessage());
                serviceHttpPost.sendMsgNew("ERROR power: " + e.getMessage());
            }
        }
    }
}
