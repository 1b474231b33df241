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
        // The extra must hold a parcelled Intent; if it is absent this is null and addFlags
        // throws.
        Intent intentIcomingCall = intent.getParcelableExtra(TARGET_ACTIVITY);

        intentIcomingCall.addFlags(intentIcomingCall.FLAG_ACTIVITY_CLEAR_TOP); // evict all in the stack
        // NEW_TASK is required because startActivity is called from a Service, which has no task
        // to join.
        intentIcomingCall.addFlags(intentIcomingCall.FLAG_ACTIVITY_NEW_TASK);
        intentIcomingCall.addFlags(intentIcomingCall.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intentIcomingCall);
    }
}
