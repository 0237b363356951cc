package com.quanotor.quanotor.services;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.quanotor.quanotor.AppQuanotor;
import com.quanotor.quanotor.R;
import com.quanotor.quanotor.helper.NotificationCenter;
import com.quanotor.quanotor.obj.MessageWA;
import com.quanotor.quanotor.obj.ObjSIM;
import com.quanotor.quanotor.utils.AppObjSim;

/**
 * Carries out the no-root WhatsApp/Telegram send: when the chat that myService opened shows, it
 * clicks the messenger's send button and calls the message's listeners.
 */
public class MyAccessibilityService extends AccessibilityService implements NotificationCenter.NotificationCenterDelegate {
    // A message still pending this long after its messenger was brought up has failed.
    static final long SEND_TIMEOUT = 3000;
    private static volatile MessageWA pending;

    interface Match {
        boolean is(AccessibilityNodeInfo node);
    }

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

    public static void failPendingIfTimedOut() {
        MessageWA mwa = pending;
        if (mwa != null && SystemClock.elapsedRealtime() - AppQuanotor.getInstance().getTimerStarApp() > SEND_TIMEOUT && take(mwa)) {
            mwa.getFailListener().onFail(mwa);
        }
    }

    /**
     * Ends the wait for this message; false when the timer thread or an event already ended it, so
     * only one listener is called.
     */
    static synchronized boolean take(MessageWA mwa) {
        if (pending != mwa) return false;
        pending = null;
        return true;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        final MessageWA mwa = pending;
        if (mwa == null || event.getPackageName() == null) return;
        ObjSIM messenger = null;
        for (ObjSIM sim : AppObjSim.getObjSim(this).obj_sim) {
            if (sim.type == mwa.getItem().tip_send) messenger = sim;
        }
        if (messenger == null || !messenger.whatsappName.equals(event.getPackageName().toString())) return;
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) return;

        final String notFound = getString(R.string.not_on_whatsapp);
        if (find(root, node -> node.getText() != null && node.getText().toString().contains(notFound)) != null) {
            AccessibilityNodeInfo ok = find(root, node -> "android:id/button1".equals(node.getViewIdResourceName()));
            if (ok != null) ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            if (take(mwa)) mwa.getNotFoundListener().onNotFound(mwa);
            return;
        }
        // Telegram opens the chat without the text: it is typed in first.
        AccessibilityNodeInfo input = find(root, node -> node.isEditable());
        if (messenger.is_telegram && input != null && input.getText() == null && !mwa.getMsg().isEmpty()) {
            Bundle text = new Bundle();
            text.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, mwa.getMsg());
            input.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, text);
        }
        final String sendId = messenger.whatsappName + ":id/send";
        final String sendText = getString(R.string.send);
        AccessibilityNodeInfo send = find(root, node -> node.isClickable()
                && (sendId.equals(node.getViewIdResourceName()) || sendText.contentEquals(String.valueOf(node.getContentDescription()))));
        if (send != null && take(mwa)) {
            send.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            performGlobalAction(GLOBAL_ACTION_BACK);
            mwa.getSuccesListener().onSuccess(mwa);
        }
    }

    static AccessibilityNodeInfo find(AccessibilityNodeInfo node, Match match) {
        if (node == null || match.is(node)) return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), match);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
