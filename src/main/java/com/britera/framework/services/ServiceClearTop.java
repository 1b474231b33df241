/*
 * Relaunches an activity from a background service: onHandleIntent takes the Intent stored under
 * the TARGET_ACTIVITY extra, adds stack flags to it and starts it.
 */
package com.britera.framework.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

public class ServiceClearTop extends IntentService {
    public static Activity object;

    public ServiceClearTop() {
        super("ServiceClearTop");
    }

    public static String TARGET_ACTIVITY = "TARGET_ACTIVITY";

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives null here, and the next line then throws.
        Intent targetIntent = intent.getParcelableExtra(TARGET_ACTIVITY);

        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // evict all in the stack
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(targetIntent);
    }
}
