package com.quanotor.quanotor.services;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.helper.NotificationCenter;
import com.quanotor.quanotor.obj.MessageWA;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.utils.AppObjSim;

import java.util.List;

/**
 * Carries out the no-root WhatsApp/Telegram send: when the chat that myService opened shows, it
 * clicks the messenger's send button and calls the message's listeners.
 */
public class MyAccessibilityService extends AccessibilityService implements NotificationCenter.NotificationCenterDelegate {
    // A message still pending this long after its messenger was brought up has failed.
    static final long SEND_TIMEOUT = 3000;
    private static MessageWA pending;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.sendWAMessage);
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.sendWAMessage);
        super.onDestroy();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        pending = (MessageWA) args[0];
    }

    public static synchronized void failPendingIfTimedOut() {
        if (pending != null && System.currentTimeMillis() - AppQuanotor.getInstance().getTimerStarApp() > SEND_TIMEOUT) {
            MessageWA mwa = pending;
            pending = null;
            mwa.getFailListener().onFail(mwa);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        MessageWA mwa = pending;
        if (mwa == null || event.getPackageName() == null) return;
        ObjSIM messenger = null;
        for (ObjSIM sim : AppObjSim.getObjSim(this).obj_sim) {
            if (sim.type == mwa.getItem().tip_send) messenger = sim;
        }
        if (messenger == null || !messenger.whatsappName.equals(event.getPackageName().toString())) return;
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) return;

        if (!root.findAccessibilityNodeInfosByText(getString(R.string.not_on_whatsapp)).isEmpty()) {
            clickFirst(root.findAccessibilityNodeInfosByViewId("android:id/button1"));
            pending = null;
            mwa.getNotFoundListener().onNotFound(mwa);
            return;
        }
        List<AccessibilityNodeInfo> send = root.findAccessibilityNodeInfosByViewId(messenger.whatsappName + ":id/send");
        if (send.isEmpty()) {
            // Telegram opens the chat without the text: it is typed in first, then its Send button shows.
            if (messenger.is_telegram && !mwa.getMsg().isEmpty()) {
                AccessibilityNodeInfo input = root.findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
                if (input != null && input.isEditable() && input.getText() == null) {
                    Bundle text = new Bundle();
                    text.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, mwa.getMsg());
                    input.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, text);
                }
            }
            send = root.findAccessibilityNodeInfosByText(getString(R.string.send));
        }
        if (clickFirst(send)) {
            pending = null;
            performGlobalAction(GLOBAL_ACTION_BACK);
            mwa.getSuccesListener().onSuccess(mwa);
        }
    }

    static boolean clickFirst(List<AccessibilityNodeInfo> nodes) {
        for (AccessibilityNodeInfo node : nodes) {
            if (node.isClickable() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK)) return true;
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
