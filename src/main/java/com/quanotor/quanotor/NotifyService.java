package com.quanotor.quanotor;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.obj_db.DBSmsReceive;
import com.quanotor.quanotor.services.sms_receive_send;
import com.quanotor.quanotor.utils.AppObjSim;

/**
 * Forwards a message that a messenger entry's package posts as a notification.
 */
public class NotifyService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("send_inbox_whatsapp_noroot", false)) return;
        for (ObjSIM sim : AppObjSim.getObjSim(this).obj_sim) {
            if ((sim.is_whatsapp || sim.is_telegram) && sim.whatsappName.equals(sbn.getPackageName())) {
                Bundle extras = sbn.getNotification().extras;
                DBSmsReceive t = new DBSmsReceive();
                t.date = Utils.getNowDate();
                t.phone = String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE));
                t.msg = String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT));
                t.tip_send = sim.type;
                t.dir = "in";
                // The same message posted again has the same id, which the unique index drops.
                t.id_from_app = sbn.getKey() + "|" + sbn.getNotification().when;
                AppDatabase.getDatabase(this).smsModelReceive().insertSms(t);
                sms_receive_send.Sms_receive_send(getApplicationContext(), new Intent(getApplicationContext(), sms_receive_send.class));
            }
        }
    }
}
