/*
 * String constants that name the UI views and the keys and request types used in their JSON
 * message bodies. ViewManager matches incoming view_name values against the VIEW_NAME_* constants
 * to pick a route. When starting a web view, it reads VIEW_WEBVIEW_KEY_CLOSE_X5 from the body, and
 * when starting a notice, it checks VIEW_NOTICE_KEY_ROLL_MSG to choose between marquee and alert.
 */
package com.tencent.msdk.framework.msdkview;

public class ViewParams {

    /*******************************************
     ViewName
     *******************************************/
    public static final String VIEW_NAME_QRCODE = "view_name_qrcode";
    /**
     * In ViewManager, qrcode, real_name_auth and notice are opened only through startView, and
     * diffaccount only on method names other than start. The web view is handled both on start and
     * for later finish or send-event messages.
     */
    public static final String VIEW_NAME_REAL_NAME_AUTH = "view_name_real_name_auth";
    public static final String VIEW_NAME_WEBVIEW = "view_name_webview";
    public static final String VIEW_NAME_NOTICE = "view_name_notice";
    public static final String VIEW_NAME_DIFFACCOUNT = "view_name_diffaccount";
    /*******************************************
     ViewName VIEW_NAME_QRCODE
     *******************************************/
    public static final String VIEW_QRCODE_KEY_USE_MSDK_LAYOUT = "use_msdk_layout";
    /**
     * Key names for the QR code view's body, which ViewManager forwards as an unparsed string to
     * the reflected startView.
     */
    public static final String VIEW_QRCODE_KEY_SIG = "signature";
    public static final String VIEW_QRCODE_KEY_NONCE = "nonce";
    public static final String VIEW_QRCODE_KEY_TIMESTAMP = "timestamp";
    /*******************************************
     ViewName VIEW_NAME_REAL_NAME_AUTH
     *******************************************/
    public static final String VIEW_REAL_NAME_AUTH_KEY_AUTH_MSG = "auth_msg";
    /**
     * Key names for the real-name view's body, which ViewManager passes unparsed to
     * NameAuthActivity as the start extra.
     */
    public static final String VIEW_REAL_NAME_AUTH_KEY_AUTH_RESULT = "auth_result";
    public static final String VIEW_REAL_NAME_AUTH_KEY_IDENTITY_NUMBER = "identity_number";
    public static final String VIEW_REAL_NAME_AUTH_KEY_IDENTITY_TYPE = "identity_type";
    public static final String VIEW_REAL_NAME_AUTH_KEY_PLATFORM = "platform";
    public static final String VIEW_REAL_NAME_AUTH_KEY_USERNAME = "user_name";

    /**
     * Request-type strings for the real-name view, separate from the key names above.
     */
    public static final String VIEW_REAL_NAME_AUTH_REQTYPE_COMMIT = "commit";
    public static final String VIEW_REAL_NAME_AUTH_REQTYPE_RETURN_GAME = "return_game";
    public static final String VIEW_REAL_NAME_AUTH_REQTYPE_OPEN_RESULT_DIALOG = "open_result_dialog";
    public static final String VIEW_REAL_NAME_AUTH_REQTYPE_CLOSE_RESULT_DIALOG = "close_result_dialog";
    /*******************************************
     ViewName VIEW_NAME_DIFFACCOUNT
     *******************************************/
    public static final String VIEW_DIFFACCONUT_REQTYPE_SWITCH_LAUNCH = "switch_launch";
    public static final String VIEW_DIFFACCONUT_REQTYPE_SWITCH_LOCAL = "switch_local";


    /*******************************************
     ViewName VIEW_NAME_WEBVIEW
     *******************************************/
    public static final String VIEW_WEBVIEW_KEY_IMAGE_DATA = "imgData";
    /**
     * Key names for the web view's JSON. Of these, ViewManager reads only webview_close_x5, from
     * the start body, where a missing key means false. It reuses that name for the boolean extra
     * given to WebViewActivity.
     */
    public static final String VIEW_WEBVIEW_KEY_IMAGE_URL = "imgUrl";
    public static final String VIEW_WEBVIEW_KEY_IMAGE_PATH = "imgFilePath";
    public static final String VIEW_WEBVIEW_KEY_IMAGE_DATA_STR = "webview_image_data_string";
    //qq分享图标显示
    public static final String VIEW_WEBVIEW_KEY_SHOW_QQ_SHARE = "show_qq_share_icon";
    //微信分享图标显示
    public static final String VIEW_WEBVIEW_KEY_SHOW_WX_SHARE = "show_wx_share_icon";
    public static final String VIEW_WEBVIEW_KEY_JS_FULLSCREEN = "isFullScreen";
    public static final String VIEW_WEBVIEW_KEY_SCREEN_ORIENTATION = "screen_orientation";
    public static final String VIEW_WEBVIEW_KEY_URL = "open_url";
    public static final String VIEW_WEBVIEW_KEY_SCENE = "webview_scene";
    //MSDK传过来的页面title
    public static final String VIEW_WEBVIEW_KEY_TITLE = "webview_title";
    //伪协议模式
    public static final String VIEW_WEBVIEW_KEY_PROTOCOL = "is_pseudo_protocol";
    //Msdk直接返回游戏的地址
    public static final String VIEW_WEBVIEW_KEY_TARGET_URL = "webview_target_url";
    //Msdk传过来的特殊字段
    public static final String VIEW_WEBVIEW_KEY_JS_GAME_SHARE_DATA = "MsgData";
    public static final String VIEW_WEBVIEW_KEY_MSDK_METHOD = "MsdkMethod";
    //TBS版本
    public static final String VIEW_WEBVIEW_KEY_TBS_VERSION = "tbs_version";
    //关闭X5的Webview
    public static final String VIEW_WEBVIEW_KEY_CLOSE_X5 = "webview_close_x5";

    /**
     * Request-type strings for the web view, separate from the key names above.
     */
    public static final String VIEW_WEBVIEW_REQTYPE_OPEN = "webview_open";
    public static final String VIEW_WEBVIEW_REQTYPE_CLOSE = "webview_close";
    public static final String VIEW_WEBVIEW_REQTYPE_SET_FULLSCREEN = "set_fullscreen";
    public static final String VIEW_WEBVIEW_REQTYPE_BUTTON_SENDTOQQ = "button_send_to_qq";
    public static final String VIEW_WEBVIEW_REQTYPE_BUTTON_SENDTOWX = "button_send_to_wx";
    public static final String VIEW_WEBVIEW_REQTYPE_REPORT_TBS_VERSION = "report_tbs_version";
    public static final String VIEW_WEBVIEW_REQTYPE_JS_METHOD = "javascript_method";
    /*******************************************
     ViewName VIEW_NAME_NOTICE
     *******************************************/
    public static final String VIEW_NOTICE_KEY_ROLL_MSG = "rollMsg";
    /**
     * Whether rollMsg is present in a notice start body decides marquee versus alert. The alert
     * activity receives the whole body, which may carry alert_notice_info.
     */
    public static final String VIEW_NOTICE_KEY_ALERT_NOTICE_INFO = "alert_notice_info";
    /**
     * Request-type strings for the notice views.
     */
    public static final String VIEW_NOTICE_REQTYPE_MORE_MSG = "notice_more_msg";
    public static final String VIEW_NOTICE_REQTYPE_CLOSE_NOTICE = "notice_close";
}
