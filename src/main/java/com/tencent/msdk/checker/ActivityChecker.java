package com.tencent.msdk.checker;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Checks how the game declares an activity the SDK needs; validate lists what is wrong.
 */
public abstract class ActivityChecker {
    protected Activity activity;

    public ActivityChecker(Activity activity) {
        this.activity = activity;
    }

    public abstract ArrayList<String> validate();
}
