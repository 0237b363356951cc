// Stand-in for Firebase Crashlytics (a remote crash-report service, not served here).
// It keeps nothing remote: every call is written to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable e) {
        Log.e(TAG, "recordException", e);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public void setUserId(String id) {
        Log.i(TAG, "user " + id);
    }
}
