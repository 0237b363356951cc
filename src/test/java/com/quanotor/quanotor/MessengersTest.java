package com.quanotor.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.MyAccessibilityService;
import com.quanotor.quanotor.services.myService;
import com.quanotor.quanotor.utils.AppObjSim;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;

public class MessengersTest extends ServerTestBase {
    MyAccessibilityService accessibility;

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.24";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void setUpMessengers() throws Exception {
        install("com.whatsapp");
        install("org.telegram.messenger");
        AppObjSim.destroyInstance();
        setPref("onoff_whatsapp_noroot", true);
        ReflectionHelpers.setStaticField(MyAccessibilityService.class, "pending", null);
        // The system binds the enabled accessibility service.
        accessibility = Robolectric.buildService(MyAccessibilityService.class).create().get();
        Method connected = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(accessibility);
    }

    ObjSIM entry(int type) {
        for (ObjSIM sim : AppObjSim.getObjSim(app).obj_sim) if (sim.type == type) return sim;
        throw new AssertionError("no entry " + type);
    }

    /** Queues one messenger row and lets getWaNew open its chat. */
    void sendThrough(int type, int id, String msg) {
        DBSmsSend row = queued(id, "+79000000021", msg, -100);
        row.tip_send = type;
        db.smsModel().updateSMSSend(row);
        myService.getWaNew(app, 1, entry(type));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The messenger's window as the accessibility service sees it. */
    void show(String packageName, AccessibilityNodeInfo... nodes) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo node : nodes) shadowOf(root).addChild(node);
        shadowOf(accessibility).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        accessibility.onAccessibilityEvent(event);
    }

    static AccessibilityNodeInfo node(String viewId, String text, String description) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(viewId);
        node.setText(text);
        node.setContentDescription(description);
        node.setClickable(true);
        return node;
    }

    @Test
    public void whatsAppTextIsSent() {
        sendThrough(1, 81, "hi there");
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=79000000021&text=hi+there"), chat.getData());
        AccessibilityNodeInfo send = node("com.whatsapp:id/send", null, null);
        show("com.whatsapp", node("com.whatsapp:id/entry", "hi there", null), send);
        assertTrue(shadowOf(send).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertEquals(2, db.smsModel().getSmsByID(81).status);
    }

    @Test
    public void numberNotOnWhatsAppIsNotFound() {
        sendThrough(1, 82, "hi");
        AccessibilityNodeInfo ok = node("android:id/button1", "OK", null);
        show("com.whatsapp", node(null, "The phone number +79000000021 isn't on WhatsApp.", null), ok);
        assertTrue(shadowOf(ok).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertEquals(-5, db.smsModel().getSmsByID(82).status);
    }

    @Test
    public void noSendInTimeFails() {
        sendThrough(1, 83, "hi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        myService.getWaNew(app, 1, entry(1));
        assertEquals(-2, db.smsModel().getSmsByID(83).status);
    }

    @Test
    public void telegramMessageIsTypedAndSent() {
        sendThrough(3, 84, "to telegram");
        AccessibilityNodeInfo input = node(null, null, null);
        input.setEditable(true);
        AccessibilityNodeInfo send = node(null, null, "Send");
        show("org.telegram.messenger", input, send);
        assertEquals("to telegram", shadowOf(input).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));
        assertTrue(shadowOf(send).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertEquals(2, db.smsModel().getSmsByID(84).status);
    }

    @Test
    public void inboundNotificationIsForwardedOnce() throws Exception {
        register();
        ShadowJobIntentService.queue.clear();
        setPref("send_inbox_whatsapp_noroot", true);
        NotifyService listener = Robolectric.buildService(NotifyService.class).create().get();
        Notification message = new Notification.Builder(app, "chat").setContentTitle("+79000000022").setContentText("hello gateway").build();
        StatusBarNotification posted = new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null, 10001, 0,
                message, Process.myUserHandle(), null, 1000L);
        listener.onNotificationPosted(posted);
        listener.onNotificationPosted(posted);
        runJobs();
        assertEquals(1, server.received.size());
        assertEquals(entry(1).android_id_install, server.received.get(0).get("device"));
        assertEquals("hello gateway", server.received.get(0).get("msg"));
        assertEquals("1", server.received.get(0).get("tip_send"));
        assertEquals("in", server.received.get(0).get("dir"));
    }
}
