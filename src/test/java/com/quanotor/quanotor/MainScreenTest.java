package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotor.quanotor.services.myService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends GatewayTestBase {

    static String listText(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listLog);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.idMsg)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void logLineShowsInMainList() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        serviceHttpPost.sendMsgNew("hello from the gateway");
        String text = "";
        for (int i = 0; i < 50 && !text.contains("hello from the gateway"); i++) {
            Thread.sleep(50);
            idle();
            text = listText(activity);
        }
        assertTrue(text, text.contains("hello from the gateway"));
    }

    @Test
    public void switchWritesOnOffAndStartsAndStopsService() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Switch onOff = activity.findViewById(R.id.switchOnOff);

        onOff.performClick();
        assertEquals("ON", Utils.loadText(app, "ONOFF"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(myService.class.getName(), started.getComponent().getClassName());

        onOff.performClick();
        assertEquals("OFF", Utils.loadText(app, "ONOFF"));
        assertEquals(myService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void queueCountAndDeviceCodeFollowBroadcasts() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils.saveText(app, "auth_code", "A1B2");
        app.sendBroadcast(new Intent("net.quanotor").putExtra("task", 100));
        app.sendBroadcast(new Intent("net.quanotor").putExtra("task", 3342).putExtra("cnt", 7));
        idle();
        assertEquals("A1B2", ((TextView) activity.findViewById(R.id.textCode)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.textCnt)).getText().toString());
    }

    @Test
    public void settingsScreenOpensWithPref() {
        Activity activity = Robolectric.buildActivity(PrefNewActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertNull(fragment.findPreference("domen"));
        CheckBoxPreference smsDefault = (CheckBoxPreference) fragment.findPreference("sms_default");
        assertFalse(smsDefault.isChecked());
        assertFalse(fragment.findPreference("del_sent_sms").isEnabled());
        assertTrue(fragment.findPreference("onoff_whatsapp") instanceof CheckBoxPreference);
    }
}
