package com.quanotor.quanotor.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.JobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj.ObjCode;
import com.quanotor.quanotor.obj.ObjGetSMS;
import com.quanotor.quanotor.obj.ObjGetSMSData;
import com.quanotor.quanotor.obj.ObjSIMInfo;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.serviceHttpPost;
import com.quanotor.quanotor.utils.AppObjSim;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class set_new_sms extends JobIntentService {
    static final String TAG = "set_new_sms";

    String SENT = "SMS_SENT";
    String DELIVERED = "SMS_DELIVERED";
    SharedPreferences sp;
    Context ctx;
    int sendMig = 0;

    String dop_nameSIM1 = "";
    String dop_nameSIM2 = "";

    String auth_codeWA1 = "";
    String auth_codeWA2 = "";

    public static void Set_new_sms(Context ctx, Intent intent) {
        Utils.Logd(TAG, "Set_new_sms");
        // JobIntentService needs the same job id every time work is enqueued for this class, so 1
        // must not change.
        enqueueWork(ctx, set_new_sms.class, 1, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Utils.Logd(TAG, "onHandleWork");

        ctx = this;

        StartTaskNewMessage(this, intent);
    }

    public static void StartTaskNewMessage(Context ctx, Intent intent) {
        Utils.Logd(TAG, "Set_new_sms StartTaskNewMessage");
        // Any TIP other than 1, including a missing extra, becomes 0. Later checks therefore only
        // need to compare with 1.
        int sendMig = intent.getIntExtra("TIP", 0);
        if (sendMig != 1) sendMig = 0;
        Utils.Logd(TAG, "sendMig=" + sendMig);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean work_in_rouming = sp.getBoolean("work_in_rouming", false);

        // Without permissions the run ends silently, with no message to the server.
        if (!Utils.GetGrantPermission(ctx)) {
            return;
        }

        // With no connection, the run ends after one status message and touches no SIM.
        if (!Utils.isInternetConnected(ctx)) {
            String identificator = "get_sms: No internet connection!";
            serviceHttpPost.sendMsgNew(identificator);
            return;
        }

        ObjSIMInfo m = AppObjSim.getObjSim(ctx);

        Utils.Logd("TAG", " set_new_sms " + m.obj_sim.size());
        // An empty SIM list may be a stale cached instance, so it is rebuilt once before giving
        // up.
        if (m.obj_sim.size() == 0) {
            AppObjSim.destroyInstance();
            m = AppObjSim.getObjSim(ctx);
        }

        // With still no SIMs, this is only reported. The loop below then runs zero times, but
        // TIP=1 still restarts myService.
        if (m.obj_sim.size() == 0) {
            serviceHttpPost.sendMsgNew(": get_sms (not found sim)");
        }

        // The mode is read once before the loop. getSMSNew may store a new mode from the server
        // during this loop, but the remaining SIMs still use this value, and the change takes
        // effect only on the next run.
        int is_socket = AppQuanotor.getInstance().getIs_socket();
        for (int i = 0; i < m.obj_sim.size(); i++) {
            // A roaming SIM with work_in_rouming off only gets a notice, and its slot is shown
            // 1-based, so slot 0 prints as SIM1.
            if (m.obj_sim.get(i).isRoaming && !work_in_rouming) {
                serviceHttpPost.sendMsgNew(ctx.getString(R.string.zapret_raboty_v_rouminge)
                        + " (SIM" + (m.obj_sim.get(i).sim_slot + 1) + ")");
            } else {
                // Mode 0 polls over HTTP and mode 1 asks over the socket. Mode 2 uses the socket
                // only when the intent carried TIP=1. Any other mode does nothing for the SIM.
                if (is_socket == 1) {
                    getSMSNewSocket(ctx, i, m);
                } else if (is_socket == 0) {
                    getSMSNew(ctx, i, m);
                } else if (is_socket == 2) {
                    if (sendMig == 1) {
                        getSMSNewSocket(ctx, i, m);
                    } else {
                        // In mode 2 without TIP=1, nothing is fetched, and one status line is sent
                        // for the whole run rather than one per SIM.
                        if (i == 0) {
                            serviceHttpPost.sendMsgNew(": ~get_sms~");
                        }
                    }
                }
            }
        }

        // After the loop, TIP=1 restarts myService with TIP=1. From Android O on, a service
        // started from the background must go through startForegroundService.
        if (sendMig == 1) {
            Intent in = new Intent(ctx, myService.class);
            in.putExtra("TIP", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(in);
            } else {
                ctx.startService(in);
            }
        }
    }


    /**
     * Unlike getSMSNewSocket, the token here is the saved install id, and "ids" lists each SIM id
     * unchanged.
     */
    public static void getTaskSocket(Context ctx, ObjSIMInfo m) {
        String android_id_install = Utils.loadText(ctx, "android_id_install");
        int batLevel = Utils.getBatteryLevel(ctx);
        int charging = Utils.getChargingBattery(ctx);

        JSONArray jsonArray = new JSONArray();
        try {
            for (int p = 0; p < m.obj_sim.size(); p++) {
                JSONObject jsonObjectSim = new JSONObject();
                jsonObjectSim.put("id", m.obj_sim.get(p).android_id_install);
                jsonArray.put(jsonObjectSim);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utils.Logd(TAG, e.getMessage());
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("token", android_id_install);
            jo.put("is_socket", AppQuanotor.getInstance().getIs_socket());
            jo.put("bat", batLevel);
            jo.put("charging", charging);
            jo.put("ids", jsonArray);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utils.Logd(TAG, e.getMessage());
        }

        AppQuanotor.getInstance().getmSocket().emit("getTask", jo);
    }

    public static void getSMSNewSocket(Context ctx, int i, ObjSIMInfo m) {
        int batLevel = Utils.getBatteryLevel(ctx);
        int charging = Utils.getChargingBattery(ctx);

        JSONArray jsonArray = new JSONArray();
        try {
            for (int p = 0; p < m.obj_sim.size(); p++) {
                JSONObject jsonObjectSim = new JSONObject();
                // Every occurrence of m.id_install is removed from each SIM id. The "ids" list
                // therefore carries only what is left of each id, while "token" keeps the full id.
                jsonObjectSim.put("id", m.obj_sim.get(p).android_id_install
                        .replace(m.id_install, "")
                );
                jsonArray.put(jsonObjectSim);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utils.Logd(TAG, e.getMessage());
        }

        JSONObject jo = new JSONObject();
        try {
            // SetNewSMS finds the SIM by comparing the received token with android_id_install, so
            // this must stay the full, unstripped id.
            jo.put("token", m.obj_sim.get(i).android_id_install);
            jo.put("is_socket", AppQuanotor.getInstance().getIs_socket());
            jo.put("bat", batLevel);
            jo.put("charging", charging);
            jo.put("ids", jsonArray);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utils.Logd(TAG, e.getMessage());
        }

        AppQuanotor.getInstance().getmSocket().emit("getTask", jo);
    }

    /**
     * Получение ответа от сервера
     *
     * @param data  ответ сервера
     */
    public static void SetNewSMS(Context ctx, ObjGetSMS data) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

        ObjSIMInfo m = AppObjSim.getObjSim(ctx);

        // sim_i - порядковый номер сим-карты в массиве (0,1,...), не ID и не слот
        int sim_i = 0;
        // sim_i is an index into obj_sim. If the token matches no SIM it stays 0, so the first SIM
        // is used. If several SIMs match, the last one wins.
        for (int i = 0; i < m.obj_sim.size(); i++) {
            if (data != null && m.obj_sim.get(i).android_id_install.equals(data.getToken())) {
                sim_i = i;
            }
        }

        String dop_name = sp.getString("dop_name", "");
        String dop_name2 = sp.getString("dop_name2", "");
        String dop_nameWA1 = sp.getString("dop_nameWA1", "");
        String dop_nameWA2 = sp.getString("dop_nameWA2", "");
        String dop_nameTelegram = sp.getString("dop_nameTelegram", "");

        try {

            if (data != null) {
                if (data.getCode() == 0) {
                    // Status text, dop_name and limits are stored before any message is inserted.
                    setStandart(ctx, data, m, sim_i, sp, dop_name, dop_name2, dop_nameWA1, dop_nameWA2, dop_nameTelegram);

                    // отправка сообщения для Main экрана
                    Intent intent = new Intent("net.quanotor");
                    // task=1 with an empty msg is the broadcast the main screen listens for. It is
                    // sent before the rows below are written.
                    intent.putExtra("task", 1);
                    intent.putExtra("msg", "");
                    ctx.sendBroadcast(intent);

                    AppDatabase db = AppDatabase.getDatabase(ctx);
                    JSONArray jsonArray = new JSONArray();
                    for (ObjGetSMSData item : data.getData()) {
                        int l_id = item.getId();
                        String l_phone = item.getPhone();
                        String l_msg = item.getMsg();
                        int l_is_deliv = item.getIsDeliv();

                        DBSmsSend smsSend = new DBSmsSend();
                        smsSend.id = l_id;
                        smsSend.slotsim = m.obj_sim.get(sim_i).sim_slot;
                        smsSend.phone = l_phone;
                        smsSend.msg = l_msg;
                        smsSend.status = 0;
                        smsSend.priority = item.getPriority();

                        // Per-message tip_send 1 stores the row with status -100 and is_deliv
                        // forced to 1.
                        if (item.getTipSend() == 1) {
                            smsSend.status = -100;
                            l_is_deliv = 1;
                        }

                        // A positive batch type overrides each message's own tip_send and applies
                        // the same -100 status and is_deliv 1.
                        if (data.getType() > 0) {
                            smsSend.tip_send = data.getType();
                            smsSend.status = -100;
                            l_is_deliv = 1;
                        } else {
                            smsSend.tip_send = item.getTipSend();
                        }

                        smsSend.is_read = false;
                        smsSend.is_deliv = l_is_deliv;
                        smsSend.date_create = Utils.getNowDate();
                        // Each message is stored before its id is added to the confirmation list.
                        // If an insert throws, the outer catch skips setConfirm, so none of the
                        // batch is confirmed.
                        db.smsModel().insertSmsSend(smsSend);

                        JSONObject jsonObjectSim = new JSONObject();
                        jsonObjectSim.put("id", l_id);
                        jsonArray.put(jsonObjectSim);
                    }

                    Utils.Logd("TAG", "RESP=" + new Gson().toJson(data));
                    // An empty batch sends no confirmation.
                    if (jsonArray.length() > 0) {
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("token", data.getToken());
                            jo.put("param_json", jsonArray);
                            // The confirmation is sent under the token the server sent, so it
                            // refers to the same SIM. Failures here are only logged, not reported.
                            AppQuanotor.getInstance().getmSocket().emit("setConfirm", jo);
                        } catch (Exception e) {
                            Utils.Logd("ERROR setConfirm", " " + e.getMessage());
                        }
                    }
                } else {
                    // A non-zero code means the server refused. Its error text is forwarded and
                    // nothing is stored.
                    String identificator = "ERROR2 get_sms: " + data.getError();
                    serviceHttpPost.sendMsgNew(identificator);
                }
            }
        } catch (Exception ex) {
            Utils.Logd("ERROR get_sms", " " + ex.getMessage());
            String identificator = "ERROR1 get_sms: " + ex.getMessage();
            serviceHttpPost.sendMsgNew(identificator);
        }

    }


    /**
     * SIMs are keyed by id here. Id 1 maps to the plain keys, id 2 to the keys ending in 2, id 3
     * to WA_limit1 and id 4 to WA_limit2. Nothing is stored unless the entry is WhatsApp or
     * Telegram.
     */
    private static void setWhatsAppDynamic(Context ctx, ObjGetSMS data, ObjSIMInfo m, int sim_i, SharedPreferences sp, String dop_name, String dop_name2, String dop_nameWA1, String dop_nameWA2) {
        if (data.getData().size() > 0) {
            if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
                serviceHttpPost.sendMsgNew(": ~get_" + m.obj_sim.get(sim_i).whatsappName + " (" + data.getData().size() + ")");
            }
        } else {
            if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
                serviceHttpPost.sendMsgNew(": ~get_" + m.obj_sim.get(sim_i).whatsappName);
            }
        }

        if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
            if (m.obj_sim.get(sim_i).id == 1) {
                if (!dop_name.equals(data.getDop_name())) {
                    sp.edit().putString("dop_name", data.getDop_name()).apply();
                }
            }
            if (m.obj_sim.get(sim_i).id == 2) {
                if (!dop_name2.equals(data.getDop_name())) {
                    sp.edit().putString("dop_name2", data.getDop_name()).apply();
                }
            }
            if (m.obj_sim.get(sim_i).id == 3) {
                if (!dop_nameWA1.equals(data.getDop_name())) {
                    sp.edit().putString("dop_nameWA1", data.getDop_name()).apply();
                }
            }
            if (m.obj_sim.get(sim_i).id == 4) {
                if (!dop_nameWA2.equals(data.getDop_name())) {
                    sp.edit().putString("dop_nameWA2", data.getDop_name()).apply();
                }
            }
        }

        if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
            if (m.obj_sim.get(sim_i).id == 3) {
                Utils.saveText(ctx, "WA_limit1", data.getLimit());
                Utils.saveText(ctx, "WA_limit_date1", data.getLimitDate());
                Utils.saveText(ctx, "WA_limit_use1", String.valueOf(data.getLimitUse()));
                Utils.saveText(ctx, "WA_ost1", String.valueOf(data.getOst()));
                Utils.saveText(ctx, "WA_is_limit1", String.valueOf(data.isIsLimit()));
            }
            if (m.obj_sim.get(sim_i).id == 4) {
                Utils.saveText(ctx, "WA_limit2", data.getLimit());
                Utils.saveText(ctx, "WA_limit_date2", data.getLimitDate());
                Utils.saveText(ctx, "WA_limit_use2", String.valueOf(data.getLimitUse()));
                Utils.saveText(ctx, "WA_ost2", String.valueOf(data.getOst()));
                Utils.saveText(ctx, "WA_is_limit2", String.valueOf(data.isIsLimit()));
            }
            if (m.obj_sim.get(sim_i).id == 1) {
                Utils.saveText(ctx, "limit", data.getLimit());
                Utils.saveText(ctx, "limit_date", data.getLimitDate());
                Utils.saveText(ctx, "limit_use", String.valueOf(data.getLimitUse()));
                Utils.saveText(ctx, "ost", String.valueOf(data.getOst()));
                Utils.saveText(ctx, "is_limit", String.valueOf(data.isIsLimit()));
            }
            if (m.obj_sim.get(sim_i).id == 2) {
                Utils.saveText(ctx, "limit2", data.getLimit());
                Utils.saveText(ctx, "limit_date2", data.getLimitDate());
                Utils.saveText(ctx, "limit_use2", String.valueOf(data.getLimitUse()));
                Utils.saveText(ctx, "ost2", String.valueOf(data.getOst()));
                Utils.saveText(ctx, "is_limit2", String.valueOf(data.isIsLimit()));
            }
        }
    }


    /**
     * Messaging accounts are keyed by type: 1 is WA, 2 is WA B and 3 is Telegram, following the
     * log labels. Ordinary SIMs are keyed by sim_slot.
     */
    private static void setStandart(Context ctx, ObjGetSMS data, ObjSIMInfo m, int sim_i, SharedPreferences sp, String dop_name, String dop_name2, String dop_nameWA1, String dop_nameWA2, String dop_nameTelegram) {
        if (data.getData().size() > 0) {
            if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
                if (m.obj_sim.get(sim_i).type == 1) {
                    serviceHttpPost.sendMsgNew(": ~get_WA (" + data.getData().size() + ")");
                }
                if (m.obj_sim.get(sim_i).type == 2) {
                    serviceHttpPost.sendMsgNew(": ~get_WA B (" + data.getData().size() + ")");
                }
                if (m.obj_sim.get(sim_i).type == 3) {
                    serviceHttpPost.sendMsgNew(": ~get_Telegram (" + data.getData().size() + ")");
                }
            } else {
                // The SIM number is added only when the phone has more than one SIM. It is
                // sim_slot + 1, so slot 1 prints as SIM2.
                if (m.cnt_sim > 1) {
                    serviceHttpPost.sendMsgNew(": ~get_sms (SIM" + (m.obj_sim.get(sim_i).sim_slot + 1) + ") (" + data.getData().size() + ")");
                } else {
                    serviceHttpPost.sendMsgNew(": ~get_sms (" + data.getData().size() + ")");
                }
            }
        } else {
            if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
                if (m.obj_sim.get(sim_i).type == 1) {
                    serviceHttpPost.sendMsgNew(": ~get_WA");
                }
                if (m.obj_sim.get(sim_i).type == 2) {
                    serviceHttpPost.sendMsgNew(": ~get_WA B");
                }
                if (m.obj_sim.get(sim_i).type == 3) {
                    serviceHttpPost.sendMsgNew(": ~get_Telegram");
                }
            } else {
                if (m.cnt_sim > 1) {
                    serviceHttpPost.sendMsgNew(": ~get_sms (SIM" + (m.obj_sim.get(sim_i).sim_slot + 1) + ")");
                } else {
                    serviceHttpPost.sendMsgNew(": ~get_sms");
                }
            }
        }

        // dop_name is written only when it differs from the stored value, which avoids needless
        // preference writes.
        if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
            if (m.obj_sim.get(sim_i).type == 1) {
                if (!dop_nameWA1.equals(data.getDop_name())) {
                    sp.edit().putString("dop_nameWA1", data.getDop_name()).apply();
                }
            }
            if (m.obj_sim.get(sim_i).type == 2) {
                if (!dop_nameWA2.equals(data.getDop_name())) {
                    sp.edit().putString("dop_nameWA2", data.getDop_name()).apply();
                }
            }
            if (m.obj_sim.get(sim_i).type == 3) {
                if (!dop_nameTelegram.equals(data.getDop_name())) {
                    sp.edit().putString("dop_nameTelegram", data.getDop_name()).apply();
                }
            }
        } else {
            // Only slots 0 and 1 have a dop_name key, so any other slot keeps none.
            if (m.obj_sim.get(sim_i).sim_slot == 0) {
                if (!dop_name.equals(data.getDop_name())) {
                    sp.edit().putString("dop_name", data.getDop_name()).apply();
                }
            }
            if (m.obj_sim.get(sim_i).sim_slot == 1) {
                if (!dop_name2.equals(data.getDop_name())) {
                    sp.edit().putString("dop_name2", data.getDop_name()).apply();
                }
            }
        }

        // type is used directly as the key suffix. For example, type 3 writes "WA_limit3" and
        // "WA_ost3".
        if (m.obj_sim.get(sim_i).is_whatsapp || m.obj_sim.get(sim_i).is_telegram) {
            int WA_ID = m.obj_sim.get(sim_i).type;
            Utils.saveText(ctx, "WA_limit" + WA_ID, data.getLimit());
            Utils.saveText(ctx, "WA_limit_date" + WA_ID, data.getLimitDate());
            Utils.saveText(ctx, "WA_limit_use" + WA_ID, String.valueOf(data.getLimitUse()));
            Utils.saveText(ctx, "WA_ost" + WA_ID, String.valueOf(data.getOst()));
            Utils.saveText(ctx, "WA_is_limit" + WA_ID, String.valueOf(data.isIsLimit()));
        } else {
            // Slot 0 uses the plain keys, and every other slot shares the keys ending in 2.
            if (m.obj_sim.get(sim_i).sim_slot == 0) {
                Utils.saveText(ctx, "limit", data.getLimit());
                Utils.saveText(ctx, "limit_date", data.getLimitDate());
                Utils.saveText(ctx, "limit_use", String.valueOf(data.getLimitUse()));
                Utils.saveText(ctx, "ost", String.valueOf(data.getOst()));
                Utils.saveText(ctx, "is_limit", String.valueOf(data.isIsLimit()));
            } else {
                Utils.saveText(ctx, "limit2", data.getLimit());
                Utils.saveText(ctx, "limit_date2", data.getLimitDate());
                Utils.saveText(ctx, "limit_use2", String.valueOf(data.getLimitUse()));
                Utils.saveText(ctx, "ost2", String.valueOf(data.getOst()));
                Utils.saveText(ctx, "is_limit2", String.valueOf(data.isIsLimit()));
            }
        }
    }

    /**
     * This polls the HTTP API for one SIM, synchronously on the calling thread. An HTTP failure or
     * an empty body ends it without any message.
     */
    public static void getSMSNew(Context ctx, int i, ObjSIMInfo m) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String dop_name = sp.getString("dop_name", "");
        String dop_name2 = sp.getString("dop_name2", "");

        String android_id_install = Utils.loadText(ctx, "android_id_install");
        // The SIM in slot 1 is addressed by the install id plus "-1", for example "abc" becomes
        // "abc-1". The same id is used for the confirmation below.
        if (m.obj_sim.get(i).sim_slot == 1) android_id_install += "-1";

        int batLevel = Utils.getBatteryLevel(ctx);
        int charging = Utils.getChargingBattery(ctx);

        Response<ObjGetSMS> response = null;
        try {
            response = AppQuanotor.getApiQuanotor().getSMS(android_id_install, batLevel, charging).execute();
            // Only a successful response with a body is processed. Anything else is dropped
            // silently.
            if (response.isSuccessful() && response.body() != null) {

                if (response.body().getCode() == 0) {
                    if (response.body().getData().size() > 0) {
                        if (m.cnt_sim > 1) {
                            serviceHttpPost.sendMsgNew(": get_sms (SIM" + (m.obj_sim.get(i).sim_slot + 1) + ") (" + response.body().getData().size() + ")");
                        } else {
                            serviceHttpPost.sendMsgNew(": get_sms (" + response.body().getData().size() + ")");
                        }
                    } else {
                        if (m.cnt_sim > 1) {
                            serviceHttpPost.sendMsgNew(": get_sms (SIM" + (m.obj_sim.get(i).sim_slot + 1) + ")");
                        } else {
                            serviceHttpPost.sendMsgNew(": get_sms");
                        }
                    }

                    // As in setStandart, dop_name is kept only for slots 0 and 1.
                    if (m.obj_sim.get(i).sim_slot == 0) {
                        if (!dop_name.equals(response.body().getDop_name())) {
                            sp.edit().putString("dop_name", response.body().getDop_name()).apply();
                        }
                    }
                    if (m.obj_sim.get(i).sim_slot == 1) {
                        if (!dop_name2.equals(response.body().getDop_name())) {
                            sp.edit().putString("dop_name2", response.body().getDop_name()).apply();
                        }
                    }

                    Utils.Logd(TAG, "getIs_socket=" + response.body().getIs_socket());
                    // The server chooses the transport mode, and the next StartTaskNewMessage run
                    // follows it.
                    AppQuanotor.getInstance().setIs_socket(response.body().getIs_socket());

                    // Any non-zero slot writes the keys ending in 2, so slots above 1 share them
                    // with slot 1.
                    if (m.obj_sim.get(i).sim_slot != 0) {
                        Utils.saveText(ctx, "limit2", response.body().getLimit());
                        Utils.saveText(ctx, "limit_date2", response.body().getLimitDate());
                        Utils.saveText(ctx, "limit_use2", String.valueOf(response.body().getLimitUse()));
                        Utils.saveText(ctx, "ost2", String.valueOf(response.body().getOst()));
                        Utils.saveText(ctx, "is_limit2", String.valueOf(response.body().isIsLimit()));
                    } else {
                        Utils.saveText(ctx, "limit", response.body().getLimit());
                        Utils.saveText(ctx, "limit_date", response.body().getLimitDate());
                        Utils.saveText(ctx, "limit_use", String.valueOf(response.body().getLimitUse()));
                        Utils.saveText(ctx, "ost", String.valueOf(response.body().getOst()));
                        Utils.saveText(ctx, "is_limit", String.valueOf(response.body().isIsLimit()));
                    }

                    // отправка сообщения для Main экрана
                    Intent intent = new Intent("net.quanotor");
                    intent.putExtra("task", 1);
                    intent.putExtra("msg", "");
                    ctx.sendBroadcast(intent);

                    AppDatabase db = AppDatabase.getDatabase(ctx);
                    JSONArray jsonArray = new JSONArray();
                    // Each row is inserted before its id is queued for confirmation. If an insert
                    // throws, the outer catch reports the error and nothing in the batch is
                    // confirmed.
                    for (ObjGetSMSData data : response.body().getData()) {
                        int l_id = data.getId();
                        String l_phone = data.getPhone();
                        String l_msg = data.getMsg();
                        int l_is_deliv = data.getIsDeliv();

                        DBSmsSend smsSend = new DBSmsSend();
                        smsSend.id = l_id;
                        smsSend.slotsim = m.obj_sim.get(i).sim_slot;
                        smsSend.phone = l_phone;
                        smsSend.msg = l_msg;
                        smsSend.status = 0;
                        smsSend.is_read = false;
                        smsSend.is_deliv = l_is_deliv;
                        smsSend.tip_send = data.getTipSend();
                        smsSend.date_create = Utils.getNowDate();
                        smsSend.priority = data.getPriority();
                        db.smsModel().insertSmsSend(smsSend);

                        JSONObject jsonObjectSim = new JSONObject();
                        jsonObjectSim.put("id", l_id);
                        jsonArray.put(jsonObjectSim);
                    }

                    String respJson = new Gson().toJson(response.body());
                    Utils.Logd("TAG", "RESP=" + respJson);
                    // Confirmation is requested only when at least one message was stored.
                    if (jsonArray.length() > 0) {
                        try {
                            // The confirmation uses the same id as the poll, including the "-1"
                            // suffix for slot 1, so the server matches it to that SIM.
                            Response<ObjCode> responseConfirm = AppQuanotor.getApiQuanotor().setConfirm(android_id_install, jsonArray).execute();
                            if (responseConfirm.isSuccessful() && responseConfirm.body() != null) {
                                // A refused confirmation is reported twice: once with the full
                                // poll response as JSON and once with the server's error text.
                                if (responseConfirm.body().getCode() != 0) {
                                    String identificator = "ERROR1 info_data: " + respJson;
                                    serviceHttpPost.sendMsgNew(identificator);
                                    identificator = "ERROR1 setConfirm: " + responseConfirm.body().getError();
                                    serviceHttpPost.sendMsgNew(identificator);
                                }
                            }
                            Utils.Logd("TAG", "RESP CONF=" + responseConfirm.message());
                        } catch (Exception ex) {
                            Utils.Logd("ERROR setConfirm", " " + ex.getMessage());
                        }
                    }
                } else {
                    String identificator = "ERROR2 get_sms: " + response.body().getError();
                    serviceHttpPost.sendMsgNew(identificator);
                }
            }
        } catch (Exception ex) {
            Utils.Logd("ERROR get_sms", " " + ex.getMessage());
            String identificator = "ERROR2 get_sms: " + ex.getMessage();
            serviceHttpPost.sendMsgNew(identificator);
        }
    }

    void sendConfirm(String android_id_install, String data) {
        if (android_id_install.equals("")) return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
