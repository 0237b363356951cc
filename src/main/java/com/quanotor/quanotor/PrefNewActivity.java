package com.quanotor.quanotor;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.provider.Telephony;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.quanotor.quanotor.services.DelSMSService;
import com.quanotor.quanotor.services.MyAccessibilityService;

import java.util.Calendar;

import org.sufficientlysecure.rootcommands.RootCommands;

public class PrefNewActivity extends AppCompatActivity {

    final static String TAG = "PrefNewActivity";
    Context ctx;
    public static final int PERMISSIONS_REQUEST = 0;
    public static final int REQUEST_OVERLAY_PERMISSION = 80;

    public static PrefNewActivity newInstance() {
        return new PrefNewActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setHomeButtonEnabled( true );
        // A new fragment replaces whatever is in the content view, including one restored after
        // recreation.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    /**
     * The role request is started from this activity: its answer goes on to the settings fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getFragmentManager().findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * This is the settings screen for the SMS-default switch and the three messaging modes. Every
     * key looked up here must exist in R.xml.pref, because the results are used without null
     * checks.
     */
    public static class MyPreferenceFragment extends PreferenceFragment {

        Context ctx;

        CheckBoxPreference onoff_whatsapp;
        CheckBoxPreference onoff_whatsapp_web;
        Preference onoff_whatsapp_web_auth;

        CheckBoxPreference onoff_whatsapp_noroot;

        Preference onoff_whatsapp_noroot_permission;

        Preference onoff_whatsapp_noroot_sdcard;

        Preference gr_whatsapp_web_default;

        Preference send_inbox_whatsapp;
        Preference send_inbox_whatsapp_status;
        Preference send_outbox_whatsapp;
        Preference manual_whatsapp_sec;
        Preference emulator_android;
        Preference cnt_whatsapp_mes;

        CheckBoxPreference send_inbox_whatsapp_noroot;

        CheckBoxPreference sms_default;
        CheckBoxPreference send_mms;
        Preference del_sent_sms;
        Preference del_inbox_sms;
        CheckBoxPreference auto_del_sent_sms;
        CheckBoxPreference auto_del_inbox_sms;
        CheckBoxPreference auto_del_inbox_mms;

        Preference domen;

        Preference WA1, WA2, WA3, WA4;
        // Shared preferences hold their listeners weakly, so the fragment keeps this one.
        SharedPreferences.OnSharedPreferenceChangeListener waListener;

        Preference whatsapp_noroot_contacts;

        boolean is_start = true;

        Activity activ=null;

        @Override
        public void onAttach(Activity activity) {
            // The activity is kept for the role request, which must be started from the activity
            // itself.
            activ=activity;
            super.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref);

            ctx = getActivity();

            PreferenceScreen preferenceScreen = this.getPreferenceScreen();
            Preference dop_name = findPreference("dop_name");
            Preference dop_name2 = findPreference("dop_name2");
            domen = findPreference("domen");

            preferenceScreen.removePreference(dop_name);
            preferenceScreen.removePreference(dop_name2);

            WA1 = findPreference("WA1");
            WA2 = findPreference("WA2");
            WA3 = findPreference("WA3");
            WA4 = findPreference("WA4");
            preferenceScreen.removePreference(WA3);
            preferenceScreen.removePreference(WA4);
            // The summaries are filled once before the listener exists, so the first display shows
            // the stored values.
            setWAValues();

            // The listener fires for every key in these preferences, not just WA1 and WA2. It only
            // refreshes both summaries, so extra calls do no harm.
            waListener = getOnPreferenceWAChangeListener();
            WA1.getSharedPreferences().registerOnSharedPreferenceChangeListener(waListener);
            WA2.getSharedPreferences().registerOnSharedPreferenceChangeListener(waListener);

            sms_default = (CheckBoxPreference) findPreference("sms_default");
            del_sent_sms = findPreference("del_sent_sms");
            del_inbox_sms = findPreference("del_inbox_sms");
            send_mms = (CheckBoxPreference) findPreference("send_mms");
            auto_del_sent_sms = (CheckBoxPreference) findPreference("auto_del_sent_sms");
            auto_del_inbox_sms = (CheckBoxPreference) findPreference("auto_del_inbox_sms");
            auto_del_inbox_mms = (CheckBoxPreference) findPreference("auto_del_inbox_mms");

            String myPackageName = ctx.getPackageName();
            // The default SMS app exists from API 19. The delete and auto-delete items are enabled
            // only while this package is the default, since only the default app may write to the
            // SMS provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(ctx))) {
                    sms_default.setChecked(false);

                    del_sent_sms.setEnabled(false);
                    del_inbox_sms.setEnabled(false);
                    send_mms.setEnabled(false);
                    auto_del_sent_sms.setEnabled(false);
                    auto_del_inbox_sms.setEnabled(false);
                    auto_del_inbox_mms.setEnabled(false);
                }
                else {
                    sms_default.setChecked(true);

                    del_sent_sms.setEnabled(true);
                    del_inbox_sms.setEnabled(true);
                    send_mms.setEnabled(true);
                    auto_del_sent_sms.setEnabled(true);
                    auto_del_inbox_sms.setEnabled(true);
                    auto_del_inbox_mms.setEnabled(true);
                }
            }
            else {
                // Below API 19 the switch is removed and the category retitled. The listener set
                // later on sms_default then has nothing on screen to click.
                Utils.Logd(TAG,"Попали");
                PreferenceCategory gr_sms_default = (PreferenceCategory) findPreference("gr_sms_default");
                gr_sms_default.setTitle(R.string.prefs_title_old_version);
                gr_sms_default.removePreference(sms_default);
            }

            preferenceScreen.removePreference(domen);

            PreferenceCategory gr_sms_default = (PreferenceCategory) findPreference("gr_sms_default");
            gr_sms_default.removePreference(send_mms);
            preferenceScreen.removePreference(domen);


            sms_default.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Preference.performClick toggles the checkbox before it calls this listener,
                    // so isChecked() already holds the new state.
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    Utils.Logd(TAG, "PPPP=" + cbp.isChecked());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        if (cbp.isChecked()) {

                            Utils.Logd(TAG, "PPPP 1");

                            String myPackageName = ctx.getPackageName();
                            Utils.Logd(TAG, "PPPP myPackageName=" + myPackageName);

                            // The package that was default before the switch is saved under
                            // defaultSmsApp. The checkbox stays checked until onActivityResult
                            // re-reads the real default.
                            if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(ctx))) {
                                String old = Telephony.Sms.getDefaultSmsPackage(ctx);
                                Utils.saveText(ctx, "defaultSmsApp", old);

                                Utils.Logd(TAG, "PPPP App is not default");

                                //Здесь мы попадем при включении переключателя
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                                    // From API 29 the default SMS app is a role, so it is asked
                                    // for through the role request dialog instead of
                                    // ACTION_CHANGE_DEFAULT.
                                    RoleManager roleManager = AppQuanotor.applicationContext.getSystemService(RoleManager.class);
                                    if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                                        if (!roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                                            Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                                            // This is started from the host activity, whose
                                            // onActivityResult hands the result on to this fragment.
                                            activ.startActivityForResult(roleRequestIntent, 100);
                                        }
                                    }

                                } else {

                                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, ctx.getPackageName());

                                    // Request code 100 marks a request to become default.
                                    // onActivityResult re-syncs the SMS items for any request
                                    // code.
                                    startActivityForResult(intent, 100);
                                }

                            }

                        } else {

                            // Turning off: MMS and both auto-delete boxes are cleared before the
                            // system screen opens.
                            send_mms.setEnabled(false);
                            auto_del_sent_sms.setChecked(false);
                            auto_del_inbox_sms.setChecked(false);
                            auto_del_inbox_mms.setEnabled(false);
                            String old = Utils.loadText(ctx, "defaultSmsApp");

                            //Здесь мы попадем при выключении переключателя
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                                RoleManager roleManager = AppQuanotor.applicationContext.getSystemService(RoleManager.class);
                                if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                                    // A held role can't be given back from code: the user picks
                                    // another SMS app on the system's default apps screen.
                                    if (roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                                        activ.startActivityForResult(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS), 101);
                                    }
                                }

                            } else {

                            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, old);
                            startActivityForResult(intent, 101);
                        }
                        }

                    }
                    // Returning false does not undo the toggle that already happened. The checked
                    // state is corrected from the system default in onActivityResult.
                    return false;
                }

            });

            del_sent_sms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage(R.string.del_sms_msg);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes starts DelSMSService with auto_del_sent_sms set, and the
                            // deletion happens in the service. A service started with
                            // startForegroundService must call startForeground soon after, or the
                            // system stops the app.
                            Intent i = new Intent(ctx, DelSMSService.class);
                            i.putExtra("auto_del_sent_sms", true);
                            //startForegroundService есть только начиная с API 26 (Android 8.0)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ctx.startForegroundService(i);
                            } else {
                                ctx.startService(i);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();

                    return false;
                }
            });

            del_inbox_sms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage(R.string.del_sms_msg);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This is the same flow as the sent-message button, but the service
                            // gets auto_del_inbox_sms instead.
                            Intent i = new Intent(ctx, DelSMSService.class);
                            i.putExtra("auto_del_inbox_sms", true);
                            //startForegroundService есть только начиная с API 26 (Android 8.0)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                ctx.startForegroundService(i);
                            } else {
                                ctx.startService(i);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();

                    return false;
                }
            });


            //если при запуске не включено root то оключаеим чекбоксы.

            onoff_whatsapp = (CheckBoxPreference) findPreference("onoff_whatsapp");
            onoff_whatsapp_web = (CheckBoxPreference) findPreference("onoff_whatsapp_web");
            onoff_whatsapp_web_auth = findPreference("onoff_whatsapp_web_auth");

            onoff_whatsapp_noroot = (CheckBoxPreference) findPreference("onoff_whatsapp_noroot");
            onoff_whatsapp_noroot_permission = findPreference("onoff_whatsapp_noroot_permission");
            onoff_whatsapp_noroot_sdcard = findPreference("onoff_whatsapp_noroot_sdcard");

            send_inbox_whatsapp_noroot = (CheckBoxPreference) findPreference("send_inbox_whatsapp_noroot");
            whatsapp_noroot_contacts = findPreference("whatsapp_noroot_contacts");

            // The no-root mode needs API 16 or later. Web mode needs API 23, because it relies on
            // the overlay permission check.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) onoff_whatsapp_noroot.setEnabled(false);
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                    onoff_whatsapp_web.setEnabled(false);

            // The contacts item shows only while READ_CONTACTS is missing. A click asks for it
            // with request code 1002, and the answer goes to the host activity.
            if (Utils.GetGrantPermissionContacts()==true) {
                PreferenceCategory gr_whatsapp_inbox = (PreferenceCategory) findPreference("gr_whatsapp_inbox");
                gr_whatsapp_inbox.removePreference(whatsapp_noroot_contacts);
            }
            else{
                whatsapp_noroot_contacts.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_CONTACTS},
                                1002);
                        return true;
                    }
                });
            }

            send_inbox_whatsapp_noroot.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    if (cbp.isChecked() == true) {

                        ComponentName cn = new ComponentName(AppQuanotor.applicationContext, NotifyService.class);
                        String flat = Settings.Secure.getString(AppQuanotor.applicationContext.getContentResolver(), "enabled_notification_listeners");
                        // enabled_notification_listeners is a colon-separated list of flattened
                        // component names. A null value means no listener is enabled, which counts
                        // as not enabled here.
                        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
                        Utils.Logd(TAG, "NotifyService enabled=" + enabled);

                        if (enabled == false) {

                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            // false makes onResume uncheck this box if the user comes back without
                            // enabling the listener.
                            is_start = false;
                        } else {
                            is_start = true;
                        }
                        // This refreshes the dependent root items. They follow onoff_whatsapp, not
                        // this box.
                        setCheckRoot();
                    } else is_start = true;
                    return true;
                }
            });

            send_inbox_whatsapp = findPreference("send_inbox_whatsapp");
            send_outbox_whatsapp = findPreference("send_outbox_whatsapp");
            manual_whatsapp_sec = findPreference("manual_whatsapp_sec");
            cnt_whatsapp_mes = findPreference("cnt_whatsapp_mes");
            send_inbox_whatsapp_status = findPreference("send_inbox_whatsapp_status");
            emulator_android = findPreference("emulator_android");

            setCheckRoot();

            onoff_whatsapp_noroot_permission.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    // This lets onResume re-check both services when the user comes back from
                    // accessibility settings.
                    is_start = false;

                    return false;
                }
            });

            onoff_whatsapp_web_auth.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(AppQuanotor.applicationContext, WebWhatsAppActivity.class);
                    startActivity(intent);

                    return false;
                }
            });

            onoff_whatsapp_web.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    if (cbp.isChecked() == true) {

                        // Web mode, root mode and no-root mode exclude each other: turning one on
                        // clears the other two.
                        onoff_whatsapp_noroot.setChecked(false);
                        onoff_whatsapp.setChecked(false);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Web mode needs the overlay permission. The answer is handled in
                            // onActivityResult under REQUEST_OVERLAY_PERMISSION (80).
                            if (!Settings.canDrawOverlays(AppQuanotor.applicationContext)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppQuanotor.applicationContext.getPackageName()));
                                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                            }
                        }


                    }
                    return false;
                }
            });



            onoff_whatsapp_noroot_sdcard.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                public boolean onPreferenceClick(Preference preference) {

                    // The storage permission is asked for with request code 1005, and the answer
                    // goes to the host activity. When it is already granted, only a toast is
                    // shown.
                    if(Utils.GetGrantPermissionStorage(ctx)==false){
                        ReqPermissionStorage();
                    }
                    else{
                        Toast.makeText(ctx, R.string.access_to_memory_card_provided, Toast.LENGTH_LONG).show();
                    }

                    return false;
                }
            });

            onoff_whatsapp_noroot.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    if (cbp.isChecked() == true) {

                        // Without the accessibility service the box stays checked for now.
                        // onResume unchecks it if the service is still off on return.
                        if (Utils.isAccessibilityServiceEnabled(AppQuanotor.applicationContext, MyAccessibilityService.class) == false) {

                            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            is_start = false;
                        } else {
                            is_start = true;
                        }

                        onoff_whatsapp.setChecked(false);
                        onoff_whatsapp_web.setChecked(false);

                        setCheckRoot();
                    } else is_start = true;
                    return true;
                }
            });



            onoff_whatsapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    if (cbp.isChecked() == true) {
                        // Root mode stays on only if root access is given. The six dependent items
                        // follow the result, and they are the same set that setCheckRoot toggles.
                        if (RootCommands.rootAccessGiven()) {

                            send_inbox_whatsapp.setEnabled(true);
                            send_outbox_whatsapp.setEnabled(true);
                            manual_whatsapp_sec.setEnabled(true);
                            cnt_whatsapp_mes.setEnabled(true);
                            send_inbox_whatsapp_status.setEnabled(true);
                            emulator_android.setEnabled(true);

                            onoff_whatsapp_noroot.setChecked(false);
                            onoff_whatsapp_web.setChecked(false);

                            // Storage access is checked only once root mode is actually on.
                            Utils.checkPermissionSDCard(ctx);

                        } else {
                            Toast.makeText(ctx, R.string.to_use_this_function_you_need_root_access, Toast.LENGTH_LONG).show();
                            onoff_whatsapp.setChecked(false);

                            send_inbox_whatsapp.setEnabled(false);
                            send_outbox_whatsapp.setEnabled(false);
                            manual_whatsapp_sec.setEnabled(false);
                            cnt_whatsapp_mes.setEnabled(false);
                            send_inbox_whatsapp_status.setEnabled(false);
                            emulator_android.setEnabled(false);

                        }
                    } else {
                        send_inbox_whatsapp.setEnabled(false);
                        send_outbox_whatsapp.setEnabled(false);
                        manual_whatsapp_sec.setEnabled(false);
                        cnt_whatsapp_mes.setEnabled(false);
                        send_inbox_whatsapp_status.setEnabled(false);
                        emulator_android.setEnabled(false);

                    }
                    return false;
                }
            });


            send_inbox_whatsapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    //Сохраним дату включения этой настройки.
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    if (cbp.isChecked() == true)
                        Utils.saveLong(ctx, "DATE_START_WHATSAPP_INBOX", Calendar.getInstance().getTime().getTime());
                    return false;
                }
            });
            send_outbox_whatsapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    //Сохраним дату включения этой настройки.
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    if (cbp.isChecked() == true)
                        Utils.saveLong(ctx, "DATE_START_WHATSAPP_OUTBOX", Calendar.getInstance().getTime().getTime());
                    return false;
                }
            });
            send_inbox_whatsapp_status.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    //Сохраним дату включения этой настройки.
                    CheckBoxPreference cbp = (CheckBoxPreference) preference;
                    if (cbp.isChecked() == true)
                        Utils.saveLong(ctx, "DATE_START_WHATSAPP_INBOX_STATUS", Calendar.getInstance().getTime().getTime());
                    return false;
                }
            });

            gr_whatsapp_web_default = findPreference("gr_whatsapp_web_default");
            // The default-web-mode group is never shown on this screen.
            preferenceScreen.removePreference(gr_whatsapp_web_default);

            // From API 29 the storage item is removed from the no-root group.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PreferenceCategory gr_whatsapp_no_root = (PreferenceCategory) findPreference("gr_whatsapp_no_root");
                gr_whatsapp_no_root.removePreference(onoff_whatsapp_noroot_sdcard);
            }



        }

        private SharedPreferences.OnSharedPreferenceChangeListener getOnPreferenceWAChangeListener() {
            return new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    setWAValues();
                }
            };
        }

        private void setWAValues() {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            // Each summary shows the stored package name, or a built-in default when the key has
            // never been set.
            WA1.setSummary(preferences.getString("WA1", "com.whatsapp"));
            WA2.setSummary(preferences.getString("WA2", "com.whatsapp.w4b"));
        }


        private void ReqPermissionStorage() {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1005);
        }

        /**
         * This enables the six dependent items from the stored state of onoff_whatsapp alone. It
         * does not check root access again.
         */
        private void setCheckRoot()
        {
            if(onoff_whatsapp.isChecked() == true)
            {
                send_inbox_whatsapp.setEnabled(true);
                send_outbox_whatsapp.setEnabled(true);
                manual_whatsapp_sec.setEnabled(true);
                send_inbox_whatsapp_status.setEnabled(true);
                emulator_android.setEnabled(true);
                cnt_whatsapp_mes.setEnabled(true);
            }
            else{
                send_inbox_whatsapp.setEnabled(false);
                send_outbox_whatsapp.setEnabled(false);
                manual_whatsapp_sec.setEnabled(false);
                send_inbox_whatsapp_status.setEnabled(false);
                emulator_android.setEnabled(false);
                cnt_whatsapp_mes.setEnabled(false);
            }
        }

        private void DelSMS(Uri uriSMSURI)
        {
            String[] projection = new String[] { "_id", "address", "body" };
            Cursor cur = ctx.getContentResolver().query(uriSMSURI, projection, null, null, null);

            if (cur != null && cur.moveToFirst()) {
                do {
                    // Вызываем необходимые значение из курсора
                    long id = cur.getLong(cur.getColumnIndex("_id"));
                    String body = cur.getString(cur.getColumnIndex("body"));
                    String address = cur.getString(cur.getColumnIndex("address"));
                    Utils.Logd(TAG, "id=" + id + " number=" + address + " message=" + body);
                    ctx.getContentResolver().delete(Uri.parse("content://sms/" + id), null, null);
                } while (cur.moveToNext());
            }

            if (cur != null) {
                cur.close();
                cur = null;
            }

        }

        @Override
        public void onResume() {
            super.onResume();

            //Если мы покидали (старт = false)
            Utils.Logd(TAG,is_start + " onResume = " + Utils.isAccessibilityServiceEnabled(AppQuanotor.applicationContext, MyAccessibilityService.class));
            // is_start is false when a click sent the user to system settings. On return, boxes
            // whose service is still off are unchecked, so they never show a mode the system has
            // not granted.
            if (is_start == false) {

                if (Utils.isAccessibilityServiceEnabled(AppQuanotor.applicationContext, MyAccessibilityService.class) == false) {
                    onoff_whatsapp_noroot.setChecked(false);
                }

                ComponentName cn = new ComponentName(AppQuanotor.applicationContext, NotifyService.class);
                String flat = Settings.Secure.getString(AppQuanotor.applicationContext.getContentResolver(), "enabled_notification_listeners");
                final boolean enabled = flat != null && flat.contains(cn.flattenToString());
                Utils.Logd(TAG, "NotifyService enabled=" + enabled);

                if (enabled == false) {
                    send_inbox_whatsapp_noroot.setChecked(false);
                }
                is_start = true;
            }

            // This leaves is_start false after every resume, so the next resume re-checks both
            // services unless a click in between set it back to true. The first resume skips the
            // check because the field starts as true.
            if(is_start==true) is_start =false;

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            Utils.Logd(TAG,"onActivityResult = "+requestCode);

            // If the overlay is granted, web mode stays on and the two other modes are cleared. If
            // it is refused, web mode is unchecked.
            if(requestCode == REQUEST_OVERLAY_PERMISSION)
            {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (Settings.canDrawOverlays(AppQuanotor.applicationContext)) {

                        onoff_whatsapp_noroot.setChecked(false);
                        onoff_whatsapp.setChecked(false);

                    } else {
                        onoff_whatsapp_web.setChecked(false);
                    }

                }

            }


            // This runs for every request code. The SMS section is rebuilt from the package the
            // system reports as default, so it matches the real state whatever the user chose in
            // the system dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                String myPackageName = ctx.getPackageName();

                if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(ctx))) {
                    sms_default.setChecked(false);

                    del_sent_sms.setEnabled(false);
                    del_inbox_sms.setEnabled(false);
                    send_mms.setEnabled(false);
                    auto_del_sent_sms.setEnabled(false);
                    auto_del_inbox_sms.setEnabled(false);
                    auto_del_inbox_mms.setEnabled(false);
                }
                else {
                    sms_default.setChecked(true);

                    del_sent_sms.setEnabled(true);
                    del_inbox_sms.setEnabled(true);
                    send_mms.setEnabled(true);
                    auto_del_sent_sms.setEnabled(true);
                    auto_del_inbox_sms.setEnabled(true);
                    auto_del_inbox_mms.setEnabled(true);
                }
            }
            else {
                // Below API 19 the whole SMS category is removed. The screen is looked up by the
                // key preferenceScreen, which must exist in R.xml.pref or this line throws.
                PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("preferenceScreen");
                PreferenceCategory gr_sms_default = (PreferenceCategory) findPreference("gr_sms_default");
                preferenceScreen.removePreference(gr_sms_default);
            }

        }
    }

}
