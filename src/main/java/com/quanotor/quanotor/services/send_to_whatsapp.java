package com.quanotor.quanotor.services;

import android.content.Context;
import android.preference.PreferenceManager;

import com.quanotor.quanotor.R;
import com.quanotor.quanotor.Utils;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.serviceHttpPost;
import com.quanotor.quanotor.utils.AppObjSim;

import org.sufficientlysecure.rootcommands.RootCommands;

import java.io.DataOutputStream;
import java.util.List;

/**
 * WhatsApp sending in root mode (setting onoff_whatsapp): the chat is opened and its send key
 * pressed through the root shell.
 */
public class send_to_whatsapp {
    static final String TAG = "send_to_whatsapp";

    public static void StartWhatsApp(Context ctx, int cnt, boolean is_test) {
        if (!PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("onoff_whatsapp", false)) return;
        if (!RootCommands.rootAccessGiven()) {
            serviceHttpPost.sendMsgNew("Error: " + ctx.getString(R.string.to_use_this_function_you_need_root_access));
            return;
        }
        AppDatabase db = AppDatabase.getDatabase(ctx);
        for (ObjSIM sim : AppObjSim.getObjSim(ctx).obj_sim) {
            if (!sim.is_whatsapp) continue;
            List<DBSmsSend> rows = db.smsModel().getWhatsAppForSendLimit(cnt, sim.type);
            for (DBSmsSend row : rows) {
                String phone = row.phone.replace("+", "");
                String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + Utils.getWhatsEncodedText(row.msg);
                // Opens the chat as openWhatsappContact does, then moves to the send button and presses it.
                row.status = su("am start -a android.intent.action.VIEW -p " + sim.whatsappName + " -d '" + url + "'\n"
                        + "sleep 5\ninput keyevent 22\ninput keyevent 66\n") ? 1 : -2;
                row.parts = 1;
                row.is_read = false;
                if (row.status == 1) row.date_send = Utils.getNowDate();
                else row.date_error = Utils.getNowDate();
                db.smsModel().updateSMSSend(row);
            }
        }
    }

    static boolean su(String commands) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(commands + "exit\n");
            os.flush();
            return process.waitFor() == 0;
        } catch (Exception e) {
            Utils.Logd(TAG, "su " + e.getMessage());
            return false;
        }
    }
}
