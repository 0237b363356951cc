package com.quanotor.quanotor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.Gson;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj.ObjRegDevice;
import com.quanotor.quanotor.obj.ObjSIMInfo;
import com.quanotor.quanotor.obj_db.DBlog;
import com.quanotor.quanotor.services.send_status_sms;
import com.quanotor.quanotor.services.set_new_sms;
import com.quanotor.quanotor.services.set_power;
import com.quanotor.quanotor.utils.AppObjSim;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers this device with the server once per entry in the SIM list, stores the returned ids
 * and auth codes, and then switches the power service on or off. All network work runs on a new
 * thread each time.
 */
public class serviceHttpPost  {

    public static final String INFO_DATA = "INFO_DATA";
    Context ctx;


    /**
     * The context is kept for the object's lifetime, because the worker threads started below keep
     * using it after the calling method returns.
     */
    public serviceHttpPost(Context ctx)
    {
        this.ctx = ctx;
    }

    public int getBatteryLevel() {
        // With a null receiver this only reads the sticky battery intent and registers nothing, so
        // it can be called repeatedly without unregistering.
        Intent batteryIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Unknown level or scale: report a neutral value
        if(level == -1 || scale == -1) {
            return 50;
        }

        // Float math truncated toward zero, e.g. level 3, scale 4 gives 75, and level 2, scale 3
        // gives 66.
        return (int)(((float)level / (float)scale) * 100.0f);
    }



    /**
     * Gives 1 when a file named "su" exists in any listed directory, else 0. The result is sent as
     * an int field of every registration call.
     */
    private static int isRooted() {

        return findBinary("su");


    }

    /**
     * Returns 1 at the first directory holding a file with this name, and 0 otherwise or on any
     * exception. It checks only that the file exists, not that it can run.
     */
    public static int findBinary(String binaryName) {
        int i = 0;


        try {
            String[] paths = new String[]{"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};

            for (int idx = 0; idx < paths.length; ++idx) {
                if (new File(paths[idx] + binaryName).exists()) {
                    i = 1;
                    return i;
                }
            }

            return i;
        } catch (Exception e) {
            Utils.Logd("TAG", "error find root " + e.getMessage());

            return i;
        }
    }

    /**
     * Prefixes an HH:mm:ss stamp and writes the row before trimming old rows, so the trim also
     * covers the new row. The database write runs on the caller's thread.
     */
    public static void sendMsgNew(String msg) {
        String cur_time = Utils.getNowDateFormat("HH:mm:ss");
        AppDatabase db = AppDatabase.getDatabase(AppQuanotor.getInstance().getApplicationContext());
        DBlog log = new DBlog();
        log.msg = cur_time + " " +msg;
        db.log().insertLog(log);
        db.log().deleteMoreLogs();
    }


    /**
     * Without the phone permission this returns with no call, no broadcast and no power change.
     * Otherwise it returns at once while registration runs in the background.
     */
    public void registerDeviceNew() {

        if(!Utils.GetGrantPermissionPhone(ctx)) return;

        RegStandart();
    }



    /**
     * Same flow as RegStandart, but results are keyed by the entry's id, where ids 1 to 4 map to
     * broadcast tasks 100 to 103.
     */
    private void RegWhatsApp() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
                String dop_name = preferences.getString("dop_name", "");
                String dop_name2 = preferences.getString("dop_name2", "");
                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                String pays = loadText("pays");

                // These stay -1 when reading the cell fails for any reason, such as no permission,
                // a null location, or a cell that is not GSM (the cast throws).
                int cid = -1;
                int lac = -1;

                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
                    cid = cellLocation.getCid();
                    lac = cellLocation.getLac();

                }catch (Exception ignore){}
                int bat = getBatteryLevel();
                int is_charging = Utils.getChargingBattery(ctx);
                Utils.Logd("BAT", String.valueOf(bat));
                String sdk = Build.VERSION.RELEASE;
                String unic_id = loadText("android_id_install_unic");
                String unic_id_wa = loadText("android_id_install");
                String push_id = loadText("push_id");

                ObjSIMInfo objSimInfo = AppObjSim.getObjSim(ctx);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
                Map<String, ?> prefsMap = sp.getAll();
                // The version string here and the code 156 passed to regDevice describe the same
                // build and should change together.
                objSimInfo.version_name = "5.5.156";
                // Only the default preferences go into the JSON. Values written by saveText live
                // in the separate "SETTINGS" file and are not included.
                objSimInfo.prefs = prefsMap;
                objSimInfo.sms_version = true;
                objSimInfo.application_id = "net.quanotor";

                Gson gson = new Gson();
                String json = gson.toJson(objSimInfo);

                Utils.Logd("info_data",json);
                Utils.Logd("push_id_NEW", push_id);

                ObjSIMInfo objSIMInfo = AppObjSim.getObjSim(ctx);


                for (int i = 0; i< (objSIMInfo.obj_sim.size()); i++) {


                    Utils.Logd("TAG", "i="+ i +" OperatorName=" + objSIMInfo.obj_sim.get(i).OperatorName + " is_whatsapp=" + objSIMInfo.obj_sim.get(i).is_whatsapp);
                    String id_country = objSIMInfo.obj_sim.get(i).id_country;

                    String OperatorName = objSIMInfo.obj_sim.get(i).OperatorName;
                    String id_operator = objSIMInfo.obj_sim.get(i).id_operator;
                    String id_sim = objSIMInfo.obj_sim.get(i).id_sim;



                    String android_id_install = objSIMInfo.obj_sim.get(i).android_id_install;


                    String model_for_send = model;
                    if(objSIMInfo.obj_sim.get(i).is_whatsapp) model_for_send += " [" + objSIMInfo.obj_sim.get(i).whatsappName + "]";

                    Utils.Logd("TAG", "i="+ i +" android_id_install=" + android_id_install);

                    try {

                        // execute() blocks until the HTTP call finishes. That is why this runs on
                        // its own thread, since Android rejects network calls on the main thread.
                        Call<ObjRegDevice> call = AppQuanotor.getApiQuanotor().regDevice(manufacturer, model_for_send, dop_name, android_id_install, unic_id, "", 156, sdk, id_country, id_operator, OperatorName, id_sim, cid, lac, bat, is_charging, pays, isRooted(), push_id, json, objSIMInfo.obj_sim.get(i).type, objSIMInfo.obj_sim.get(i).getPhone_number());
                        Response<ObjRegDevice> response = call.execute();

                        if (response.isSuccessful()) {
                            if (response.body() != null) {


                                // A non-zero code is a server-side rejection: only the error is
                                // logged and no id is stored. A failed HTTP status or a null body
                                // is dropped without any log.
                                if (response.body().getCode() != 0) {
                                    sendMsgNew("ERROR REG_DEVICE: " + response.body().getError());
                                } else {

                                    try {
                                        if(objSIMInfo.obj_sim.get(i).is_whatsapp)
                                            sendMsgNew(": reg_device (WA " +objSIMInfo.obj_sim.get(i).whatsappName + ")");

                                        // Set from every successful response, so the last entry
                                        // that succeeds decides the value.
                                        AppQuanotor.getInstance().setIs_socket(response.body().getIs_socket());


                                        if(objSIMInfo.obj_sim.get(i).is_whatsapp) {

                                            // Every branch overwrites the shared "version" key, so
                                            // it ends up holding the last successful entry's
                                            // value.
                                            if(objSIMInfo.obj_sim.get(i).id==1) {
                                                saveText("id_device", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_code", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 100);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                            if(objSIMInfo.obj_sim.get(i).id==2) {
                                                saveText("id_device1", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_code1", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 101);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                            if(objSIMInfo.obj_sim.get(i).id==3) {
                                                saveText("id_deviceWA1", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_codeWA1", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 102);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                            if(objSIMInfo.obj_sim.get(i).id==4) {
                                                saveText("id_deviceWA2", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_codeWA2", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 103);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                        }

                                        Utils.Logd("TAG", "RESP REG=" + new Gson().toJson(response.body()));

                                    } catch (Exception e) {
                                        Utils.Logd("ERROR REG_DEVICE", " " + e.getMessage());
                                        sendMsgNew("ERROR REG_DEVICE: " + e.getMessage());
                                    }
                                }


                            }
                        }

                    } catch (Exception e) {

                        Utils.Logd("ERROR REG_DEVICE", " " + e.getMessage());
                        sendMsgNew("ERROR REG_DEVICE: " + e.getMessage());

                    }

                    // Sent once per entry whether registration succeeded or not. Unlike the task
                    // 100 to 103 broadcasts, no package is set on it.
                    Intent intent = new Intent("net.quanotor");
                    intent.putExtra("task", 1);
                    intent.putExtra("msg", "");
                    ctx.sendBroadcast(intent);

                }

                 // Only the exact value "ON" starts the services. A missing key reads as "" and
                 // turns power off.
                 if(loadText("ONOFF").equals("ON")) {


                     Intent myIntent = new Intent(ctx.getApplicationContext(), set_power.class);
                     myIntent.putExtra("power", "1");
                     set_power.Set_power(ctx.getApplicationContext(), myIntent);

                     myIntent = new Intent(ctx.getApplicationContext(), set_new_sms.class);
                     set_new_sms.Set_new_sms(ctx.getApplicationContext(), myIntent);

                     myIntent = new Intent(ctx.getApplicationContext(), send_status_sms.class);
                     send_status_sms.Send_status_sms(ctx.getApplicationContext(), myIntent);


                 } else {

                     Intent myIntent = new Intent(ctx.getApplicationContext(), set_power.class);
                     myIntent.putExtra("power", "0");
                     set_power.Set_power(ctx.getApplicationContext(), myIntent);

                 }

            }
        }).start();


    }






    private void RegStandart() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
                String dop_name = preferences.getString("dop_name", "");
                String dop_name2 = preferences.getString("dop_name2", "");
                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                String pays = loadText("pays");

                int cid = -1;
                int lac = -1;

                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
                    cid = cellLocation.getCid();
                    lac = cellLocation.getLac();

                }catch (Exception ignore){}
                int bat = getBatteryLevel();
                int is_charging = Utils.getChargingBattery(ctx);
                Utils.Logd("BAT", String.valueOf(bat));
                String sdk = Build.VERSION.RELEASE;
                String unic_id = loadText("android_id_install_unic");
                String unic_id_wa = loadText("android_id_install");
                String push_id = loadText("push_id");

                ObjSIMInfo objSimInfo = AppObjSim.getObjSim(ctx);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
                Map<String, ?> prefsMap = sp.getAll();
                objSimInfo.version_name = "5.5.156";
                objSimInfo.prefs = prefsMap;
                objSimInfo.sms_version = true;
                objSimInfo.application_id = "net.quanotor";

                Gson gson = new Gson();
                String json = gson.toJson(objSimInfo);

                Utils.Logd("info_data",json);
                Utils.Logd("push_id_NEW", push_id);



                ObjSIMInfo objSIMInfo = AppObjSim.getObjSim(ctx);

                // Extra name of the last SIM slot seen; WhatsApp/Telegram entries reuse it
                String dop_name_for_send = dop_name;

                // Entries are registered one at a time in list order. An exception on one entry is
                // logged and the loop goes on to the next.
                for (int i = 0; i<objSIMInfo.obj_sim.size(); i++) {


                    Utils.Logd("TAG", "i="+ i +" OperatorName=" + objSIMInfo.obj_sim.get(i).OperatorName + " is_whatsapp=" + objSIMInfo.obj_sim.get(i).is_whatsapp);
                    String id_country = objSIMInfo.obj_sim.get(i).id_country;
                    String OperatorName = objSIMInfo.obj_sim.get(i).OperatorName;
                    String id_operator = objSIMInfo.obj_sim.get(i).id_operator;
                    String id_sim = objSIMInfo.obj_sim.get(i).id_sim;

                    String android_id_install = objSIMInfo.obj_sim.get(i).android_id_install;

                    String model_for_send = model;
                    if(objSIMInfo.obj_sim.get(i).is_whatsapp || objSIMInfo.obj_sim.get(i).is_telegram)
                        model_for_send += " ["+ objSIMInfo.obj_sim.get(i).OperatorName+ "]";
                    else {
                        // The suffix uses the list position, not sim_slot. With two SIMs the
                        // second entry is sent as the model plus " SIM2".
                        if(objSIMInfo.cnt_sim > 1)
                            model_for_send += " SIM" + (i + 1);

                        // The stored id is cleared before the call, so a failed registration
                        // leaves it empty rather than holding an earlier device's id. A slot other
                        // than 0 or 1 clears nothing and keeps the previous dop_name_for_send.
                        if(objSIMInfo.obj_sim.get(i).sim_slot==0) {
                            saveText("id_device", "");
                            dop_name_for_send = dop_name;
                        }

                        if(objSIMInfo.obj_sim.get(i).sim_slot==1) {
                            saveText("id_device1", "");
                            dop_name_for_send = dop_name2;
                        }
                    }



                    Utils.Logd("TAG", "i="+ i +" android_id_install=" + android_id_install);


                    try {
                        // Sends dop_name_for_send here, not dop_name, so slot 1 gets dop_name2 and
                        // WhatsApp/Telegram entries get whatever the last SIM slot set.
                        Call<ObjRegDevice> call = AppQuanotor.getApiQuanotor().regDevice(manufacturer, model_for_send, dop_name_for_send, android_id_install, unic_id, "", 156, sdk, id_country, id_operator, OperatorName, id_sim, cid, lac, bat, is_charging, pays, isRooted(), push_id, json, objSIMInfo.obj_sim.get(i).type, objSIMInfo.obj_sim.get(i).getPhone_number());
                        Response<ObjRegDevice> response = call.execute();

                        if (response.isSuccessful()) {
                            if (response.body() != null) {


                                if (response.body().getCode() != 0) {
                                    sendMsgNew("ERROR REG_DEVICE: " + response.body().getError());
                                } else {

                                    try {
                                        // Type 1, 2 and 3 are labelled WA, WA B and Telegram in
                                        // the log. Any other type is treated as a plain SIM.
                                        if(objSIMInfo.obj_sim.get(i).type==1)
                                            sendMsgNew(": reg_device (WA)");
                                        else if (objSIMInfo.obj_sim.get(i).type==2)
                                            sendMsgNew(": reg_device (WA B)");
                                        else if (objSIMInfo.obj_sim.get(i).type==3)
                                            sendMsgNew(": reg_device (Telegram)");
                                        else if(objSIMInfo.cnt_sim > 1)
                                            sendMsgNew(": reg_device (SIM" + (i + 1) + ")");
                                        else
                                            sendMsgNew(": reg_device");
                                        AppQuanotor.getInstance().setIs_socket(response.body().getIs_socket());

                                        // WhatsApp entries are keyed by type (1 gives WA1 and task
                                        // 102, 2 gives WA2 and task 103). Any other entry is keyed
                                        // by sim_slot. A combination outside these cases is
                                        // registered but stores nothing.
                                        if(objSIMInfo.obj_sim.get(i).is_whatsapp) {

                                            if(objSIMInfo.obj_sim.get(i).type==1) {
                                                saveText("id_deviceWA1", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_codeWA1", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 102);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                            if(objSIMInfo.obj_sim.get(i).type==2) {
                                                saveText("id_deviceWA2", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_codeWA2", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 103);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                        }else {

                                            // Slot 0 fills id_device/auth_code and broadcasts task
                                            // 100. Slot 1 fills id_device1/auth_code1 and
                                            // broadcasts task 101.
                                            if(objSIMInfo.obj_sim.get(i).sim_slot==0) {
                                                saveText("id_device", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_code", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 100);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                            if(objSIMInfo.obj_sim.get(i).sim_slot==1) {
                                                saveText("id_device1", String.valueOf(response.body().getIdDevice()));
                                                saveText("version", response.body().getVersion());
                                                saveText("auth_code1", response.body().getAuthCode());

                                                Intent intent = new Intent("net.quanotor");
                                                intent.setPackage(ctx.getPackageName());
                                                intent.putExtra("task", 101);
                                                intent.putExtra("msg", response.body().getAuthCode());
                                                ctx.sendBroadcast(intent);
                                            }

                                        }

                                        // Keys saved before an exception in this block stay saved.
                                        // The catch below only logs.
                                        Utils.Logd("TAG", "RESP REG=" + new Gson().toJson(response.body()));

                                    } catch (Exception e) {
                                        Utils.Logd("ERROR REG_DEVICE", " " + e.getMessage());
                                        sendMsgNew("ERROR REG_DEVICE: " + e.getMessage());
                                    }
                                }


                            }
                        }

                    } catch (Exception e) {

                        Utils.Logd("ERROR REG_DEVICE", " " + e.getMessage());
                        sendMsgNew("ERROR REG_DEVICE: " + e.getMessage());

                    }

                    Intent intent = new Intent("net.quanotor");
                    intent.putExtra("task", 1);
                    intent.putExtra("msg", "");
                    ctx.sendBroadcast(intent);


                }

              // Runs once after every entry is processed, so the services start only after all
              // stored ids are written.
              if(loadText("ONOFF").equals("ON")) {


                    Intent myIntent = new Intent(ctx.getApplicationContext(), set_power.class);
                    myIntent.putExtra("power", "1");
                    set_power.Set_power(ctx.getApplicationContext(), myIntent);

                    myIntent = new Intent(ctx.getApplicationContext(), set_new_sms.class);
                    set_new_sms.Set_new_sms(ctx.getApplicationContext(), myIntent);

                    myIntent = new Intent(ctx.getApplicationContext(), send_status_sms.class);
                    send_status_sms.Send_status_sms(ctx.getApplicationContext(), myIntent);


              } else {

                    Intent myIntent = new Intent(ctx.getApplicationContext(), set_power.class);
                    myIntent.putExtra("power", "0");
                    set_power.Set_power(ctx.getApplicationContext(), myIntent);

              }
            }
        }).start();

    }


    /**
     * commit() writes synchronously and blocks the caller. This is acceptable here because every
     * caller shown runs on a worker thread.
     */
    public void saveText(String text_name, String text){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(text_name, text);
        editor.commit();
    }

    /**
     * A missing key returns "", never null, so callers can compare it with equals directly.
     */
    public String loadText(String text_name){
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return sharedPreferences.getString(text_name, "");
    }

}
