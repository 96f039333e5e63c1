package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for the push service, which is not here. It keeps the registration, the tags and the
 * local notifications on this device and answers from them; it opens no connection, and the push
 * server it is told of is only recorded. Each call prints one line with what it now keeps.
 */
public class XGPush4Msdk {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    public static void setDebugServerInfo(Context context, String server, int port) {
        prefs(context).edit().putString("server", server + ":" + port).commit();
        System.out.println("XGPush4Msdk.setDebugServerInfo(" + server + ", " + port + ")");
    }

    public static void setQQAppId(Context context, long appId) {
        prefs(context).edit().putLong("appId", appId).commit();
        System.out.println("XGPush4Msdk.setQQAppId(" + appId + ")");
    }

    public static void setQQAppKey(Context context, String appKey) {
        prefs(context).edit().putString("appKey", appKey).commit();
    }

    /**
     * Registers the device (account null) or binds an account; answers with the device token.
     */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", account).commit();
        System.out.println("XGPush4Msdk.registerPush(" + account + ")");
        callback.onSuccess(token, 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        prefs(context).edit().remove("token").remove("account").commit();
        System.out.println("XGPush4Msdk.unregisterPush()");
        if (callback != null) {
            callback.onSuccess(null, 0);
        }
    }

    private static void changeTag(Context context, String tag, boolean add) {
        Set<String> tags = new TreeSet<String>(prefs(context).getStringSet("tags", new TreeSet<String>()));
        if (add) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        prefs(context).edit().putStringSet("tags", tags).commit();
        System.out.println("XGPush4Msdk." + (add ? "setTag(" : "deleteTag(") + tag + ") tags=" + tags);
    }

    public static void setTag(Context context, String tag) {
        changeTag(context, tag, true);
    }

    public static void deleteTag(Context context, String tag) {
        changeTag(context, tag, false);
    }

    /**
     * Keeps the notification and answers its id (counted from 1 on this device).
     */
    public static long addLocalNotification(Context context, XGLocalMessage message) {
        SharedPreferences prefs = prefs(context);
        try {
            JSONArray kept = new JSONArray(prefs.getString("notifications", "[]"));
            long id = prefs.getLong("lastId", 0) + 1;
            kept.put(message.fields.put("id", id));
            prefs.edit().putString("notifications", kept.toString()).putLong("lastId", id).commit();
            System.out.println("XGPush4Msdk.addLocalNotification(" + message.fields + ") notifications=" + kept.length());
            return id;
        } catch (JSONException e) {
            return 0;
        }
    }
}
