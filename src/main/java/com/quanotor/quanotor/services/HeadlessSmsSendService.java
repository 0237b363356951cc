package com.quanotor.quanotor.services;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

//Background SMS Compose
public class HeadlessSmsSendService extends JobIntentService {
    /**
     * Incoming requests are accepted and dropped. A default SMS app must provide this service for
     * quick replies.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        //Nothing to do here.
    }
}
