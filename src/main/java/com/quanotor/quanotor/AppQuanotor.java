package com.quanotor.quanotor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.quanotor.quanotor.api.ApiQuanotor;
import com.quanotor.quanotor.obj.ObjGetSMS;
import com.quanotor.quanotor.services.set_new_sms;

import java.util.UUID;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application: keeps the install ids, the transport mode the server chose, the Retrofit API
 * and the socket.io client, both on the server domain of the "domen" setting.
 */
public class AppQuanotor extends Application {
    public static Context applicationContext;
    private static AppQuanotor instance;
    private static ApiQuanotor apiQuanotor;
    private static String apiDomen;
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private int is_socket = 0;
    private Socket mSocket;
    private long timerStarApp = 0;

    public static AppQuanotor getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        // The install ids are created once and then only read.
        if (Utils.loadText(this, "android_id_install").equals("")) {
            Utils.saveText(this, "android_id_install", UUID.randomUUID().toString());
        }
        if (Utils.loadText(this, "android_id_install_unic").equals("")) {
            Utils.saveText(this, "android_id_install_unic", UUID.randomUUID().toString());
        }
    }

    static String getDomen() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return sp.getString("domen", applicationContext.getString(R.string.domen_default));
    }

    /**
     * Rebuilt when the domen setting changes.
     */
    public static synchronized ApiQuanotor getApiQuanotor() {
        String domen = getDomen();
        if (apiQuanotor == null || !domen.equals(apiDomen)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(domen)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiQuanotor = retrofit.create(ApiQuanotor.class);
            apiDomen = domen;
        }
        return apiQuanotor;
    }

    public int getIs_socket() {
        return is_socket;
    }

    public void setIs_socket(int is_socket) {
        this.is_socket = is_socket;
    }

    /**
     * Connected once; the server's getTask answer is stored by set_new_sms.SetNewSMS.
     */
    public synchronized Socket getmSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(getDomen());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            mSocket.on("getTask", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    ObjGetSMS data = new Gson().fromJson(args[0].toString(), ObjGetSMS.class);
                    set_new_sms.SetNewSMS(applicationContext, data);
                }
            });
            mSocket.connect();
        }
        return mSocket;
    }

    public static void runOnUIThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * Notes when a messenger was last brought up for a send.
     */
    public void setTimerStarApp() {
        timerStarApp = SystemClock.elapsedRealtime();
    }

    public long getTimerStarApp() {
        return timerStarApp;
    }
}
