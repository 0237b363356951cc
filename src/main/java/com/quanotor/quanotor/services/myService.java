package com.quanotor.quanotor.services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;
import com.mediatek.telephony.SmsManagerEx;
import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.MainActivity;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.helper.NotificationCenter;
import com.quanotor.quanotor.obj.MessageWA;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.obj.ObjSIMInfo;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.serviceHttpPost;
import com.quanotor.quanotor.utils.AppObjSim;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;
import org.joda.time.Seconds;

public class myService extends Service {
    static final String TAG = "myService";
    final byte[] payload = {10, 6, 3, -80, -81, -126, 3, 6, 106, 0, 5};
    Location aLoc = new Location("ref2");
    PowerManager.WakeLock wl;
    Disposable dSubs;
    Disposable dSubsSendTimer;
    Disposable dSubsSendWhatsAppTimer;
    Disposable dSubsMessendgersTimer;
    AlarmManager alarmManagerSS;
    AlarmManager alarmManagerSe;
    AlarmManager alarmManagerSSS;
    AlarmManager alarmManagerSRS;
    PendingIntent pendingIntentSS;
    PendingIntent pendingIntentSe;
    PendingIntent pendingIntentSSS;
    PendingIntent pendingIntentSRS;
    NotificationManager nm;
    Context ctx;
    Boolean is_exit;
    String percbat = "-1";
    final String FILENAME = "file";
    Timer timer;
    LocalDateTime oldDT;
    LocalDateTime oldDtMin;
    int oldCountSMS = 0;
    int gapSec = 1;
    int cntSMSTask = 100;
    SharedPreferences sPref;
    final String LOG_TAG = "LOGINFO";
    AppDatabase mDb;

    Boolean manual_sms = true;
    boolean work_in_rouming = false;
    boolean set_sound_sent_sms = false;

    boolean off_doze = true;
    boolean is_run_service = false;
    private static final String MMSC_PREF = "mmsc_url";
    private static final String MMS_PROXY_PREF = "mms_proxy";
    private static final String MMS_PORT_PREF = "mms_port";
    String DELIVERED = "SMS_DELIVERED";
    String SENT = "SMS_SENT";

    Boolean pause_sms = false;
    final String CHANNEL_ID = "status_service_min";
    public static Observable<Long> objTimer;
    public static Observable<Long> objSendTimer;
    public static Observable<Long> objSendWhatsAppTimer;
    public static Observable<Long> objMessendgersTimer;
    public static Calendar old_Calendar = Calendar.getInstance();
    // Picasso holds a Target only weakly, so the image being loaded keeps its target here.
    static Target imageTarget;

    boolean auto_del_sent_sms = false;
    boolean auto_del_inbox_sms = false;
    boolean auto_del_inbox_mms = false;


    public void onCreate() {
        super.onCreate();
        sendNotif();
        ctx = this;
        is_run_service = loadText("ONOFF").equals("ON");
        // When the service is switched off, the notification just posted by sendNotif is removed
        // again.
        if (!is_run_service) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(8);
        }
        String android_id_install = loadText("android_id_install");
        // Crashlytics gets the md5 of the install id when md5 returns non-empty, and the raw id
        // otherwise. The custom key records which form was used.
        if (!android_id_install.equals("")) {
            String android_md5 = Utils.md5(android_id_install);

            if(android_md5.equals("")){
                FirebaseCrashlytics.getInstance().setCustomKey("ID","Origin");
                FirebaseCrashlytics.getInstance().setUserId(android_id_install);
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey("ID","MD5");
                FirebaseCrashlytics.getInstance().setUserId(android_md5);
            }

        }
        oldDT = new LocalDateTime();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The partial wake lock has no timeout. It is held until onDestroy releases it.
        boolean active_power = preferences.getBoolean("active_power", true);
        if (active_power) {
            Utils.Logd(TAG, "ВКЛЮЧЕН режим запрета сна!");
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "QuanoTor:NoDoze");
                if (wl != null) {
                    wl.acquire();
                }
            }
        } else {

            Utils.Logd(TAG, "НЕ ВКЛЮЧЕН режим запрета сна!");
        }

        Utils.Logd("LOGINFO", "onCreate myService");

        if (is_run_service) {
            sendNotif();

            serviceHttpPost serviceHttpPost = new serviceHttpPost(this);
            serviceHttpPost.registerDeviceNew();

            set_sound_sent_sms = preferences.getBoolean("set_sound_sent_sms", false);
            work_in_rouming = preferences.getBoolean("work_in_rouming", false);
            manual_sms = preferences.getBoolean("manual_sms", true);

            Utils.Logd(TAG, "multi_sim " + preferences.getBoolean("multi_sim", true));
            Utils.Logd(TAG, "manual_sms " + manual_sms);

            int iTimer = 1;
            int manual_sec = 60;
            try {
                String time = preferences.getString("manual_sec", "60");
                Utils.Logd(TAG, "manual_sec " + time);
                manual_sec = Integer.parseInt(time);
                if (manual_sec < 60) {
                    Utils.Logd(TAG, "manual_sec default ");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("manual_sec", "60");
                    editor.apply();
                    manual_sec = 60;
                }

            } catch (Exception ignore) {
            }

            // The poll period is in whole minutes. For example, 150 seconds gives 2 minutes.
            // Values under 60 are rewritten to "60" in preferences. A value that fails to parse
            // keeps the default 60, that is 1 minute.
            iTimer = manual_sec / 60;
            if (iTimer <= 0) iTimer = 1;

            Utils.Logd(TAG, "iTimer=" + iTimer);

            CreateSendTimer(preferences);

            CreateSendWhatsAppTimer(preferences);

            CreateMessendgersTimer(preferences);

            // objTimer is rebuilt only after onDestroy clears it. The TIP=1 restart in
            // onStartCommand leaves it and its period untouched.
            if (objTimer == null) {
                objTimer = Observable.interval(iTimer, TimeUnit.MINUTES);
                objTimer.subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dSubs = d;
                    }

                    @Override
                    public void onNext(Long value) {

                        Utils.Logd(TAG, "onNext !!! =" + value);
                        // Polling and status upload need a connection. Without one, only a notice
                        // is sent through sendMsgNew.
                        if (Utils.isInternetConnected(ctx)) {
                            if (manual_sms) {
                                set_new_sms.StartTaskNewMessage( getApplicationContext(),new Intent());
                            }

                            send_status_sms.Send_status_sms(getApplicationContext(), new Intent(getApplicationContext(), send_status_sms.class));
                            sms_receive_send.Sms_receive_send(getApplicationContext(), new Intent(getApplicationContext(), sms_receive_send.class));

                        } else {
                            serviceHttpPost.sendMsgNew("No internet connection!");
                        }

                        // Auto-delete settings are re-read on every tick, so changes apply without
                        // restarting the service.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( getApplicationContext());
                        auto_del_sent_sms = preferences.getBoolean("auto_del_sent_sms", false);
                        auto_del_inbox_sms = preferences.getBoolean("auto_del_inbox_sms", false);
                        auto_del_inbox_mms = preferences.getBoolean("auto_del_inbox_mms", false);
                        if (auto_del_sent_sms || auto_del_inbox_sms || auto_del_inbox_mms) {
                            Intent startServiceIntent = new Intent(getApplicationContext(), DelSMSService.class);
                            startServiceIntent.putExtra("auto_del_sent_sms", auto_del_sent_sms);
                            startServiceIntent.putExtra("auto_del_inbox_sms", auto_del_inbox_sms);
                            startServiceIntent.putExtra("auto_del_inbox_mms", auto_del_inbox_mms);
                            // On Android 8 and above, a service started from the background must
                            // be started as a foreground service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getApplicationContext().startForegroundService(startServiceIntent);
                            } else {
                                getApplicationContext().startService(startServiceIntent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    @Override
                    public void onComplete() {
                        Utils.Logd(TAG, "onComplete=");
                    }
                });
            }

        }

    }


    private void CreateMessendgersTimer(SharedPreferences preferences) {
        int cnt_whatsapp_mes = 10;
        int manual_whatsapp_sec;

        try {
            String time = preferences.getString("manual_whatsapp_sec", "10");
            manual_whatsapp_sec = Integer.parseInt(time);
        } catch (Exception e) {
            manual_whatsapp_sec = 10;
            Utils.Logd(TAG, "Exception manual_whatsapp_sec=" + e.getMessage());
        }

        // Anything under 5 seconds, including a negative or zero setting, is raised to 5. A parse
        // failure uses 10.
        if (manual_whatsapp_sec < 5) manual_whatsapp_sec = 5;


        try {
            String cnt = preferences.getString("cnt_whatsapp_mes", "10");
            cnt_whatsapp_mes = Integer.parseInt(cnt);
        } catch (Exception e) {
            Utils.Logd(TAG, "Exception cnt_whatsapp_mes=" + e.getMessage());
        }


        Utils.Logd(TAG, "manual_whatsapp_sec=" + manual_whatsapp_sec);

        if (objMessendgersTimer == null) {
            final int cnt_mes = cnt_whatsapp_mes;
            // startWith(0) fires one tick immediately, then every N seconds after that. The same
            // pattern is used by the other send timers.
            objMessendgersTimer = Observable.interval(manual_whatsapp_sec, TimeUnit.SECONDS).startWith((long) 0);
            objMessendgersTimer.subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    dSubsMessendgersTimer = d;
                }

                @Override
                public void onNext(Long value) {
                    Utils.Logd(TAG, "objMessendgersTimer onNext");
                    send_to_whatsapp.StartWhatsApp(ctx,cnt_mes,false);

                }

                @Override
                public void onError(Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void CreateSendTimer(SharedPreferences preferences) {
        int cnt_sms_in_sec = 1;

        try {
            cnt_sms_in_sec = Integer.parseInt(preferences.getString("cnt_sms_in_sec", "1"));
        } catch (Exception ignore) {
        }


        pause_sms = preferences.getBoolean("pause_sms", false);

        int pause_time = 1;

        if (pause_sms) {
            try {
                pause_time = Integer.parseInt(preferences.getString("pause_sec", "1"));
            } catch (Exception ignore) {
            }
        }


        if (objSendTimer == null) {
            final int cnt_sms = cnt_sms_in_sec;
            // pause_sec is read only when pause_sms is on. Otherwise the timer ticks every second,
            // and the rate logic below spaces out the sends.
            objSendTimer = Observable.interval(pause_time, TimeUnit.SECONDS).startWith((long) 0);
            objSendTimer.subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    dSubsSendTimer = d;
                }

                @Override
                public void onNext(Long value) {
                    Utils.Logd(TAG, "objSendTimer onNext");

                    mDb = AppDatabase.getDatabase( getApplicationContext());
                    int cnt=0;
                    try {
                        // If counting fails, cnt stays 0 and the app is halted and restarted. The
                        // code below still runs with a zero count.
                        cnt = mDb.smsModel().getCountSmsForSend();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Utils.HaltAndRestartApp(getApplicationContext());
                    }

                    // The queue size is published twice: saved as "task_cnt" and broadcast on
                    // "net.quanotor". Both are updated on every tick, including when the count is
                    // 0.
                    Utils.saveText( AppQuanotor.getInstance().getApplicationContext(),"task_cnt", String.valueOf(cnt));

                    Intent intent = new Intent("net.quanotor");
                    intent.putExtra("task", 3342);
                    intent.putExtra("cnt",cnt);
                    sendBroadcast(intent);

                    if (pause_sms) {
                        cntSMSTask = cnt_sms;
                        getSMSNew(cntSMSTask);
                    } else {
                        LocalDateTime dt = new LocalDateTime();

                        // Unless pause_sms is on, the batch size is recomputed at most once a
                        // minute. Setting oldDtMin two minutes back forces that recompute on the
                        // next check. This happens on the first tick, when the queue goes from
                        // empty to non-empty, and on every tick while the queue is empty.
                        if (oldDtMin == null) {
                            oldDtMin = dt.minusMinutes(2);
                        } else if (oldCountSMS == 0 && cnt > 0) {
                            oldDtMin = dt.minusMinutes(2);
                        }
                        if (cnt == 0) {
                            oldDtMin = dt.minusMinutes(2);
                        }

                        int diffSecDelayMin = Seconds.secondsBetween(oldDtMin, dt).getSeconds();
                        oldCountSMS = cnt;

                        if (diffSecDelayMin >= 60) {
                            oldDtMin = dt;
                            gapSec = 1;
                            cntSMSTask = cnt_sms;

                            // A queue longer than 60 is drained in about a minute. Each send takes
                            // ceil(cnt / 60) items, for example 150 queued gives 3 per send. For
                            // 60 or fewer, the configured cnt_sms_in_sec is used.
                            if (cnt > 60) {
                                gapSec = 1;
                                cntSMSTask = (int) Math.ceil(cnt / 60.0);
                            }
                        }

                        dt = new LocalDateTime();
                        // oldDT throttles sends to at most one batch per gapSec seconds. gapSec is
                        // only ever set to 1 here, and the send timer itself ticks every second in
                        // this mode.
                        int diffSecDelay = Seconds.secondsBetween(oldDT, dt).getSeconds();

                        if (diffSecDelay >= gapSec) {
                            oldDT = dt;
                            getSMSNew(cntSMSTask);
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void CreateSendWhatsAppTimer(SharedPreferences preferences) {

        int pause_time = 5;
        try {
            pause_time = Integer.parseInt(preferences.getString("pause_sec_whatsapp", "5"));
        } catch (Exception ignore) {
        }

        Utils.Logd(TAG, "pause_time=" + pause_time);

        if (objSendWhatsAppTimer == null) {
            objSendWhatsAppTimer = Observable.interval(pause_time, TimeUnit.SECONDS).startWith((long) 0);
            objSendWhatsAppTimer.subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    dSubsSendWhatsAppTimer = d;
                }

                @Override
                public void onNext(Long value) {
                    mDb = AppDatabase.getDatabase( getApplicationContext());
                    getWhatsApp(1);
                }

                @Override
                public void onError(Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }


    public void SendMMS(Context context, int cnt_send) {

        List<DBSmsSend> smsMMS = new ArrayList<>();
        // Cleanup runs before the next batch is read. A database failure restarts the app, and the
        // loop then sees an empty list.
        try {
            mDb.smsModel().delSms();
            smsMMS = mDb.smsModel().getSmsForSendLimit(cnt_send);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utils.HaltAndRestartApp(this);
        }

        boolean isSent = false;

        for (DBSmsSend smsItem : smsMMS) {

            try {
                Transaction transaction;

                Settings sendSettings = new Settings();

                sendSettings.setUseSystemSending(true);
                transaction = new Transaction(context, sendSettings);
                Message message = new Message(smsItem.msg, smsItem.phone,"");
                transaction.sendNewMessage(message, 0L);

                isSent = true;

                String now_date = Utils.getNowDate();
                smsItem.status = 1;

                smsItem.date_send = now_date;
                smsItem.parts = 1;
                smsItem.is_read = false;
                mDb.smsModel().updateSMSSend(smsItem);


            } catch (Exception e) {
                // A per-item failure is stored as status -2 and the loop moves on to the next
                // item.
                smsItem.status = -2;
                smsItem.parts = 1;
                smsItem.is_read = false;
                smsItem.date_error = Utils.getNowDate();
                mDb.smsModel().updateSMSSend(smsItem);
                String str = "Error SEND: " + e.getMessage();
                serviceHttpPost.sendMsgNew(str);
            }
        }

        // One report per batch. It shows the requested count, not the number actually sent.
        if (isSent) {
            serviceHttpPost.sendMsgNew(getString(R.string.send_task) + " (" + cnt_send + ")");
        }

    }

    void getSMSNew( int cnt_send) {

        // Without the required permissions nothing is read from the queue, so items stay pending.
        if (!Utils.GetGrantPermission( this)) {
            return;
        }

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        boolean send_mms = sPref.getBoolean("send_mms", false);

        if (send_mms) {
            SendMMS(ctx,cnt_send);
            return;
        }

        int soundID = 0;
        SoundPool sp = null;

        if (set_sound_sent_sms) {
            try {
                sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                soundID = sp.load(this, R.raw.sms, 1);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        boolean isSent = false;

        SmsManager smsManager = SmsManager.getDefault();

        mDb = AppDatabase.getDatabase( getApplicationContext());

        ObjSIMInfo objSIMHelperInfo = AppObjSim.getObjSim(this);

        // With no SIM entries, the cached SIM info is dropped and the batch is skipped.
        if (objSIMHelperInfo.obj_sim.size() == 0) {
            AppObjSim.destroyInstance();
            return;
        }

        List<DBSmsSend> smsForSend = new ArrayList<>();
        try {
            mDb.smsModel().delSms();
            smsForSend = mDb.smsModel().getSmsForSendLimit(cnt_send);
        } catch (Exception e) {
            Utils.Logd(TAG, "ERROR = " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            Utils.HaltAndRestartApp(this);
        }

        for (DBSmsSend smsItem : smsForSend) {

            Utils.Logd(TAG, "getSMSNew SMSITEM ");

            int status = 0;
            int parts = 1;
            try {
                int item_id = smsItem.id;
                String phone = smsItem.phone;
                String msg = smsItem.msg;
                int is_deliv = smsItem.is_deliv;
                int slotsim = smsItem.slotsim;

                if (!phone.equals("") && !msg.equals("")) {

                    ArrayList<String> parts_msgs;

                    // MediaTek devices split and send through SmsManagerEx. Splitting and sending
                    // must use the same manager so the part count matches.
                    if (!objSIMHelperInfo.is_mediatek) {
                        parts_msgs = smsManager.divideMessage(msg);
                    } else {
                        parts_msgs = SmsManagerEx.getDefault().divideMessage(msg);
                    }

                    ArrayList<PendingIntent> deliveryIntents = new ArrayList<>(parts_msgs.size());

                    // Only the last part gets a delivery PendingIntent and the others get null, so
                    // one report arrives per message. The list stays empty when no report is
                    // wanted. "[ping]" is included so the ping branches can read index 0.
                    if ((is_deliv == 1) || (smsItem.msg.equals("[ping]"))) {
                        for (int j = 0; j < parts_msgs.size(); j++) {
                            if (j == (parts_msgs.size() - 1)) {
                                Intent deliver = new Intent(this, SmsDeliveredReceiver.class);
                                // Every message passes request code 0. The action carries the item
                                // id so each message gets its own PendingIntent instead of
                                // updating the previous one. The receiver reads the id back from
                                // the "id" extra.
                                deliver.setAction(DELIVERED + "_" + item_id);
                                deliver.putExtra("id", item_id);
                                deliveryIntents.add(PendingIntent.getBroadcast(this, 0, deliver, 0));
                            } else {
                                deliveryIntents.add(null);
                            }
                        }
                    }

                    // Same scheme for sent reports: one PendingIntent on the last part only. The
                    // list always has one entry per part, so index 0 exists for a single-part
                    // ping.
                    ArrayList<PendingIntent> sentIntents = new ArrayList<>(parts_msgs.size());
                    for (int j = 0; j < parts_msgs.size(); j++) {
                        if (j == (parts_msgs.size() - 1)) {
                            Intent sent = new Intent(this, SmsSendReceiver.class);
                            sent.setAction(SENT + "_" + item_id);
                            sent.putExtra("id", item_id);
                            sentIntents.add(PendingIntent.getBroadcast(this, 0, sent, 0));
                        } else {
                            sentIntents.add(null);
                        }

                    }
                    // The part count is stored with the item, even for a ping or USSD, which only
                    // use the part list for its intents.
                    parts = parts_msgs.size();

                    Utils.Logd(TAG, "sms id=" + item_id + ", phone=" + phone + " PARTS:" + String.valueOf(parts_msgs.size()) + " is_mediatek:" + objSIMHelperInfo.is_mediatek);

                    // A USSD request is dialled through the subscription branch below.
                    if (objSIMHelperInfo.is_mediatek && !smsItem.msg.equals("[ussd]")) {
                        SmsManagerEx smsManagerEx = SmsManagerEx.getDefault();

                        if (objSIMHelperInfo.obj_sim.get(slotsim) != null) {
                            int ret_id = Utils.getRet_id(objSIMHelperInfo, slotsim);
                            if (smsItem.msg.equals("[ping]")) {
                                // A ping goes out as a binary data message to a fixed port with
                                // the payload bytes. It uses only the first sent and delivery
                                // intents.
                                smsManagerEx.sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveryIntents.get(0), ret_id);
                            } else {
                                if (is_deliv == 1) {
                                    smsManagerEx.sendMultipartTextMessage(phone, null, parts_msgs, sentIntents, deliveryIntents, ret_id);
                                } else {
                                    smsManagerEx.sendMultipartTextMessage(phone, null, parts_msgs, sentIntents, null, ret_id);
                                }
                            }
                        }

                    } else if (objSIMHelperInfo.is_subscription) {
                        Utils.Logd(TAG, "is_dualsim slotsim=" + slotsim);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            int ret_id = Utils.getRet_id(objSIMHelperInfo, slotsim);
                            SmsManager localSmsManager = SmsManager.getSmsManagerForSubscriptionId(ret_id);

                            if (smsItem.msg.equals("[ping]")) {
                                localSmsManager.sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveryIntents.get(0));
                            } else if (smsItem.msg.equals("[ussd]")) {
                                sendUSSD(phone, msg, slotsim, ret_id);
                            } else if (is_deliv == 1)
                                localSmsManager.sendMultipartTextMessage(phone, null, parts_msgs, sentIntents, deliveryIntents);
                            else
                                localSmsManager.sendMultipartTextMessage(phone, null, parts_msgs, sentIntents, null);
                        }
                    } else {
                        if (smsItem.msg.equals("[ping]")) {

                            SmsManager.getDefault().sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveryIntents.get(0));
                        } else if (msg.equals("[ussd]")) {
                            sendUSSD(phone, msg, slotsim, -1);
                        } else {

                            if (is_deliv == 1) {
                                smsManager.sendMultipartTextMessage(phone, null, parts_msgs, sentIntents, deliveryIntents);
                            } else {
                                smsManager.sendMultipartTextMessage(phone, null, parts_msgs, sentIntents, null);
                            }
                        }
                    }

                    isSent = true;

                    // The sound plays only if the pool was created and the clip loaded, so soundID
                    // is not 0.
                    if (set_sound_sent_sms) {
                        if (sp != null) {
                            if (soundID != 0) {
                                sp.play(soundID, 1, 1, 0, 0, 1);
                            }
                        }
                    }

                    status = 1;

                } else {
                    Utils.Logd(TAG, "Не отправлена потому что пустое сообщение либо номер телефона");
                    isSent = false;
                    parts = 1;
                    status = -2;
                }

                Utils.Logd(TAG, "sms id=" + item_id + ", phone=" + phone + " status:" + status + " is_mediatek:" + objSIMHelperInfo.is_mediatek);

                // Status 1 means handed to the radio and -2 means not sent. USSD items get a send
                // date and stay unread. Other sent items are marked read.
                smsItem.status = status;
                smsItem.parts = parts;
                if (status == -2) {
                    smsItem.is_read = false;
                    smsItem.date_error = Utils.getNowDate();
                } else {
                    if (smsItem.msg.equals("[ussd]")) {
                        smsItem.date_send = Utils.getNowDate();
                        smsItem.is_read = false;
                    } else {
                        smsItem.is_read = true;
                    }
                }
                mDb.smsModel().updateSMSSend(smsItem);

            } catch (Exception ex) {
                // only a message that actually went out keeps the sent flag
                if (status != 1) {
                    isSent = false;
                }
                smsItem.status = -2;
                smsItem.parts = parts;
                smsItem.is_read = false;
                smsItem.date_error = Utils.getNowDate();
                mDb.smsModel().updateSMSSend(smsItem);

                String str = "Error SEND: " + ex.getMessage();
                serviceHttpPost.sendMsgNew(str);
            }
        }


        if (isSent) {
            serviceHttpPost.sendMsgNew(getString(R.string.send_task) + " (" + cnt_send + ")");
        }
    }


    /**
     * Static so it can be called with any context. It reads up to cnt_send queued items of the
     * given messenger type. Results of the asynchronous sends come back through the MessageWA
     * listeners, not through this method.
     */
    public static void getWaNew(Context context, int cnt_send, ObjSIM item_obj_sim) {
        Utils.Logd(TAG, "getWaNew=  !!!!!!!!!!!!!!!");
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);

        boolean noroot = sPref.getBoolean("onoff_whatsapp_noroot", false);
        boolean web = sPref.getBoolean("onoff_whatsapp_web", false);

        String msg;
        String phone;

        Utils.ServiceWaNoRoot();

        AppDatabase mDb = AppDatabase.getDatabase(context);

        List<DBSmsSend> smsForSend = mDb.smsModel().getWhatsAppForSendLimit(cnt_send, item_obj_sim.type);

        String WHATSAPP = item_obj_sim.whatsappName;

        if (smsForSend.size() > 0) {

            Utils.Logd(TAG, "getWaNew no Root =  START !!!!!!!!!!!!!!! " + WHATSAPP);

            String msg_title = "";

            if (item_obj_sim.type == 1) {
                msg_title = "WA ";
            } else if (item_obj_sim.type == 2) {
                msg_title = "WA b ";
            } else if (item_obj_sim.type == 3) {
                msg_title = "Telegram ";
            }


            try {
                for (DBSmsSend smsItem : smsForSend) {
                    int item_id = smsItem.id;
                    phone = smsItem.phone;
                    msg = smsItem.msg;

                    if (msg.equals("")) {
                        smsItem.status = -2;
                        smsItem.parts = 1;
                        smsItem.is_read = false;
                        smsItem.status_app = 0;
                        smsItem.date_error = Utils.getNowDate();
                        mDb.smsModel().updateSMSSend(smsItem);

                        String str = msg_title + "SEND: Empty message not sent";
                        serviceHttpPost.sendMsgNew(str);

                        // An empty message ends the whole batch, not just this item. Later items
                        // stay queued for a later tick.
                        return;
                    }

                    if (smsItem.msg.equals("[ping]")) {
                        // A ping is sent as an empty text, so WhatsApp is opened with no text
                        // parameter.
                        msg = "";
                    }

                    // The leading "+" is removed because the number goes into a URL query and a
                    // jid as bare digits.
                    phone = phone.replace("+", "");

                    if (noroot) {

                        MessageWA mwa = new MessageWA();
                        mwa.setIs_image(false);

                        // Both tags must be present. The image tag and its URL are cut out of the
                        // text. For example, "ab<img>U</img>cd" leaves the text "abcd" and the
                        // image "U". The offsets 5 and 6 are the lengths of "<img>" and "</img>".
                        if (msg.contains("<img>") && msg.contains("</img>")) {
                            Utils.Logd(TAG, "msg0=" + msg);

                            int posStart = msg.indexOf("<img>");

                            String before_img = msg.substring(0, posStart);
                            String rest = msg.substring(posStart + 5);

                            int posEnd = rest.indexOf("</img>");
                            String url = rest.substring(0, posEnd);

                            String after_img = rest.substring(posEnd + 6);
                            msg = before_img + after_img;

                            mwa.setIs_image(true);
                            mwa.setImage(url);
                        }

                        mwa.setItem(smsItem);
                        mwa.setMsg(msg);

                        String wa_title = msg_title;

                        mwa.setSuccesListener(new MessageWA.SuccessListener() {
                            @Override
                            public void onSuccess(MessageWA mwa) {
                                final AppDatabase mDbreturn = AppDatabase.getDatabase(AppQuanotor.applicationContext);

                                Utils.Logd("Main555 ", "onSuccess " + mwa.getName());

                                // A success only marks the item as handed to the app: status 0
                                // with a send date. The second update records status 2 for this
                                // messenger type.
                                DBSmsSend mQueue = mwa.getItem();
                                mQueue.status = 0;
                                mQueue.parts = 1;
                                mQueue.is_read = false;
                                mQueue.status_app = 0;
                                mQueue.date_send = Utils.getNowDate();

                                mDbreturn.smsModel().updateSMSSend(mQueue);
                                mDbreturn.smsModel().updateDataStatusNoRoot(item_obj_sim.type, mQueue.id, 2, 0, Utils.getNowDate());

                                String attempt_text = AppQuanotor.applicationContext.getString(R.string.attempt_to_send_whatsapp_message);

                                serviceHttpPost.sendMsgNew(wa_title + " " + attempt_text + " (1)");
                            }
                        });

                        mwa.setFailListener(new MessageWA.FailListener() {
                            @Override
                            public void onFail(MessageWA mwa) {
                                Utils.Logd("Main555 ", "onFail " + mwa.getName());
                                final AppDatabase mDbreturn = AppDatabase.getDatabase(AppQuanotor.applicationContext);

                                DBSmsSend mQueue = mwa.getItem();
                                mQueue.status = -2;
                                mQueue.parts = 1;
                                mQueue.is_read = false;
                                mQueue.status_app = 0;
                                mQueue.date_error = Utils.getNowDate();
                                mDbreturn.smsModel().updateSMSSend(mQueue);

                                String str = wa_title + "Error SEND ";
                                serviceHttpPost.sendMsgNew(str);
                            }
                        });

                        mwa.setNotFoundListener(new MessageWA.NotFoundListener() {
                            @Override
                            public void onNotFound(MessageWA mwa) {
                                Utils.Logd("Main555 ", "onNotFound " + mwa.getName());
                                final AppDatabase mDbreturn = AppDatabase.getDatabase(AppQuanotor.applicationContext);

                                // "Not found" is kept apart from other failures as status -5.
                                // Ordinary failures use -2.
                                DBSmsSend mQueue = mwa.getItem();
                                mQueue.status = -5;
                                mQueue.parts = 1;
                                mQueue.is_read = false;
                                mQueue.status_app = 0;
                                mQueue.date_error = Utils.getNowDate();
                                mDbreturn.smsModel().updateSMSSend(mQueue);

                                String str = wa_title + " SEND: Phone not found ";
                                serviceHttpPost.sendMsgNew(str);
                            }
                        });

                        Intent intent = new Intent("net.quanotor");
                        intent.putExtra("task", 10000);
                        context.sendBroadcast(intent);

                        if (item_obj_sim.is_telegram) {
                            sendTelegram(WHATSAPP, phone, msg, mwa);
                        } else {
                            sendWA(WHATSAPP, phone, msg, mwa);
                        }
                    }

                    // Web sending is independent of the no-root path. With both switches on, the
                    // same item is dispatched both ways. Newlines are sent as a URL-encoded CR LF
                    // pair.
                    if (web) {
                        String text = msg.replace("\n", "%0D%0A");

                        Intent webIntent = new Intent(AppQuanotor.applicationContext, SendWebWhatsApp.class);
                        webIntent.putExtra("phone", phone);
                        webIntent.putExtra("message", text);
                        webIntent.putExtra("id", smsItem.id);
                        webIntent.putExtra("type", item_obj_sim.type);

                        AppQuanotor.applicationContext.startService(webIntent);
                    }
                    AppQuanotor.getInstance().setTimerStarApp();
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Utils.Logd(TAG, "ERROR ins " + e.getMessage());
            }
        }

    }


    private static void sendTelegram(String WHATSAPP, String phone, String msg, MessageWA mwa) {
        // Posting 100 ms later on the main looper lets the MessageWA be published to
        // NotificationCenter before the target app comes to the front.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.Logd(TAG, "RUN sendTelegram " + WHATSAPP);
                try {
                    AppQuanotor.runOnUIThread(new MyRunnable(mwa));
                    openTelegram(phone, msg);
                } catch (Exception e) {
                    Utils.Logd(TAG, "sendTelegram ERROR  = " + e.getMessage());
                }
            }
        }, 100);
    }

    public static void openTelegram(String username, String message) {

        // Packages that answer any https link (browsers); they are skipped when picking the Telegram app.
        Intent chooserIntentTemp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.com/" + username));
        Set<String> packages = new HashSet<>(); // Using set to get unique applications only.
        List<ResolveInfo> resolveInfos = AppQuanotor.applicationContext.getPackageManager().queryIntentActivities(chooserIntentTemp, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {

            if (resolveInfo.activityInfo.packageName != null) {
                packages.add(resolveInfo.activityInfo.packageName);
            }
        }

        // Pin the intent only when exactly one non-browser app handles the link. setPackage keeps
        // the last match, which is correct only when the count is 1.
        int count_telefram = 0;

        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/" + username));
        List<ResolveInfo> telegramInfos = AppQuanotor.applicationContext.getPackageManager().queryIntentActivities(telegramIntent, 0);
        if (!telegramInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : telegramInfos) {
                if (resolveInfo.activityInfo.packageName != null) {
                    if (!packages.contains(resolveInfo.activityInfo.packageName)) {
                        count_telefram++;
                        telegramIntent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                }
            }
        }

        if (count_telefram != 1) {
            // No single Telegram app found: leave the choice to the system.
            telegramIntent.setPackage(null);
        }

        if (telegramIntent.resolveActivity(AppQuanotor.applicationContext.getPackageManager()) != null) {

            telegramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppQuanotor.applicationContext.startActivity(telegramIntent);
        }
    }

    private static void sendWA(String WHATSAPP, String phone, String msg, MessageWA mwa) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.Logd(TAG, "RUN sendWA " + WHATSAPP);
                try {
                    AppQuanotor.runOnUIThread(new MyRunnable(mwa));
                    openWhatsappContact(mwa, WHATSAPP, phone, msg);
                } catch (Exception e) {
                    Utils.Logd(TAG, "sendWA ERROR WA = " + e.getMessage());

                }
            }
        }, 100);

    }

    static void openWhatsappContact(MessageWA mwa, String WHATSAPP, String number, String message) {

        if (mwa.isIs_image()) {

            AppQuanotor.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Picasso's into(Target) has to be called on the main thread. The JPEG write
                    // and the share intent then run on a new thread to keep file I/O off it.
                    Picasso.get().load(mwa.getImage()).into(imageTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // The same tmp.jpg is overwritten for every image. A new image
                                    // can replace the file before the receiving app has read the
                                    // previous one.
                                    File file = new File(AppQuanotor.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/tmp.jpg");

                                    try {
                                        file.createNewFile();
                                        FileOutputStream fos = new FileOutputStream(file);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                        fos.flush();
                                        fos.close();

                                        // The authority must match the FileProvider declared for
                                        // the app, or getUriForFile throws.
                                        Uri contentUri = FileProvider.getUriForFile(AppQuanotor.applicationContext, "net.quanotor.provider", file);

                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setPackage(WHATSAPP);
                                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        shareIntent.putExtra("jid", number + "@s.whatsapp.net");
                                        shareIntent.setType("text/plain");
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The second setType overrides "text/plain". The share
                                        // goes out as an image, with the text as EXTRA_TEXT.
                                        shareIntent.setType("image/*");


                                        AppQuanotor.applicationContext.startActivity(shareIntent);

                                    } catch (IOException e) {
                                        Utils.Logd("IOException", e.getLocalizedMessage());
                                    }
                                }
                            }).start();

                        }

                        // If the image fails to load, nothing is sent and no MessageWA listener is
                        // called for this item.
                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }
            });
        } else {

            // An empty or null message omits the text parameter, so only the chat is opened.
            final String mes = TextUtils.isEmpty(message) ? "" : "&text=" + Utils.getWhatsEncodedText(message);
            final String url = "https://api.whatsapp.com/send?phone=" + number + mes;

            Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.setData(Uri.parse(url));
            sendIntent.setPackage(WHATSAPP);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppQuanotor.applicationContext.startActivity(sendIntent);
        }

    }

    void getWhatsApp(int cnt_send) {

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        boolean noroot = sPref.getBoolean("onoff_whatsapp_noroot", false);
        boolean web = sPref.getBoolean("onoff_whatsapp_web", false);

        String auth_code = loadText("auth_code");
        String auth_code1 = loadText("auth_code1");

        String auth_code2 = loadText("auth_codeWA1");
        String auth_code3 = loadText("auth_codeWA2");

        String dop_nameTelegram = loadText("dop_nameTelegram");

        if(noroot){
           // A missing accessibility service is only reported. Sending still goes ahead below.
           if (!Utils.isAccessibilityServiceEnabled(AppQuanotor.applicationContext, MyAccessibilityService.class)) {
                String err = "Error: " + getString(R.string.no_rights_access_third_party);
                serviceHttpPost.sendMsgNew(err);
           }
        }

        if(noroot || web) {
            ObjSIMInfo objSim = AppObjSim.getObjSim(ctx);
            try {

                // A messenger entry is processed only while its matching setting is empty. That is
                // auth_codeWA1 for type 1, auth_codeWA2 for type 2 and dop_nameTelegram for type
                // 3.
                for (int i = 0; i < objSim.obj_sim.size(); i++) {
                    if (objSim.obj_sim.get(i).is_whatsapp || objSim.obj_sim.get(i).is_telegram) {
                        if ((objSim.obj_sim.get(i).type == 1) && auth_code2.equals("")) {

                            getWaNew( ctx, cnt_send, objSim.obj_sim.get(i));

                        } else if ((objSim.obj_sim.get(i).type == 2) && auth_code3.equals("")) {

                            getWaNew( ctx, cnt_send, objSim.obj_sim.get(i));

                        } else if ((objSim.obj_sim.get(i).type == 3) && dop_nameTelegram.equals("")) {

                            getWaNew( ctx, cnt_send, objSim.obj_sim.get(i));

                        }

                    }
                }

            } catch (Exception e) {
                Utils.Logd(TAG, "Exception = " + e.getMessage());
            }


        }

    }


    /**
     * Posts one MessageWA to NotificationCenter under sendWAMessage.
     */
    static class MyRunnable implements Runnable {
        private MessageWA mwa;
        public MyRunnable(MessageWA mwa) {
            this.mwa = mwa;
        }
        @Override
        public void run() {
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.sendWAMessage, this.mwa);
        }
    }

    /**
     * USSD needs Android 8 or above and the CALL_PHONE permission. Each failed precondition is
     * reported through sendMsgNew, and nothing is dialled.
     */
    private void sendUSSD(String phone, String msg, int slotsim, int ret_id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

            if(telephonyManager!=null) {

                // A ret_id of -1 means no subscription was chosen, so the default TelephonyManager
                // is used.
                if (ret_id != -1) {
                    telephonyManager = telephonyManager.createForSubscriptionId(ret_id);
                }

                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                    Utils.Logd(TAG, msg + " sendUssdRequest");

                    Handler ussdHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(android.os.Message message) {
                        }
                    };



                    // Both the response and the failure are fed into the incoming-message
                    // pipeline. The request is used as the sender and the result as the text.
                    // Callbacks run on the main looper through ussdHandler.
                    telephonyManager.sendUssdRequest(phone, new TelephonyManager.UssdResponseCallback() {
                        @Override
                        public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
                            super.onReceiveUssdResponse(telephonyManager, request, response);
                            Utils.Logd(TAG, "USSD request=" + request + " response=" + response);

                            Intent ussd_intent = new Intent(ctx, set_receive_sms.class);
                            ussd_intent.putExtra("date", Utils.getNowDate());
                            ussd_intent.putExtra("phone", request);
                            ussd_intent.putExtra("msg", response);
                            ussd_intent.putExtra("slotsim", ret_id);
                            set_receive_sms.Set_receive_sms(AppQuanotor.applicationContext, ussd_intent);

                        }

                        @Override
                        public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
                            super.onReceiveUssdResponseFailed(telephonyManager, request, failureCode);
                            Utils.Logd(TAG, "USSD request=" + request + " failureCode=" + failureCode);

                            String ussd_error = "error code = " + failureCode;

                            if (TelephonyManager.USSD_ERROR_SERVICE_UNAVAIL == failureCode) {
                                ussd_error = "USSD_ERROR_SERVICE_UNAVAIL";
                            } else {
                                // A failure code of -1 is given a readable name. Any other code
                                // except the unavailable-service code stays as "error code = N".
                                if (-1 == failureCode) {
                                    ussd_error = "USSD_RETURN_FAILURE";
                                }
                            }

                            Intent ussd_intent = new Intent(ctx, set_receive_sms.class);
                            ussd_intent.putExtra("date", Utils.getNowDate());
                            ussd_intent.putExtra("phone", request);
                            ussd_intent.putExtra("msg", ussd_error);
                            ussd_intent.putExtra("slotsim", ret_id);

                            set_receive_sms.Set_receive_sms(AppQuanotor.applicationContext, ussd_intent);

                        }
                    }, ussdHandler);
                } else {
                    serviceHttpPost.sendMsgNew("Error CALL_PHONE not GRAND ");
                }
            }
        } else {
            serviceHttpPost.sendMsgNew("USSD request only for android 8 and above");
        }
    }

    /**
     * Reads from the "SETTINGS" preference file, not the default preferences. A missing key
     * returns "".
     */
    public String loadText(String str_name) {
        sPref = getSharedPreferences("SETTINGS",
                MODE_PRIVATE);
        return sPref.getString(str_name, "");
    }


    public int onStartCommand(Intent intent, int flags, int startId) {
        sendNotif();

        if (!is_run_service) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(8);
        }
        if ( intent != null ) {

            int time_type = intent.getIntExtra("TIP",0);
            if (time_type == 1) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

                // The static fields must be nulled before calling the Create methods. Their null
                // checks would otherwise skip rebuilding with the new preference values.
                objSendTimer = null;
                if (dSubsSendTimer != null) {
                    if (!dSubsSendTimer.isDisposed()) dSubsSendTimer.dispose();
                }
                objSendWhatsAppTimer = null;
                if (dSubsSendWhatsAppTimer != null) {
                    if (!dSubsSendWhatsAppTimer.isDisposed()) dSubsSendWhatsAppTimer.dispose();
                }

                objMessendgersTimer = null;
                if (dSubsMessendgersTimer != null) {
                    if (!dSubsMessendgersTimer.isDisposed()) dSubsMessendgersTimer.dispose();
                }

                // This resets the once-a-minute window so the rebuilt send timer recomputes its
                // batch size on its first tick.
                oldDtMin = new LocalDateTime().minusMinutes(2);

                CreateSendTimer(preferences);
                CreateSendWhatsAppTimer(preferences);
                CreateMessendgersTimer(preferences);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then gets a null intent, which the check above allows for.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * All four timers are disposed and their static fields cleared, so the next onCreate builds
     * fresh ones. The notification is removed, power state "0" is reported, and the wake lock is
     * released.
     */
    public void onDestroy() {
        is_exit = true;
        super.onDestroy();

        Intent webIntent = new Intent(ctx, SendWebWhatsApp.class);
        stopService(webIntent);

        objSendTimer = null;
        if (dSubsSendTimer != null) {
            if (!dSubsSendTimer.isDisposed()) dSubsSendTimer.dispose();
        }

        objSendWhatsAppTimer = null;
        if (dSubsSendWhatsAppTimer != null) {
            if (!dSubsSendWhatsAppTimer.isDisposed()) dSubsSendWhatsAppTimer.dispose();
        }

        objMessendgersTimer = null;
        if (dSubsMessendgersTimer != null) {
            if (!dSubsMessendgersTimer.isDisposed()) dSubsMessendgersTimer.dispose();
        }

        objTimer = null;
        if (dSubs != null) {
            if (!dSubs.isDisposed()) dSubs.dispose();
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(8);

        Intent powerIntent = new Intent(getApplicationContext(), set_power.class);
        powerIntent.putExtra("power", "0");
        set_power.Set_power(getApplicationContext(), powerIntent);

        if (pendingIntentSS != null) alarmManagerSS.cancel(pendingIntentSS);
        if (pendingIntentSe != null) alarmManagerSe.cancel(pendingIntentSe);
        if (pendingIntentSSS != null) alarmManagerSSS.cancel(pendingIntentSSS);
        if (pendingIntentSRS != null) alarmManagerSRS.cancel(pendingIntentSRS);

        try {
            if (wl != null) {
                wl.release();
                wl = null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        Utils.Logd(LOG_TAG, "onDestroy");
    }


    void sendNotif() {
        final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        Intent notifyIntent = new Intent(getApplicationContext(), MainActivity.class);
        notifyIntent.putExtra("NOTIFICATION_DATA", "This is data : ");
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Service Min", NotificationManager.IMPORTANCE_DEFAULT);
            long[] v = {0};
            notificationChannel.setVibrationPattern(v);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.service_quanotor))
                .setTicker(getString(R.string.service_running))
                .setContentText(getString(R.string.started_up))
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        // This runs first in both onCreate and onStartCommand. A service started with
        // startForegroundService on Android 8 and above must call startForeground promptly. Id 8
        // is the same id cancelled elsewhere in this class.
        startForeground(8, notification.build());

    }


}
