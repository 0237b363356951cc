package com.quanotor.quanotor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.obj.ObjSIMInfo;

import java.util.List;

/**
 * The cached list of this phone's SIM cards and installed messengers, one ObjSIM each.
 */
public class AppObjSim {
    private static ObjSIMInfo objSIMInfo;

    public static synchronized ObjSIMInfo getObjSim(Context ctx) {
        if (objSIMInfo == null) {
            objSIMInfo = create(ctx.getApplicationContext());
        }
        return objSIMInfo;
    }

    public static synchronized void destroyInstance() {
        objSIMInfo = null;
    }

    private static ObjSIMInfo create(Context ctx) {
        ObjSIMInfo info = new ObjSIMInfo();
        info.id_install = Utils.loadText(ctx, "android_id_install");
        info.is_mediatek = Build.HARDWARE.toLowerCase().startsWith("mt");
        info.is_subscription = true;

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionManager sm = (SubscriptionManager) ctx.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        info.max_sim = sm.getActiveSubscriptionInfoCountMax();
        List<SubscriptionInfo> subscriptions = null;
        try {
            subscriptions = sm.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            Utils.Logd("AppObjSim", "no phone permission");
        }
        if (subscriptions != null) {
            for (SubscriptionInfo si : subscriptions) {
                ObjSIM sim = new ObjSIM();
                sim.sim_slot = si.getSimSlotIndex();
                sim.id = sim.sim_slot + 1;
                // getSMSNew and set_limit address slot 1 by the install id plus "-1".
                sim.android_id_install = info.id_install + (sim.sim_slot == 1 ? "-1" : "");
                sim.id_sim = String.valueOf(si.getIccId());
                sim.OperatorName = String.valueOf(si.getCarrierName());
                sim.id_country = String.valueOf(si.getCountryIso());
                sim.id_operator = si.getMccString() + si.getMncString();
                sim.isRoaming = sm.isNetworkRoaming(si.getSubscriptionId());
                try {
                    sim.setPhone_number(tm.createForSubscriptionId(si.getSubscriptionId()).getLine1Number());
                } catch (SecurityException ignore) {
                }
                info.obj_sim.add(sim);
            }
        }
        info.cnt_sim = info.obj_sim.size();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        addMessenger(ctx, info, 1, sp.getString("WA1", "com.whatsapp"));
        addMessenger(ctx, info, 2, sp.getString("WA2", "com.whatsapp.w4b"));
        addMessenger(ctx, info, 3, "org.telegram.messenger");
        info.max_wa = 3;
        return info;
    }

    /**
     * Type 1 and 2 are the two WhatsApp packages, 3 is Telegram; only an installed one is added.
     */
    private static void addMessenger(Context ctx, ObjSIMInfo info, int type, String packageName) {
        PackageInfo pi;
        try {
            pi = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        ObjSIM sim = new ObjSIM();
        sim.type = type;
        sim.id = type + 2;
        sim.is_whatsapp = type != 3;
        sim.is_telegram = type == 3;
        sim.whatsappName = packageName;
        sim.OperatorName = packageName;
        sim.whatsappVersion = String.valueOf(pi.versionName);
        sim.whatsappCode = pi.versionCode;
        sim.android_id_install = info.id_install + "-" + packageName;
        info.obj_sim.add(sim);
        info.cnt_wa++;
    }
}
