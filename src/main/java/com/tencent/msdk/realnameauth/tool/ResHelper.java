package com.tencent.msdk.realnameauth.tool;

import android.app.Activity;

/**
 * Finds the game's resources by name, as the SDK has no R of its own.
 */
public class ResHelper {
    private final Activity activity;

    public ResHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The id of the resource of this name and type ("layout", "id", "string", ...); 0 when missing.
     */
    public int getResByType(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
