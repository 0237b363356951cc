package com.quanotor.quanotor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayDeque;

/**
 * Robolectric records JobScheduler work but never runs it: this keeps each enqueued work item so
 * that a test can run the service it expects.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService extends ShadowService {
    static final ArrayDeque<Intent> queue = new ArrayDeque<>();

    @Implementation
    public static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        synchronized (queue) {
            queue.add(new Intent(work).setComponent(component));
        }
    }
}
