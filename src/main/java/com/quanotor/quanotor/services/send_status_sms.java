package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj.ObjCode;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.serviceHttpPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class send_status_sms extends JobIntentService {

    static final String TAG = "send_status_sms";
    final String LOG_TAG = "myLogs";

    public static void Send_status_sms(Context context, Intent work){
        // Job id 3 must stay unique among this app's job services and constant for this class.
        enqueueWork(context, send_status_sms.class, 3, work);
    }

    @Override
    protected void onHandleWork(Intent work) {

        if(!Utils.GetGrantPermission(this)){return;}
        Utils.Logd(TAG,"SMS STATUS ");
        String android_id = Utils.loadText(this,"android_id_install");
        AppDatabase db = AppDatabase.getDatabase(this);
        // If the read fails the list stays empty, so nothing is sent after the restart request.
        List<DBSmsSend> sms= new ArrayList<>();
        try {
            sms = db.smsModel().getSmsStatus();
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utils.HaltAndRestartApp(this);
        }
        if(sms.size()>0) {
            // Socket path: the statuses are emitted without waiting for an answer, and no row is
            // deleted or marked here.
            if(AppQuanotor.getInstance().getIs_socket()>=1){
                JSONObject jsonParam = new JSONObject();
                try {
                    JSONArray jsonArray= new JSONArray();
                    for (int i = 0; i < sms.size(); i++){
                        JSONObject jsonParamObject = new JSONObject();
                        jsonParamObject.put("id", sms.get(i).id);
                        jsonParamObject.put("date_send", sms.get(i).date_send);
                        jsonParamObject.put("date_deliv", sms.get(i).date_deliv);
                        jsonParamObject.put("date_error", sms.get(i).date_error);
                        jsonParamObject.put("status", sms.get(i).status);
                        jsonParamObject.put("parts", sms.get(i).parts);
                        jsonParamObject.put("is_deliv", sms.get(i).is_deliv);
                        jsonArray.put(jsonParamObject);
                    }
                    jsonParam.put("token", android_id);
                    jsonParam.put("param_json", jsonArray);
                }  catch (JSONException e) {
                    e.printStackTrace();
                }

                serviceHttpPost.sendMsgNew(": ~set_sms_status ("+sms.size()+")");
                AppQuanotor.getInstance().getmSocket().emit("setSmsStatus",jsonParam);
            }else {
                Gson gson = new Gson();
                // The HTTP path sends every field of each record.
                String param_json = gson.toJson(sms);
                Response<ObjCode> response;
                try {
                    response = AppQuanotor.getApiQuanotor().setSMSStatus(android_id, param_json).execute();
                    serviceHttpPost.sendMsgNew(": set_sms_status ("+sms.size()+")");
                    Utils.Logd(TAG, "RESP STATUS=" + response.message());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getCode() == 0) {
                                for (DBSmsSend is : sms) {
                                    // After code 0, final statuses (-5, -2, -1, 2) are deleted.
                                    // Status 1 with is_deliv 0 is deleted too. All other rows are
                                    // kept and marked read.
                                    if(is.status==-5 || is.status==-2 || is.status==-1 || is.status==2){
                                        db.smsModel().deleteSMSSend(is);
                                    }else if(is.status==1 && is.is_deliv == 0){
                                        db.smsModel().deleteSMSSend(is);
                                    }else{
                                        is.is_read=true;
                                        db.smsModel().updateSMSSend(is);
                                    }
                                }
                            }else{
                                // On a nonzero code every row is marked unread and saved in one
                                // batch.
                                for (DBSmsSend is : sms) {
                                    is.is_read=false;
                                }
                                db.smsModel().updateSMSSend(sms);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
