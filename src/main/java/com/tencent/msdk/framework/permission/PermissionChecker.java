/*
 * Wraps the platform's runtime permission calls for an activity: checkPermission tells whether a
 * permission is already granted, and requestPermissions logs the request and then asks for that
 * one permission.
 */
package com.tencent.msdk.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.msdk.framework.mlog.MLog;

public class PermissionChecker {

    public static boolean checkPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the user; the answer comes to the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissions(Activity activity, String permission, int requestCode, String tag) {
        MLog.i("request " + permission + " for " + tag + ", code " + requestCode);
        // The permission goes into a one-element array, so each call asks for exactly one
        // permission under the given request code.
        activity.requestPermissions(new String[]{permission}, requestCode);
    }
}
