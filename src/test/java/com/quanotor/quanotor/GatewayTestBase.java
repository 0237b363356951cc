package com.quanotor.quanotor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.app.JobIntentService;

import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.utils.AppObjSim;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The app as Robolectric hosts it: runtime permissions granted, one SIM in slot 0, the job
 * services run on request and RxJava's timers on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.core.app", shadows = {ShadowJobIntentService.class, ShadowRadioSmsManager.class})
public abstract class GatewayTestBase {
    protected Application app;
    protected AppDatabase db;
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void setUpGateway() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        ReflectionHelpers.setStaticField(AppDatabase.class, "INSTANCE", null);
        AppObjSim.destroyInstance();
        ShadowJobIntentService.queue.clear();
        setSims(0);
        db = AppDatabase.getDatabase(app);
        // A phone always has the sticky battery broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @After
    public void tearDownGateway() {
        RxJavaPlugins.reset();
    }

    /** One active SIM per slot given. */
    protected void setSims(int... slots) {
        List<SubscriptionInfo> list = new ArrayList<>();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        for (int slot : slots) {
            shadowOf(tm).setTelephonyManagerForSubscriptionId(slot + 1, tm);
            list.add(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                    .setId(slot + 1).setSimSlotIndex(slot).setCarrierName("Operator" + slot).buildSubscriptionInfo());
        }
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(list);
        if (slots.length > 0) {
            ShadowSubscriptionManager.setDefaultSmsSubscriptionId(slots[0] + 1);
            org.robolectric.shadows.ShadowSmsManager.setDefaultSmsSubscriptionId(slots[0] + 1);
        }
        AppObjSim.destroyInstance();
    }

    protected void setPref(String key, Object value) {
        android.content.SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(app).edit();
        if (value instanceof Boolean) ed.putBoolean(key, (Boolean) value);
        else ed.putString(key, String.valueOf(value));
        ed.commit();
    }

    /** Runs every enqueued job service (and the jobs they enqueue) to the end, at most 100. */
    protected int runJobs() throws Exception {
        int ran = 0;
        while (ran < 100) {
            Intent work;
            synchronized (ShadowJobIntentService.queue) {
                work = ShadowJobIntentService.queue.poll();
            }
            if (work == null) return ran;
            Class<? extends JobIntentService> cls = Class.forName(work.getComponent().getClassName()).asSubclass(JobIntentService.class);
            JobIntentService service = Robolectric.buildService(cls).create().get();
            Method handle = cls.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, work);
            service.onDestroy();
            ran++;
        }
        return ran;
    }

    /** Waits up to 10 s for what another thread (the registration, the socket) does. */
    protected void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<String> logLines() {
        List<String> lines = new ArrayList<>();
        for (com.quanotor.quanotor.obj_db.DBlog log : db.log().getLogAll()) lines.add(log.msg);
        return lines;
    }
}
