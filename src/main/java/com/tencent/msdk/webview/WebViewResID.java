/*
 * Holds the in-app browser's resource ids as static fields, filled by init from resource names
 * looked up through ResHelper.getResByType with a name and a type. The fields stay 0 until init
 * runs, so init must come before any layout is inflated or view found with them. Some names are
 * shared across types: msdk_webview_more is both a layout and an id, and msdk_webview_refresh both
 * an id and a string; the type passed keeps them apart.
 */
package com.tencent.msdk.webview;

import android.app.Activity;

import com.tencent.msdk.realnameauth.tool.ResHelper;

/**
 * The resource ids of the in-app browser, looked up by name in the game's resources.
 */
public class WebViewResID {
    /**
     * Layout ids first, then view ids, then string ids, all written only by init.
     */
    public static int layout_webview;
    public static int layout_more_dialog;
    public static int id_title_bar;
    public static int id_title;
    public static int id_container;
    public static int id_tool_bar;
    public static int id_back;
    public static int id_forward;
    public static int id_refresh;
    public static int id_more;
    public static int id_share_qq;
    public static int id_share_wx;
    public static int id_browser;
    public static int id_cancel;
    public static int str_upload_file_title;
    public static int str_refresh;
    public static int str_stop;

    /**
     * Every call re-reads all seventeen fields, so a later call with another Activity overwrites
     * each one.
     */
    public static void init(Activity activity) {
        ResHelper res = new ResHelper(activity);
        layout_webview = res.getResByType("msdk_webview", "layout");
        layout_more_dialog = res.getResByType("msdk_webview_more", "layout");
        id_title_bar = res.getResByType("msdk_webview_title_bar", "id");
        id_title = res.getResByType("msdk_webview_title", "id");
        id_container = res.getResByType("msdk_webview_container", "id");
        id_tool_bar = res.getResByType("msdk_webview_tool_bar", "id");
        id_back = res.getResByType("msdk_webview_back", "id");
        id_forward = res.getResByType("msdk_webview_forward", "id");
        id_refresh = res.getResByType("msdk_webview_refresh", "id");
        id_more = res.getResByType("msdk_webview_more", "id");
        id_share_qq = res.getResByType("msdk_webview_share_qq", "id");
        id_share_wx = res.getResByType("msdk_webview_share_wx", "id");
        id_browser = res.getResByType("msdk_webview_browser", "id");
        id_cancel = res.getResByType("msdk_webview_cancel", "id");
        str_upload_file_title = res.getResByType("msdk_upload_file_title", "string");
        str_refresh = res.getResByType("msdk_webview_refresh", "string");
        str_stop = res.getResByType("msdk_webview_stop", "string");
    }
}
