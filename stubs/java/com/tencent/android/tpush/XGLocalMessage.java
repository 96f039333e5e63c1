/*
 * Gathers each setting in one JSONObject, which XGPush4Msdk.addLocalNotification stores after
 * writing an id into it.
 */
package com.tencent.android.tpush;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the push service (see XGPush4Msdk): a local notification as the app describes it.
 */
public class XGLocalMessage {
    final JSONObject fields = new JSONObject();

    private void put(String key, Object value) {
        try {
            // A null value removes the key, since Android's JSONObject.put drops a key that is set
            // to null.
            fields.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setType(int type) {
        put("type", type);
    }

    public void setAction_type(int action_type) {
        put("action_type", action_type);
    }

    public void setIcon_type(int icon_type) {
        put("icon_type", icon_type);
    }

    public void setLights(int lights) {
        put("lights", lights);
    }

    public void setRing(int ring) {
        put("ring", ring);
    }

    public void setVibrate(int vibrate) {
        put("vibrate", vibrate);
    }

    public void setStyle_id(int style_id) {
        put("style_id", style_id);
    }

    public void setBuilderId(long builderId) {
        put("builderId", builderId);
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setDate(String date) {
        put("date", date);
    }

    public void setHour(String hour) {
        put("hour", hour);
    }

    public void setMin(String min) {
        put("min", min);
    }

    public void setIntent(String intent) {
        put("intent", intent);
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public void setActivity(String activity) {
        put("activity", activity);
    }

    public void setIcon_res(String icon_res) {
        put("icon_res", icon_res);
    }

    public void setPackageDownloadUrl(String packageDownloadUrl) {
        put("packageDownloadUrl", packageDownloadUrl);
    }

    public void setPackageName(String packageName) {
        put("packageName", packageName);
    }

    public void setRing_raw(String ring_raw) {
        put("ring_raw", ring_raw);
    }

    public void setSmall_icon(String small_icon) {
        put("small_icon", small_icon);
    }

    public void setCustomContent(HashMap<String, String> customContent) {
        put("custom_content", new JSONObject(customContent));
    }
}
