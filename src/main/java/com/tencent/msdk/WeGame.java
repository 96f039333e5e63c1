package com.tencent.msdk;

import android.app.Activity;
import android.content.Context;

import com.tencent.msdk.framework.MSDKEnv;

/**
 * Older name for the SDK's environment: it reads everything from MSDKEnv.
 */
public class WeGame {
    private static final WeGame instance = new WeGame();

    public static WeGame getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return MSDKEnv.getInstance().currentActivity;
    }

    public Context getContext() {
        return MSDKEnv.getInstance().application;
    }
}
