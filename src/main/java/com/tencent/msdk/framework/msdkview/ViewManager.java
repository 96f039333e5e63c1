/*
 * Routes UI messages between the native side and Java views through one shared instance. Outgoing
 * events are wrapped by sendEvent in a JSON object with view_name, view_method_name and
 * view_event_info and passed to sendToNative. Incoming messages of the same shape are parsed by
 * recvMessage. A start method opens a view through startView: the QR code view by reflection, or
 * the real-name, web view and notice screens. For other methods, the web view and diff-account
 * names are handled directly, and any other name is looked up among panels registered with
 * addView. The registry and the dispatch both lock on ViewManager.class, the same lock getInstance
 * uses.
 */
package com.tencent.msdk.framework.msdkview;

import android.content.Intent;

import com.tencent.msdk.NameAuthActivity;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.diffaccount.DiffAccountDialog;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.tencent.msdk.notice.RollFloat;
import com.tencent.msdk.tools.T;
import com.tencent.msdk.webview.WebViewActivity;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewManager {

    /**
     * Volatile, so a thread that sees the reference set by the double-checked getInstance also
     * sees a fully constructed object.
     */
    public static volatile ViewManager instance = null;
    /**
     * One panel per view name; a later addView under the same name replaces the earlier panel.
     */
    private HashMap<String, MSDKViewPanel> views = new HashMap<String, MSDKViewPanel>();
    /**
     * Created on the first roll notice that has text, then reused for every later show and hide.
     */
    private RollFloat mRollFloat;

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        if (instance == null) {
            synchronized (ViewManager.class) {
                if (instance == null) {
                    instance = new ViewManager();
                }
            }
        }
        return instance;
    }

    private native void sendToNative(String message);

    public boolean addView(MSDKViewPanel view) {
        synchronized (ViewManager.class) {
            // A panel whose name T.ckIsEmpty rejects is not registered; a null view throws here.
            if (T.ckIsEmpty(view.getViewName())) {
                MLog.e("ViewManager add view faild, view name is empty!");
                return false;
            }
            // A duplicate name replaces the old panel and still returns true, with only a warning
            // logged.
            if (views.put(view.getViewName(), view) != null) {
                MLog.w("ViewManager add a duplicate view of " + view.getViewName());
            }
        }
        return true;
    }

    public boolean removeView(MSDKViewPanel view) {
        synchronized (ViewManager.class) {
            // Removal goes by name alone, so whichever panel is registered under that name is
            // removed, even if it is not this object.
            MSDKViewPanel removed = views.remove(view.getViewName());

            if (removed == null) {
                MLog.w("ViewManager remove view fail, " + view.getViewName() + " not found");
                return false;
            }
        }
        return true;
    }

    public void sendMessage(String msg) {
        // Messages that T.ckIsEmpty rejects are logged as errors and never reach the native side.
        if (!T.ckIsEmpty(msg)) {
            sendToNative(msg);
        } else {
            MLog.e("Send message is empty!");
        }
    }

    public void sendEvent(String viewName, String eventName, String eventInfo) {
        try {
            // For example, sendEvent("view_name_webview", "webview_close", "x") sends an object
            // with view_name view_name_webview, view_method_name webview_close and view_event_info
            // x. A JSON error is logged and nothing is sent.
            JSONObject msgInfo = new JSONObject();
            msgInfo.put(VIEW_NAME, viewName);
            msgInfo.put(VIEW_METHOD_NAME, eventName);
            msgInfo.put(VIEW_EVENT_INFO, eventInfo);
            sendMessage(msgInfo.toString());
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public void recvMessage(String msg) {
        MLog.i("ViewManager receive msg : " + msg);

        try {
            JSONObject msgJson = new JSONObject(msg);
            // view_name and view_method_name are required: if either is missing, getString throws,
            // and the message is logged and dropped. view_event_info falls back to an empty
            // string.
            String viewName = msgJson.getString(VIEW_NAME);
            String viewMethodName = msgJson.getString(VIEW_METHOD_NAME);
            String viewEventInfo = msgJson.optString(VIEW_EVENT_INFO);

            // The branch order matters: a start method goes to startView whatever the view name,
            // and only other methods are routed by name. Holding the class lock keeps addView and
            // removeView from changing the registry mid-dispatch.
            synchronized (ViewManager.class) {
                //初始化view
                if (VIEW_METHOD_START_VIEW.equals(viewMethodName)) {
                    //后面有打开新的View都在这里处理
                    startView(viewName, viewEventInfo);
                } else if (ViewParams.VIEW_NAME_WEBVIEW.equals(viewName)) {
                    Intent mIntent = new Intent(MSDKEnv.getInstance().currentActivity, WebViewActivity.class);
                    if (VIEW_METHOD_FINISH_VIEW.equals(viewMethodName)) {
                        mIntent.putExtra(VIEW_METHOD_FINISH_VIEW, viewEventInfo);
                    } else if (VIEW_METHOD_SEND_EVENT.equals(viewMethodName)) {
                        mIntent.putExtra(VIEW_METHOD_SEND_EVENT, viewEventInfo);
                    } else {
                        MLog.e("ViewManager receive error method name : " + viewMethodName);
                    }
                    // With SINGLE_TOP, a WebViewActivity already at the top of the task receives
                    // this intent through onNewIntent instead of a second instance being created.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    MLog.e("ViewManager start webview activity");
                    MSDKEnv.getInstance().currentActivity.startActivity(mIntent);
                } else if (ViewParams.VIEW_NAME_DIFFACCOUNT.equals(viewName)) {
                    MLog.w("ViewManager start diffaccount");
                    // The method name and event info are not looked at here; each such message
                    // builds and shows a new dialog.
                    DiffAccountDialog dad = new DiffAccountDialog();
                    dad.showDefaultDiffAccountAlert();
                } else {
                    // Names that are neither web view nor diff account must have been registered
                    // through addView, or the message is logged and dropped.
                    MSDKViewPanel view = views.get(viewName);
                    if (view == null) {
                        MLog.e("ViewManager get view fail, " + viewName + " is not found!");
                        return;
                    }
                    if (VIEW_METHOD_FINISH_VIEW.equals(viewMethodName)) {
                        view.finishView();
                    } else if (VIEW_METHOD_SEND_EVENT.equals(viewMethodName)) {
                        view.recvEvent(viewEventInfo);
                    } else {
                        MLog.e("ViewManager receive error method name : " + viewMethodName);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Called under the class lock from recvMessage. Exceptions its branches do not catch
     * themselves reach recvMessage's catch and are logged there.
     */
    private void startView(String viewName, String msgBody) {
        if (T.ckIsEmpty(viewName)) {
            MLog.e("ViewManager startView fail, viewName is empty!");
            return;
        }

        if (viewName.equals(ViewParams.VIEW_NAME_QRCODE)) {
            MLog.i("Open " + ViewParams.VIEW_NAME_QRCODE);

            try {
                // The QR code class is found by name at run time, so this class has no
                // compile-time link to it. Its static getInstance is invoked with a null receiver,
                // then its startView(String) gets the raw body. Any reflection failure is printed
                // and ignored.
                Class<?> qrCodeLoginClass = Class.forName("com.tencent.msdk.sdkwrapper.wx.WXQrCodeLoginRefactor");
                java.lang.reflect.Method getInstance = qrCodeLoginClass.getMethod("getInstance");
                Object qrCodeLogin = getInstance.invoke(null);

                java.lang.reflect.Method startQrCodeLogin = qrCodeLoginClass.getMethod("startView", String.class);
                startQrCodeLogin.invoke(qrCodeLogin, msgBody);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewName.equals(ViewParams.VIEW_NAME_REAL_NAME_AUTH)) {
            MLog.i("Open " + ViewParams.VIEW_NAME_REAL_NAME_AUTH);
            Intent mIntent = new Intent(MSDKEnv.getInstance().currentActivity, NameAuthActivity.class);
            mIntent.putExtra(VIEW_METHOD_START_VIEW, msgBody);
            MSDKEnv.getInstance().currentActivity.startActivity(mIntent);

        } else if (viewName.equals(ViewParams.VIEW_NAME_WEBVIEW)) {
            MLog.i("Open " + ViewParams.VIEW_NAME_WEBVIEW);
            // Example: a body with webview_close_x5 true calls forceSysWebView before
            // initX5Environment, and passes true as the extra. A missing key, or a body that is
            // not JSON, leaves closeX5 false. Invalid JSON also skips both QbSdk calls, but the
            // activity is still started.
            boolean closeX5 = false;
            try {
                JSONObject msgInfo = new JSONObject(msgBody);
                closeX5 = msgInfo.optBoolean(ViewParams.VIEW_WEBVIEW_KEY_CLOSE_X5);
                MLog.i("Close X5 : " + closeX5);
                if (closeX5) {
                    QbSdk.forceSysWebView();
                }
                QbSdk.initX5Environment(MSDKEnv.getInstance().application, null);
            } catch (Exception e) {
                MLog.e(e);
            }

            Intent mIntent = new Intent(MSDKEnv.getInstance().currentActivity, WebViewActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mIntent.putExtra(VIEW_METHOD_START_VIEW, msgBody);
            //特殊处理。TBS加速早于WebView初始化。
            mIntent.putExtra(ViewParams.VIEW_WEBVIEW_KEY_CLOSE_X5, closeX5);
            MSDKEnv.getInstance().currentActivity.startActivity(mIntent);

        } else if (viewName.equals(ViewParams.VIEW_NAME_NOTICE)) {
            try {
                JSONObject msgInfo = new JSONObject(msgBody);
                // Presence of rollMsg chooses the marquee; its absence opens the alert screen with
                // the whole body. For example, {"rollMsg":"hi"} shows hi, {"rollMsg":""} or
                // {"rollMsg":null} hides it, and {} opens the alert.
                if (msgInfo.has(ViewParams.VIEW_NOTICE_KEY_ROLL_MSG)) {
                    String rollMsg = msgInfo.isNull(ViewParams.VIEW_NOTICE_KEY_ROLL_MSG) ? "" : msgInfo.optString(ViewParams.VIEW_NOTICE_KEY_ROLL_MSG, "");
                    //跑马灯关闭
                    if (T.ckIsEmpty(rollMsg)) {
                        MLog.i("Close roll notice");
                        if (mRollFloat != null) {
                            mRollFloat.hideRollNotice();
                        } else {
                            MLog.w("hideScrollNotice RollFloat has not create");
                        }
                    } else { //跑马灯打开
                        MLog.i("Open roll notice");
                        if (mRollFloat == null) {
                            // The float is bound to the activity current at creation; later shows
                            // reuse that same object.
                            mRollFloat = new RollFloat(MSDKEnv.getInstance().currentActivity);
                        }
                        mRollFloat.showRollNotice(rollMsg);
                    }
                } // 弹窗公告
                else {
                    MLog.i("Open alert notice");
                    Intent mIntent = new Intent(MSDKEnv.getInstance().currentActivity, AlertMsgActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mIntent.putExtra(VIEW_METHOD_START_VIEW, msgBody);
                    MSDKEnv.getInstance().currentActivity.startActivity(mIntent);
                }

            } catch (JSONException e) {
                MLog.e(e);
            }

        } else {
            MLog.e("Unknown view : " + viewName);
        }
    }

    /**
     * Key names of the JSON object exchanged with the native side by sendEvent and recvMessage.
     */
    public final static String VIEW_NAME = "view_name";
    public final static String VIEW_METHOD_NAME = "view_method_name";
    public final static String VIEW_REQ_TYPE = "req_type";
    public final static String VIEW_EVENT_INFO = "view_event_info";
    //MSDKViewMethod
    public final static String VIEW_METHOD_START_VIEW = "method_start_view";
    public final static String VIEW_METHOD_FINISH_VIEW = "method_finish_view";
    public final static String VIEW_METHOD_SEND_EVENT = "method_send_event";
    public final static String VIEW_METHOD_RECV_EVENT = "method_recv_event";
    //MSDKViewMethod for Activity
    public final static String VIEW_METHOD_ON_VIEW_CREATE = "method_on_view_create";
    public final static String VIEW_METHOD_ON_VIEW_RESUME = "method_on_view_resume";
    public final static String VIEW_METHOD_ON_VIEW_STOP = "method_on_view_stop";
    public final static String VIEW_METHOD_ON_VIEW_DESTORY = "method_on_view_destroy";

}
