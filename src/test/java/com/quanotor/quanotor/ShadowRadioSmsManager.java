package com.quanotor.quanotor;

import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The radio's part of SmsManager: Robolectric has no SMS service to name the default
 * subscription, so the default SmsManager answers the default SMS subscription here.
 */
@Implements(SmsManager.class)
public class ShadowRadioSmsManager extends ShadowSmsManager {
    @RealObject
    SmsManager realManager;

    @Implementation
    protected int getSubscriptionId() {
        int subId = ReflectionHelpers.getField(realManager, "mSubId");
        return subId == Integer.MAX_VALUE ? SubscriptionManager.getDefaultSmsSubscriptionId() : subId;
    }
}
