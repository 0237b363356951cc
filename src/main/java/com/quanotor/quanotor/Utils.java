package com.quanotor.quanotor;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.obj.ObjSIMInfo;
import com.quanotor.quanotor.services.MyAccessibilityService;
import com.quanotor.quanotor.utils.AppObjSim;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static void Logd(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    public static void saveText(Context ctx, String key, String val) {
        SharedPreferences.Editor ed = ctx.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
        ed.putString(key, val);
        ed.commit();
    }

    public static String loadText(Context ctx, String key) {
        return ctx.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveLong(Context ctx, String key, long val) {
        SharedPreferences.Editor ed = ctx.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
        ed.putLong(key, val);
        ed.commit();
    }

    /**
     * The form SQLite's datetime() gives, so the queries can compare it as text.
     */
    public static String getNowDate() {
        return getNowDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static String getNowDateFormat(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static boolean isGranted(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean GetGrantPermission(Context ctx) {
        return isGranted(ctx, Manifest.permission.SEND_SMS) && isGranted(ctx, Manifest.permission.RECEIVE_SMS)
                && isGranted(ctx, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean GetGrantPermissionPhone(Context ctx) {
        return isGranted(ctx, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean GetGrantPermissionStorage(Context ctx) {
        return isGranted(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean GetGrantPermissionContacts() {
        return isGranted(AppQuanotor.applicationContext, Manifest.permission.READ_CONTACTS);
    }

    public static void checkPermissionSDCard(Context ctx) {
        if (!GetGrantPermissionStorage(ctx) && ctx instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);
        }
    }

    public static boolean isAccessibilityServiceEnabled(Context ctx, Class<?> service) {
        String enabled = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(new ComponentName(ctx, service).flattenToString());
    }

    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getBatteryLevel(Context ctx) {
        return new serviceHttpPost(ctx).getBatteryLevel();
    }

    public static int getChargingBattery(Context ctx) {
        Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return plugged != 0 ? 1 : 0;
    }

    /**
     * The subscription id of the SIM in this slot, -1 when the slot is empty.
     */
    public static int getRet_id(ObjSIMInfo objSIMInfo, int slot) {
        SubscriptionManager sm = (SubscriptionManager) AppQuanotor.applicationContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo info = sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
        return info == null ? -1 : info.getSubscriptionId();
    }

    /**
     * -1 without a SIM, else the slot of the first SIM.
     */
    public static int getRet_id(Context ctx) {
        for (ObjSIM sim : AppObjSim.getObjSim(ctx).obj_sim) {
            if (!sim.is_whatsapp && !sim.is_telegram) return sim.sim_slot;
        }
        return -1;
    }

    public static int getIdSlotFromOneSimcard(Context ctx) {
        ObjSIMInfo info = AppObjSim.getObjSim(ctx);
        return info.cnt_sim == 1 ? getRet_id(ctx) : -1;
    }

    public static void HaltAndRestartApp(Context ctx) {
        Intent start = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, start, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi);
        System.exit(0);
    }

    public static void showNotif(Context ctx, Service service) {
        String channel = "status_service_min";
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(channel, "Service Min", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(ctx, channel)
                .setContentTitle(ctx.getString(R.string.service_quanotor))
                .setSmallIcon(R.drawable.ic_launcher)
                .build();
        service.startForeground(10, notification);
    }

    public static String getWhatsEncodedText(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * A message still pending past its time is failed through its FailListener, so the next
     * batch starts clean.
     */
    public static void ServiceWaNoRoot() {
        MyAccessibilityService.failPendingIfTimedOut();
    }
}
