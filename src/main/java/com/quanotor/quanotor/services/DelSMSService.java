package com.quanotor.quanotor.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Telephony;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quanotor.quanotor.MainActivity;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Foreground service that deletes messages from the system SMS and MMS providers. It works only
 * while this app is the default SMS app. On KitKat and later it stops itself otherwise.
 */
public class DelSMSService extends Service {

    private static String TAG = "DelSMSService";

    Context ctx;
    final String CHANNEL_ID = "service_delsms";
    boolean is_start = false;
    int tip = 0;
    boolean auto_del_sent_sms = false; //OUTBOX
    boolean auto_del_inbox_sms = false; //INBOX
    boolean auto_del_inbox_mms = false; //INBOX

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "onStartCommand callback called");
        // ctx is assigned in onCreate, which always runs before onStartCommand.
        String defaultSmsPackage = ctx.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (defaultSmsPackage.equals(Telephony.Sms.getDefaultSmsPackage(ctx)))StartActionDel(intent);
            else { //если приложение НЕ  дефолтное interface SMS приложением
                stopSelf();
            }
        }else StartActionDel(intent);

        // If the system restarts the service, it passes a null intent, and StartActionDel answers
        // that by stopping.
        return super.onStartCommand(intent, flags, startId);
    }

    private void StartActionDel(Intent intent) {
        // Ignores any start while a run is in progress. The flag is never reset, so later starts
        // on this instance do nothing until the service is recreated.
        if (is_start) return;
        if(intent!=null){
            auto_del_sent_sms =  intent.getBooleanExtra("auto_del_sent_sms",false);
            auto_del_inbox_sms =  intent.getBooleanExtra("auto_del_inbox_sms",false);
            auto_del_inbox_mms =  intent.getBooleanExtra("auto_del_inbox_mms",false);
            // With no folder selected there is nothing to delete, so the service stops at once.
            if (auto_del_sent_sms||auto_del_inbox_sms||auto_del_inbox_mms){
                startDel();
            }else stopSelf();
        }else stopSelf();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        // Posting the foreground notification first puts the service in the foreground before any
        // work begins.
        sendNotif("Start");
        Log.w(TAG, "onCreate callback called");
    }


    /**
     * One row queued for deletion. id is the provider _id, cnt is the total in its folder, pp is
     * its 1-based position, and type is 0 for SMS or 1 for MMS. For example, the third of 40 SMS
     * has pp=3, cnt=40 and type=0.
     */
    public class DataMy {
        public long id = 0;
        public long cnt = 0;
        public long pp = 0;
        public long type = 0;
    }

    private void startDel() {

        is_start = true;

        Utils.Logd(TAG, "tip=" + tip);

        Observable.fromCallable(new Callable<ArrayList<DataMy>>() {
                    @Override
                    public ArrayList<DataMy> call() throws Exception {
                        Uri  INBOX= null;
                        if (auto_del_sent_sms && !auto_del_inbox_sms)INBOX  = Uri.parse("content://sms/sent"); //Удаление всех сообщений из SENT
                        if (!auto_del_sent_sms && auto_del_inbox_sms)INBOX  = Uri.parse("content://sms/inbox");//Удаление всех сообщений из INBOX
                        if (auto_del_sent_sms && auto_del_inbox_sms)INBOX  = Uri.parse("content://sms");//Удаление всех сообщений из обе папки
                        Uri INBOXmms= null;
                        if (auto_del_inbox_mms)INBOXmms  = Uri.parse("content://mms/inbox");//Удаление всех сообщений из INBOX MMS

                        return DelSMS(INBOX,INBOXmms);
                    }
                }).flatMap(new Function<ArrayList<DataMy>, ObservableSource<DataMy>>() {
                    @Override
                    public ObservableSource<DataMy> apply(ArrayList<DataMy> dataMies) throws Exception {
                        return Observable.fromIterable(dataMies);
                    }
                }).flatMap(new Function<DataMy, ObservableSource<DataMy>>() {
                    @Override
                    public ObservableSource<DataMy> apply(DataMy dataMy) throws Exception {

                        // Rows are deleted one at a time by _id, so progress can be shown after
                        // each message.
                        if (dataMy.type==0)ctx.getContentResolver().delete(Uri.parse("content://sms/" + dataMy.id), null, null);
                        if (dataMy.type==1)ctx.getContentResolver().delete(Uri.parse("content://mms/" + dataMy.id), null, null);

                        return Observable.just(dataMy);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<DataMy>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataMy value) {

                        // Shows "pp of cnt" for the current folder. When MMS follows SMS, the
                        // count restarts at 1 with the MMS total.
                        sendNotif(getString(R.string.removing) + " " +value.pp + " " + getString(R.string.of) + " " + value.cnt );
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rows deleted before the error stay deleted, and the service still stops.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        ((DelSMSService) ctx).stopSelf();
                    }

                    @Override
                    public void onComplete() {

                        ((DelSMSService) ctx).stopSelf();
                    }
                });


    }

    /**
     * Collects every id and closes each cursor before any delete runs, so no query is open while
     * rows are being removed.
     */
    private ArrayList<DataMy> DelSMS(Uri INBOX, Uri INBOXmms) {
        ArrayList<DataMy> ret_data = new ArrayList<>();
        Cursor  cursor;
        if (INBOX!=null){
            String[] PROJECTION = {"_id"};
            cursor = ctx.getContentResolver().query(INBOX, PROJECTION, null, null, null);
            long cnt = 0;
            long pp = 0;
            if (cursor != null) {
                // Row count at query time, used only for the progress text.
                cnt = cursor.getCount();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    pp=pp+1;
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    DataMy t = new DataMy();
                    t.id = id;
                    t.cnt = cnt;
                    t.pp = pp;
                    t.type = 0;
                    ret_data.add(t);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }
        //MMS
        if (INBOXmms!=null){
            String[] PROJECTION = {"_id"};
            cursor = ctx.getContentResolver().query(INBOXmms, PROJECTION, null,null, null);
            long cnt = 0;
            long pp = 0;
            if (cursor != null) {
                cnt = cursor.getCount();
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    pp=pp+1;
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    DataMy t = new DataMy();
                    t.id = id;
                    t.cnt = cnt;
                    t.pp = pp;
                    t.type = 1;
                    ret_data.add(t);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        }

        return ret_data;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.w(TAG, "onDestroy callback called");

    }

    void sendNotif(String str) {
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("NOTIFICATION_DATA", "This is data : ");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from API 26. Creating an existing channel again leaves its settings
        // unchanged, so calling this on every progress update is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Service DelSMS", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.setShowBadge(false);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID).setContentTitle(getString(R.string.del_sms))
                .setTicker("Start")
                .setContentText(str)
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        // The same id 9 every time, so each update replaces the single notification instead of
        // adding a new one.
        startForeground(9, builder.build());
    }


}
