package com.quanotor.quanotor.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.obj.ObjCode;
import com.quanotor.quanotor.serviceHttpPost;
import com.quanotor.quanotor.utils.AppObjSim;

import retrofit2.Response;

public class set_limit  extends IntentService {



    public set_limit(){
        super("set_limit");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.showNotif(set_limit.this,set_limit.this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PowerManager powerManager = (PowerManager) this.getSystemService( Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = null;
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ":set_limit");
        }

        // The partial wake lock keeps the CPU running through the network call. The timeout frees
        // it after 10 minutes if release is never reached.
        if (wakeLock != null )wakeLock.acquire(10*60*1000L /*10 minutes*/);

        String android_id_install= Utils.loadText(set_limit.this,"android_id_install");
        String android_id_install_Extra =intent.getStringExtra("android_id_install");

        // A non-empty id in the extras is used as given. Otherwise the stored id gets a "-1"
        // suffix for sim 1, so "X" becomes "X-1".
        if (android_id_install_Extra!=null && !android_id_install_Extra.equals("")){
            android_id_install=android_id_install_Extra;
        }else {
            int sim=intent.getIntExtra("sim",0);
            int sim_tel=Utils.getIdSlotFromOneSimcard(set_limit.this);
            // A slot other than -1 from getIdSlotFromOneSimcard overrides the sim extra, which
            // defaults to 0.
            if (sim_tel!=-1) sim=sim_tel;

            if (sim==1){
                android_id_install=android_id_install+"-1";
            }
        }

        String limit=intent.getStringExtra("limit");

        AppObjSim.getObjSim(set_limit.this);

        try {
            Response<ObjCode> res =AppQuanotor.getApiQuanotor().setLimit(android_id_install,limit).execute();
            if (res.isSuccessful() && res.body()!=null){
                // Only code 0 counts as success. Only then is the limit reported and set_new_sms
                // started.
                if (res.body().getCode()==0){
                    serviceHttpPost.sendMsgNew(": limit  - "+limit);
                    Intent set_new_sms_Intent = new Intent(getApplicationContext(), set_new_sms.class);
                    set_new_sms.Set_new_sms(getApplicationContext(),set_new_sms_Intent);

                }
            }
        } catch (Exception e) {
            Utils.Logd("ERROR limit"," "+e.getMessage());
            serviceHttpPost.sendMsgNew("ERROR limit: "+e.getMessage());
        }
        if (wakeLock!= null )wakeLock.release();
    }
}
