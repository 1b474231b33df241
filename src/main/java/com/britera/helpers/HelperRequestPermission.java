/*
 * Requests storage and camera permissions for one activity, using the camera grant as the test of
 * whether to ask.
 */
package com.britera.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class HelperRequestPermission {

    private Activity activity;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public HelperRequestPermission(Activity act) {

        this.activity = act;

    }

    /**
     * When the camera is not granted, all three permissions are asked for together, and the result
     * reaches the activity's onRequestPermissionsResult with the given code.
     */
    public void verifyStoragePermissions(int code) {

        int permission = ActivityCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA);

        if (permission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(this.activity, PERMISSIONS_STORAGE, code);

        }

    }
}
