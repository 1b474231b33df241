package com.britera.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class HelperBrowser {

    private static final String CHROME_PACKAGE = "com.android.chrome";

    /**
     * Opens the URL in Chrome, or in the default browser when Chrome is not installed.
     */
    public static void openUrlInChrome(Context ctx, String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(CHROME_PACKAGE);

        try {

            ctx.startActivity(intent);

        } catch (ActivityNotFoundException e) {

            intent.setPackage(null);
            ctx.startActivity(intent);

        }

    }
}
