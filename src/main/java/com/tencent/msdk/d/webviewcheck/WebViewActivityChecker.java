/*
 * Validates the manifest entry of com.tencent.msdk.webview.WebViewActivity in the app's own
 * package and returns one message per broken rule, so an empty list means every check passed. The
 * entry is read once through the PackageManager. Its process name, configChanges bits, theme and
 * soft-input mode are then compared in turn against fixed expectations.
 */
package com.tencent.msdk.d.webviewcheck;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import com.tencent.msdk.checker.ActivityChecker;

import java.util.ArrayList;

public class WebViewActivityChecker extends ActivityChecker{

    public WebViewActivityChecker(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public ArrayList<String> validate() {
        ArrayList<String> errors = new ArrayList<String>();
        String packageName = activity.getPackageName();
        ActivityInfo activityInfo;
        try {
            activityInfo = activity.getPackageManager().getActivityInfo(new ComponentName(packageName , "com.tencent.msdk.webview.WebViewActivity"), PackageManager.GET_META_DATA);

            // The process name is matched by substring, so a name such as "pkg:msdk_inner_webview"
            // passes as well as the bare suffix.
            if(! activityInfo.processName.contains(":msdk_inner_webview")) {
                errors.add("the process of " + "com.tencent.msdk.webview.WebViewActivity" + " need be " + ":msdk_inner_webview");
            }

        } catch (PackageManager.NameNotFoundException e) {

            errors.add("Msdk: Lack of activity: " + "com.tencent.msdk.webview.WebViewActivity");

            // Returning here is required because every later check reads the ActivityInfo; a
            // missing activity therefore yields exactly this one message.
            return errors;
        }

        // check configChanges and theme
        int minSDKVersion = Build.VERSION.SDK_INT;
        int checkConfigChanges;

        // CONFIG_SCREEN_SIZE exists only from API 13, so the required mask gains that bit on
        // devices at that level or above; the level tested is the running device's.
        if(minSDKVersion < 13)
            checkConfigChanges = ActivityInfo.CONFIG_FONT_SCALE | ActivityInfo.CONFIG_KEYBOARD_HIDDEN | ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_NAVIGATION | ActivityInfo.CONFIG_ORIENTATION;
        else
            checkConfigChanges = ActivityInfo.CONFIG_FONT_SCALE | ActivityInfo.CONFIG_KEYBOARD_HIDDEN | ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_NAVIGATION | ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;

        // Every required bit must be set, and extra bits are allowed. For example, on API 13 or
        // above a manifest listing every flag but screenSize drops that bit from the AND, the
        // result differs from the mask, and one error is added.
        if((checkConfigChanges & activityInfo.configChanges) != checkConfigChanges) {
            if(minSDKVersion < 13)
                errors.add("Msdk: the configChanges of " + "com.tencent.msdk.webview.WebViewActivity" + " must be " + "orientation|keyboardHidden|navigation|fontScale|locale");
            else
                errors.add("Msdk: the configChanges of " + "com.tencent.msdk.webview.WebViewActivity" + " must be " + "orientation|screenSize|keyboardHidden|navigation|fontScale|locale");
        }
        // theme must be Theme.NoTitleBar
        if(activityInfo.theme != android.R.style.Theme_NoTitleBar)
            errors.add("Msdk: the theme of " + "com.tencent.msdk.webview.WebViewActivity" + " must be Theme.Translucent.NoTitleBar");

        // windowSoftInputMode must be adjustResize|stateHidden
        if (activityInfo.softInputMode == (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
        } else {
            // The mode must equal adjustResize|stateHidden exactly (0x10|0x2 = 0x12), so any other
            // value, including one with extra bits set, lands here.
            errors.add("Msdk: the windowSoftInputMode of " + "com.tencent.msdk.webview.WebViewActivity" + " adjustPan");
        }

        return errors;
    }

}
