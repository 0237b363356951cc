package com.quanotor.quanotor.services;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.mediatek.telephony.SmsManagerEx;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.db.DatabaseManager;
import com.quanotor.quanotor.db.db_bt;
import com.quanotor.quanotor.obj.ObjSIMInfo;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.serviceHttpPost;
import com.quanotor.quanotor.utils.AppObjSim;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class sms_send extends JobIntentService {

    Context ctx;
    final String TAG = "IS sms_send";
    /**
     * Job id 2 must stay the same on every enqueue of this service. JobIntentService rejects a
     * different id for a class it already knows.
     */
    public static void Sms_send(Context context, Intent work) {
        enqueueWork(context, sms_send.class, 2, work);
    }
    // data payload sent on port 9200 for "[ping]" messages
    final byte[] payload = new byte[]{ 0x0a, 0x06, 0x03, -80, -81, -126, 0x03, 0x06, 0x6a, 0x00, 0x05 };

    String DELIVERED = "SMS_DELIVERED", SENT = "SMS_SENT";
    boolean is_start = false;

    @Override
    protected void onHandleWork(Intent intent) {
        if (!Utils.GetGrantPermission(this)) return;
        is_start = true;
        ctx = this;
        Utils.Logd(TAG, "start SEND SMS " );
        getSMSNew();

        is_start = false;
    }
    /**
     * Sends every message returned by getSmsForSend, one at a time. The outcome of each is stored
     * back on its row before the next one starts.
     */
    void getSMSNew()
    {
        boolean is_multi = false, is_pause = false;
        int pause_sec = 1;
        String s_sended_min = "", s_pause_sec = "";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        is_multi        = sharedPref.getBoolean("multi_sim", true);
        is_pause        = sharedPref.getBoolean("pause_sms", false);
        // A missing or non-numeric pause_sec leaves the pause at 1 second.
        try {
            s_pause_sec     = sharedPref.getString("pause_sec", "1");
            pause_sec = Integer.valueOf(s_pause_sec);
        } catch (Exception ex) { }
        // A sended_min below 1 is rewritten as "1". A non-numeric value throws, is ignored, and
        // stays as it is.
        try {
            s_sended_min = sharedPref.getString("sended_min", "60");
            Utils.Logd(TAG, "sended_min " + s_sended_min);
            if (Integer.valueOf(s_sended_min) < 1) {
                Utils.Logd(TAG, "sended_min default ");
                SharedPreferences.Editor ed = sharedPref.edit();
                ed.putString("sended_min", "1");
                ed.commit();
                ed.apply();
            }
        } catch (Exception ex) {}

        // 1 when the last processed message was handed over for sending
        int sms_cnt = 0;
        int cntParts = 1;

        SmsManager sms = SmsManager.getDefault();

        AppDatabase db_sms = AppDatabase.getDatabase(ctx);
        int cntTask = db_sms.smsModel().getCntTask();
        Utils.saveText(ctx, "task", String.valueOf(cntTask));
        // Announces the start of a send run to listeners of "net.quanotor", with task set to 1 and
        // an empty message.
        Intent send_intent = new Intent("net.quanotor");
        send_intent.putExtra("task", 1);
        send_intent.putExtra("msg", "");
        sendBroadcast(send_intent);
        ObjSIMInfo objSim = AppObjSim.getObjSim(ctx);

        // With no SIM info the method returns before deleting or sending anything, so queued
        // messages stay for a later run.
        if (objSim.obj_sim.size() == 0) { AppObjSim.destroyInstance(); return; }

        // The delete runs before fetching the send list, so rows it removes are never sent.
        db_sms.smsModel().delSms();

        for (DBSmsSend sms_obj : db_sms.smsModel().getSmsForSend()) {
            int status = -2;
            Exception error = null;
            try {
                int id = sms_obj.id;
                String phone = sms_obj.phone;
                String msga = sms_obj.msg;
                int is_deliv = sms_obj.is_deliv;
                int slotsim = sms_obj.slotsim;

                if (!phone.equals("") && !msga.equals("")) {

                    ArrayList<String> parts;
                    if (objSim.is_mediatek) {
                        parts = SmsManagerEx.getDefault().divideMessage(msga);
                    } else {
                        parts = sms.divideMessage(msga);
                    }

                    ArrayList<PendingIntent> deliveredIntents = new ArrayList<>(parts.size());
                    // A ping always requests a delivery report, because its data send reads
                    // deliveredIntents.get(0). Otherwise the list stays empty and is only passed
                    // on when is_deliv is 1.
                    if ((is_deliv == 1)||(msga.equals("[ping]"))) {
                        for (int j = 0; j < parts.size(); j++) {
                            // Only the last part gets a PendingIntent and earlier parts get null,
                            // so the receiver fires once per message rather than once per part.
                            // For example, a text split into 3 parts yields [null, null, intent].
                            if (j == parts.size() - 1) {
                                Intent intent = new Intent(this, SmsDeliveredReceiver.class);
                                // The action carries the message id because all these
                                // PendingIntents share request code 0 and flags 0. Intents
                                // differing only in extras would collapse into one, and every
                                // message would report the same id.
                                intent.setAction(DELIVERED + "_" + id);
                                intent.putExtra("id", id);
                                deliveredIntents.add(PendingIntent.getBroadcast(this, 0, intent, 0));
                            } else {
                                deliveredIntents.add(null);
                            }
                        }
                    }
                    ArrayList<PendingIntent> sentIntents = new ArrayList<>(parts.size());
                    for (int j = 0; j < parts.size(); j++) {
                        if (j == parts.size() - 1) {
                            Intent intent = new Intent(this, SmsSendReceiver.class);
                            intent.setAction(SENT + "_" + id);
                            intent.putExtra("id", id);
                            sentIntents.add(PendingIntent.getBroadcast(this, 0, intent, 0));
                        } else {
                            sentIntents.add(null);
                        }
                    }

                    cntParts = parts.size();

                    Utils.Logd(TAG, "sms id=" + id + ", phone=" + phone + " PARTS:" + String.valueOf(parts.size()) + " is_mediatek:" + objSim.is_mediatek);

                    try {
                        // A USSD request is dialled through the subscription branch below.
                        if (objSim.is_mediatek && !msga.equals("[ussd]")) {
                            SmsManagerEx smsManagerEx = SmsManagerEx.getDefault();
                            // When the requested slot has no SIM entry, no send call is made.
                            if (objSim.obj_sim.get(slotsim) != null) {
                                int sl_id = Utils.getRet_id(objSim, slotsim);
                                if (msga.equals("[ping]")) {
                                    // A "[ping]" text is 6 characters and always divides into one
                                    // part, so index 0 is both the first and the last entry. Both
                                    // lists hold the real intent there.
                                    smsManagerEx.sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveredIntents.get(0), sl_id);
                                } else {
                                    if (is_deliv == 1) {
                                        smsManagerEx.sendMultipartTextMessage(phone, null, parts, sentIntents, deliveredIntents, sl_id);
                                    } else {
                                        smsManagerEx.sendMultipartTextMessage(phone, null, parts, sentIntents, null, sl_id);
                                    }
                                }
                            }
                        } else if (objSim.is_subscription) {
                            Utils.Logd("TAG", "is_dualsim slotsim=" + slotsim);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                int sl_id = Utils.getRet_id(objSim, slotsim);
                                Utils.Logd(TAG, "0 - " + msga);
                                SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(sl_id);
                                if (msga.equals("[ping]")) {
                                    smsManager.sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveredIntents.get(0));
                                }else if (msga.equals("[ussd]")) {
                                    Utils.Logd(TAG, "1 - " + msga);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                                        if (telephonyManager != null) {
                                            telephonyManager = telephonyManager.createForSubscriptionId(sl_id);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                    Utils.Logd(TAG, msga + " sendUssdRequest");
                                                    telephonyManager.sendUssdRequest(phone, new TelephonyManager.UssdResponseCallback() {
                                                        @Override
                                                        public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
                                                            super.onReceiveUssdResponse(telephonyManager, request, response);
                                                            Utils.Logd(TAG, "USSD request=" + request + " response=" + response);
                                                        }

                                                        @Override
                                                        public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
                                                            super.onReceiveUssdResponseFailed(telephonyManager, request, failureCode);
                                                            Utils.Logd(TAG, "USSD request=" + request + " failureCode=" + failureCode);
                                                        }
                                                    }, new Handler(Looper.getMainLooper()));
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    Utils.Logd(TAG, "NOT - " + msga);
                                    if (is_deliv == 1) {
                                        smsManager.sendMultipartTextMessage(phone, null, parts, sentIntents, deliveredIntents);
                                    } else {
                                        smsManager.sendMultipartTextMessage(phone, null, parts, sentIntents, null);
                                    }
                                }
                            }
                        } else {
                            if (msga.equals("[ping]")) {
                                SmsManager.getDefault().sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveredIntents.get(0));
                            } else {
                                if (is_deliv == 1) {
                                    sms.sendMultipartTextMessage(phone, null, parts, sentIntents, deliveredIntents);
                                } else {
                                    sms.sendMultipartTextMessage(phone, null, parts, sentIntents, null);
                                }
                            }
                        }
                        // sms_cnt and status are set only after the send call returns without
                        // throwing. Any exception leaves status at -2 and records the error.
                        sms_cnt = 1;
                        status = 1;
                    }catch (Exception ex) {
                        sms_cnt = 0;
                        error = ex;
                    }
                }
                else {
                    Utils.Logd(TAG, "sms id=" + id + ", phone=" + phone);
                    Utils.Logd(TAG, "Не отправлена потому что пустое сообщение либо номер телефона");

                    sms_cnt = 0;
                    cntParts = 1;
                    status = -2;
                }
            }
            catch (Exception ex) {
                sms_cnt = 0;
                cntParts = 1;
                error = ex;
            }

            // Status -2 marks a failed message: unread, with an error date. Status 1 marks it as
            // handed over and read.
            if (error == null) {
                try {
                    sms_obj.status = status;
                    sms_obj.parts = cntParts;
                    if (status == -2) {
                        sms_obj.is_read = false;
                        sms_obj.date_error = Utils.getNowDate();
                    } else {
                        sms_obj.is_read = true;
                    }
                    db_sms.smsModel().updateSMSSend(sms_obj);
                } catch (Exception ex) {
                    error = ex;
                }
            }

            // This second update also runs when the first update failed. If it throws again, the
            // exception leaves the loop and the method.
            if (error != null) {
                sms_obj.status = -2;
                sms_obj.parts = cntParts;
                sms_obj.is_read = false;
                sms_obj.date_error = Utils.getNowDate();
                db_sms.smsModel().updateSMSSend(sms_obj);
                serviceHttpPost.sendMsgNew("Error SEND: " + error.getMessage());
            }

            // The pause applies after every message, including the last one.
            if (is_pause) {
                Utils.Logd(TAG, "pause_time=" + pause_sec);
                try { TimeUnit.SECONDS.sleep(pause_sec); } catch (InterruptedException e) { e.printStackTrace(); }
            }
        }
        // Only the last message decides whether the completion notice is sent.
        if (sms_cnt != 0) {
            serviceHttpPost.sendMsgNew(getString(R.string.send_task));
        }

        try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
    }

    /**
     * Sends every sms_send row with status 0 through the SQLite helper. Each row's status, part
     * count and read flag are updated in turn.
     */
    void getSMS()
    {

        boolean is_dualsim = false, is_multi = false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        is_multi   = sharedPref.getBoolean("multi_sim", true);
        String s_sended_min = "";
        // Here the minimum is 2: a smaller value is stored as "2", and a non-numeric value is left
        // unchanged.
        try {
            s_sended_min = sharedPref.getString("sended_min", "60");
            Utils.Logd("TAG", "sended_min " + s_sended_min);
            if (Integer.valueOf(s_sended_min) < 2) {
                Utils.Logd("TAG", "sended_min default ");
                SharedPreferences.Editor ed = sharedPref.edit();
                ed.putString("sended_min", "2");
                ed.commit();
                ed.apply();
            }
        } catch (Exception ex) {}
        // Dual-SIM routing is used only when multi_sim is on, the API level is at least 22, and
        // the device reports more than one possible subscription.
        if (is_multi && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(ctx);
            int num_sim  = localSubscriptionManager.getActiveSubscriptionInfoCountMax();
            is_dualsim = (num_sim>1);
        }

        DatabaseManager.initializeInstance(new db_bt(this));
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // 1 when the last processed row was handed over for sending
        int sms_cnt = 0;
        new serviceHttpPost(this);

        // Only rows with status 0 are read, in id order. Rows that are never updated are picked up
        // again on the next run.
        Cursor cursor = db.rawQuery("select _id,  slotsim, date_send, phone, msg, is_deliv from sms_send where status=0 order by _id  ",null);

        if (cursor.moveToFirst()) {
            try {
                SmsManager sms = SmsManager.getDefault();
                while (true) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));
                    String msga = cursor.getString(cursor.getColumnIndex("msg"));
                    int is_deliv = cursor.getInt(cursor.getColumnIndex("is_deliv"));
                    int slotsim = cursor.getInt(cursor.getColumnIndex("slotsim"));
                    // Reset for each row, so after the loop it reflects the last row only.
                    sms_cnt = 0;

                    int status;
                    int cntParts;
                    if (!phone.equals("") && !msga.equals("")) {

                        ArrayList<String> parts = sms.divideMessage(msga);

                        ArrayList<PendingIntent> deliveredIntents = new ArrayList<>(parts.size());
                        if ((is_deliv == 1)||(msga.equals("[ping]"))) {
                            for (int j = 0; j < parts.size(); j++) {
                                if (j == parts.size() - 1) {
                                    Intent intent = new Intent(this, SmsDeliveredReceiver.class);
                                    intent.setAction(DELIVERED + "_" + id);
                                    intent.putExtra("id", id);
                                    intent.putExtra("phone", phone);
                                    deliveredIntents.add(PendingIntent.getBroadcast(this, 0, intent, 0));
                                } else {
                                    deliveredIntents.add(null);
                                }
                            }
                        }

                        ArrayList<PendingIntent> sentIntents = new ArrayList<>(parts.size());
                        for (int j = 0; j < parts.size(); j++) {
                            if (j == parts.size() - 1) {
                                Intent intent = new Intent(this, SmsSendReceiver.class);
                                intent.setAction(SENT + "_" + id);
                                intent.putExtra("id", id);
                                intent.putExtra("phone", phone);
                                intent.putExtra("msg", msga);
                                sentIntents.add(PendingIntent.getBroadcast(this, 0, intent, 0));
                            } else {
                                sentIntents.add(null);
                            }
                        }

                        cntParts = parts.size();
                        Utils.Logd("TAG", "sms id=" + id + ", phone=" + phone + " PARTS:" + String.valueOf(parts.size()) + " is_mediatek:0");
                        Utils.Logd("TAG", "sms text=" + msga);

                        if (is_dualsim) {
                            Utils.Logd("TAG", "is_dualsim slotsim=" + slotsim);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                // Slot 1 is sent with the subscription in slot 1, and every
                                // other slot value with the subscription in slot 0.
                                SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(Utils.getRet_id(AppObjSim.getObjSim(this), slotsim==1 ? 1 : 0));
                                if (msga.equals("[ping]")) {
                                    smsManager.sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveredIntents.get(0));
                                } else {
                                    if (is_deliv == 1) {
                                        smsManager.sendMultipartTextMessage(phone, null, parts, sentIntents, deliveredIntents);
                                    } else {
                                        smsManager.sendMultipartTextMessage(phone, null, parts, sentIntents, null);
                                    }
                                }
                            }
                        } else {
                            if (msga.equals("[ping]")) {
                                SmsManager.getDefault().sendDataMessage(phone, null, (short) 9200, payload, sentIntents.get(0), deliveredIntents.get(0));
                            } else {
                                if (is_deliv == 1) {
                                    sms.sendMultipartTextMessage(phone, null, parts, sentIntents, deliveredIntents);
                                } else {
                                    sms.sendMultipartTextMessage(phone, null, parts, sentIntents, null);
                                }
                            }
                        }
                        sms_cnt = 1;
                        status = 1;
                    }
                    else {
                        Utils.Logd("TAG", "sms id=" + id + ", phone=" + phone);
                        Utils.Logd("TAG", "Не отправлена потому что пустое сообщение либо номер телефона");

                        status = -2;
                        cntParts = 1;
                    }

                    ContentValues values = new ContentValues();
                    values.put("status", String.valueOf(status));
                    values.put("parts", cntParts);

                    // Status -2 clears is_read and records the error time. Any other status sets
                    // is_read to 1.
                    if (status == -2) {
                        values.put("is_read", 0);
                        values.put("date_error", Utils.getNowDate());
                    } else {
                        values.put("is_read", 1);
                    }
                    // The id is read as a string from the cursor and is quoted into the where
                    // clause.
                    db.update("sms_send", values, "_id= '" + id + "'", null);

                    values.clear();
                    if (!cursor.moveToNext()) break;
                }
            }
            catch (Exception ex) {
                Intent send_intent = new Intent("net.quanotor");
                send_intent.putExtra("task", -1);
                send_intent.putExtra("msg", "Error SEND: " + ex.getMessage());
                sendBroadcast(send_intent);
            }
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();

        // The completion broadcast is sent only when the last row processed was handed over for
        // sending.
        if (sms_cnt != 0) {
            Intent send_intent = new Intent("net.quanotor");
            send_intent.putExtra("task", -1);
            send_intent.putExtra("msg", getString(R.string.send_task));
            sendBroadcast(send_intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
