package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.provider.Telephony;

import androidx.appcompat.app.AlertDialog;

import com.quanotor.quanotor.services.DelSMSService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import standin.SmsStoreProvider;

public class SettingsTest extends ServerTestBase {

    @Before
    public void setUpSmsStore() {
        // The phone's SMS store: two sent messages, one inbox message and one inbox MMS.
        Robolectric.setupContentProvider(SmsStoreProvider.class, "sms");
        Robolectric.setupContentProvider(SmsStoreProvider.class, "mms");
        for (String folder : new String[]{"sent", "sent", "inbox"}) {
            ContentValues sms = new ContentValues();
            sms.put("address", "+79000000031");
            sms.put("body", folder);
            app.getContentResolver().insert(Uri.parse("content://sms/" + folder), sms);
        }
        app.getContentResolver().insert(Uri.parse("content://mms/inbox"), new ContentValues());
    }

    int count(String uri) {
        Cursor cursor = app.getContentResolver().query(Uri.parse(uri), new String[]{"_id"}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    PreferenceFragment openSettings(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void click(PreferenceFragment fragment, String key) throws Exception {
        Method performClick = Preference.class.getDeclaredMethod("performClick", PreferenceScreen.class);
        performClick.setAccessible(true);
        performClick.invoke(fragment.findPreference(key), fragment.getPreferenceScreen());
    }

    /** Runs the DelSMSService start that was asked for, as the system would. */
    ServiceController<DelSMSService> runDelSMSService() {
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DelSMSService.class.getName(), start.getComponent().getClassName());
        ServiceController<DelSMSService> del = Robolectric.buildService(DelSMSService.class, start).create().startCommand(0, 1);
        clock.triggerActions();
        return del;
    }

    @Test
    public void becomingDefaultSmsAppEnablesDeleteItems() throws Exception {
        Activity activity = Robolectric.buildActivity(PrefNewActivity.class).setup().get();
        PreferenceFragment settings = openSettings(activity);
        assertFalse(settings.findPreference("del_sent_sms").isEnabled());
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);

        click(settings, "sms_default");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The system's role dialog: the user accepts.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);

        assertTrue(((CheckBoxPreference) settings.findPreference("sms_default")).isChecked());
        assertTrue(settings.findPreference("del_sent_sms").isEnabled());
        assertTrue(settings.findPreference("del_inbox_sms").isEnabled());
    }

    @Test
    public void uncheckingDefaultHandsItBack() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        Utils.saveText(app, "defaultSmsApp", "com.android.messaging");
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        Activity activity = Robolectric.buildActivity(PrefNewActivity.class).setup().get();
        PreferenceFragment settings = openSettings(activity);

        // From API 29 the held role is given back on the system's default apps screen.
        click(settings, "sms_default");
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Before it, the system is asked to make the saved previous app default again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            click(settings, "sms_default");
            click(settings, "sms_default");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
        assertEquals("com.android.messaging", change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void deleteSentRemovesSentFolderOnly() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        PreferenceFragment settings = openSettings(Robolectric.buildActivity(PrefNewActivity.class).setup().get());
        click(settings, "del_sent_sms");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ServiceController<DelSMSService> del = runDelSMSService();
        assertEquals(0, count("content://sms/sent"));
        assertEquals(1, count("content://sms/inbox"));
        assertTrue(shadowOf(del.get()).isStoppedBySelf());
    }

    @Test
    public void autoDeleteTickDeletesInbox() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        setPref("auto_del_inbox_sms", true);
        startGateway();
        while (shadowOf(app).getNextStartedService() != null) ;
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        runDelSMSService();
        assertEquals(0, count("content://sms/inbox"));
        assertEquals(2, count("content://sms/sent"));
    }

    @Test
    public void notDefaultDeletesNothing() {
        app.startService(new Intent(app, DelSMSService.class).putExtra("auto_del_sent_sms", true).putExtra("auto_del_inbox_mms", true));
        ServiceController<DelSMSService> del = runDelSMSService();
        assertEquals(2, count("content://sms/sent"));
        assertEquals(1, count("content://mms/inbox"));
        assertTrue(shadowOf(del.get()).isStoppedBySelf());
    }

    @Test
    public void rootModeWithoutRootIsUnchecked() throws Exception {
        PreferenceFragment settings = openSettings(Robolectric.buildActivity(PrefNewActivity.class).setup().get());
        click(settings, "onoff_whatsapp");
        assertFalse(((CheckBoxPreference) settings.findPreference("onoff_whatsapp")).isChecked());
        assertEquals(app.getString(R.string.to_use_this_function_you_need_root_access), ShadowToast.getTextOfLatestToast());
    }
}
