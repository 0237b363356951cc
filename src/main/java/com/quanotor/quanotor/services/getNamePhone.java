package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.obj.ObjGetPhone;
import com.quanotor.quanotor.obj.ObjGetPhoneData;

import retrofit2.Response;

/**
 * Looks up a phone number on the server and shows a toast with the name and number for each match
 * returned.
 */
public class getNamePhone extends JobIntentService {
    final String LOG_TAG = "myLogs";
    String g_name,g_phone;
    Handler mHandler = new Handler(Looper.getMainLooper());
    Context ctx;

    public static void GetNamePhone(Context context, Intent work){
        // Job id 8 must stay unique among this app's job services and constant for this class.
        enqueueWork(context, getNamePhone.class, 8, work);
    }

    @Override
    protected void onHandleWork(Intent work){
        String phone = work.getStringExtra("phone");
        getPhone(phone);
    }

    void getPhone(String phone) {
        // ret_id -1 skips the lookup. ret_id 1 sends the installation id with "-1" appended.
        int ret_id=Utils.getRet_id(this);
        if(ret_id==-1) return;
        String android_id = Utils.loadText(this,"android_id_install");
        if(ret_id==1) {
            android_id = android_id+"-1";
        }
        Response<ObjGetPhone> response;
        try {
            response = AppQuanotor.getApiQuanotor().getPhoneName(android_id, phone).execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    if(response.body().getCode()==0) {
                        // g_name and g_phone are overwritten for each result before the posted
                        // toast runs, so with several matches a toast may show a later record's
                        // values.
                        for ( ObjGetPhoneData contact: response.body().getData()){
                            int id = contact.getId();
                            String phoneNumber = contact.getPhone();
                            String name = contact.getName();
                            String last_name = contact.getSurname();
                            String patronymic = contact.getPatronymic();
                            g_phone = phoneNumber;
                            // Surname first; a missing part shows as "null".
                            g_name = last_name+" "+name+" "+patronymic;
                            Utils.Logd("TAG","CONTACTS "+id+" phone "+phoneNumber+" name "+name);
                            // Toasts must be shown on the main looper, but onHandleWork runs on a
                            // background thread.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(getNamePhone.this, "Имя: " + g_name + "\nТелефон: "+g_phone, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static fields track only the latest window in the process, and closeWindow removes that one.
     */
    private static WindowManager windowManager;
    private static ViewGroup windowLayout;
    private void showWindow(Context ctx,String text) {
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows behind it.
        WindowManager.LayoutParams layoutParams = new WindowManager
                .LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP;

        windowLayout = (ViewGroup) layoutInflater.inflate(R.layout.info, null);

        TextView infoTextView = windowLayout.findViewById(R.id.textViewNumber);
        Button okButton = windowLayout.findViewById(R.id.buttonClose);
        infoTextView.setText(text);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
        windowManager.addView(windowLayout, layoutParams);
    }

    private void closeWindow() {
        // The null check makes a second close do nothing.
        if (windowLayout != null) {
            windowManager.removeView(windowLayout);
            windowLayout = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
