/*
 * Runs one real-name verification flow for a game and reports its result to a RealNameAuthListener
 * on the main thread. StartRealNameAuth stores the user's data and posts MSG_START. The main
 * handler then shows a loading dialog and requests configuration, and its showType selects an
 * ImageDialog prompt, an MSDKWeb page or RealNameWrapper's native view. Results from the config
 * request, the image prompt and the web page pass through onRealNameAuthNotify into MSG_CALLBACK,
 * which drops the loading dialog and calls the listener. All state sits on the single shared
 * instance, and each StartRealNameAuth call overwrites it.
 */
package com.tencent.msdk.realnameauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.msdk.realnameauth.model.CloudParameters;
import com.tencent.msdk.realnameauth.network.ConfigRequest;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.sdkwrapper.realname.RealNameWrapper;
import com.tencent.msdk.webviewx.api.MSDKWeb;

import org.json.JSONObject;

public class RealNameAuthManager {
    public static final int FLAG_NETWORK_ERROR = -1;
    public static final int FLAG_MSDK_SERVER_ERROR = -2;
    public static final int FLAG_CLOSE_BY_USER = -3;
    public static final int FLAG_SUCCEED = 0;
    /**
     * An image dialog that fails to build reports -3, the same value as a user cancel, so the
     * listener cannot tell the two apart.
     */
    public static final int FLAG_IMAGEDIALOG_INIT_FAIL = FLAG_CLOSE_BY_USER;

    private static final int MSG_START = 1;
    private static final int MSG_CALLBACK = 2;
  
    /**
     * Volatile plus the double-checked lock in getInstance makes sure other threads see a fully
     * built instance.
     */
    private static volatile RealNameAuthManager instance = null;
    public Activity activity = null;

    int platform;
    String openid;
    String accesstoken;
    String nickName;
    private String extInfo;
    RealNameAuthListener realNameAuthListener;

    /**
     * Set by any web button tap and used on the next close to choose which event code to report;
     * it is then cleared.
     */
    boolean clickButton = false;

    LoadingDialog loadingDialog;

    private RealNameAuthManager() {
    }

    public static RealNameAuthManager getInstance() {
        if (instance == null) {
            synchronized (RealNameAuthManager.class) {
                if (instance == null) {
                    instance = new RealNameAuthManager();
                }
            }
        }

        return instance;
    }

    /**
     * May be called from any thread, because the flow itself starts only when mainHandler handles
     * MSG_START.
     */
    public void StartRealNameAuth(Activity activity, int platform, String openid, String accesstoken,
                                  String nickName, String extInfo, RealNameAuthListener realNameAuthListener) {
        PluginUtil.logDebug("StartRealNameAuth");

        this.realNameAuthListener = realNameAuthListener;
        this.activity = activity;
 
        this.clickButton = false;
        this.platform = platform;
        this.openid = openid;
        this.accesstoken = accesstoken;
        this.nickName = nickName;
        this.extInfo = extInfo;

        // Created before MSG_START is posted, because startRealNameProcessInMainThread shows it at
        // once.
        loadingDialog = new LoadingDialog(this.activity, "");

        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = MSG_START;
            mainHandler.sendMessage(msg);
        }
    }

    public void OnWebRealNameAuthNotify(String closeMsg) {
        // An empty message, as button 0 leaves it, ends the flow without calling the listener.
        if (TextUtils.isEmpty(closeMsg)) {
            if (this.clickButton) {
                RealNameWrapper.reportData(6);
            }
            this.clickButton = false;
            return;
        }

        try {
            JSONObject json = new JSONObject(closeMsg);
            // optInt gives 0 when "flag" is missing, so a message without a flag counts as
            // success; malformed JSON is caught, and the listener is not called.
            int flag = json.optInt("flag");
            String desc = json.optString("desc");

            if (this.clickButton) {
                if (0 == flag) {
                    RealNameWrapper.reportData(7);
                } else {
          //其他所有情况都当做失败
                    RealNameWrapper.reportData(8);
                }
                this.clickButton = false;
            }

            onRealNameAuthNotify(flag, desc);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Safe to call from any thread: the listener runs later from mainHandler.
     */
    public void onRealNameAuthNotify(int flag, String desc) {
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = MSG_CALLBACK;
            msg.arg1 = flag;
            msg.obj = desc;

      //回调到主线程
            mainHandler.sendMessage(msg);
        }
    }

    final void startRealNameProcessInMainThread() {
        loadingDialog.show();

        PluginUtil.logDebug("startRealNameProcess");

        ConfigRequest request = new ConfigRequest(platform, openid, extInfo);
  //从后台拿提示框的配置参数
        request.execute(new ConfigRequest.ConfigCallback() {

            @Override
            public void callback(int flag, final CloudParameters response) {
                PluginUtil.logDebug("ConfigRequest flag:" + flag);

                // A failed configuration request still reports FLAG_SUCCEED, so the game is never
                // blocked by it.
                if (0 != flag) {
                    loadingDialog.hide();
                    onRealNameAuthNotify(FLAG_SUCCEED, "");
                    return;
                }

                // 1 shows the image prompt, 2 opens the web page, 3 hands off to the native view,
                // and any other value reports success.
                if (response.showType == 1) {
           //图片弹框
                    highRiskAuth(response);
                } else if (response.showType == 2) {
          //H5
                    h5RealNameAuth(response);
                } else if (response.showType == 3) {
          //SDK自带界面
                    oldRealNameAuth();
                } else {//其他情况抛回给游戏
                    loadingDialog.hide();
                    onRealNameAuthNotify(FLAG_SUCCEED, "");
                }
            }
        });
    }

    /**
     * The loading dialog stays up until the image callback fires. Flag 0, a tap, opens the web
     * page; any other flag, such as -3 from a failed init, goes straight to the listener.
     */
    final void highRiskAuth(final CloudParameters response) {
        ImageDialog imageDialog = new ImageDialog(activity, response,

        new ImageDialog.EventCallback() {

            @Override
            public void callback(int flag, String desc) {
                loadingDialog.hide();
                PluginUtil.logDebug("image dialog event flag:" + flag + ", desc:" + desc);
                if (0 == flag) {
                    String webViewUrl = PluginUtil.getEncodeUrl(response.webveiwFrameRet.openurl,
                            platform, openid, accesstoken, nickName);
                    MSDKWeb.init(activity);
                    MSDKWeb.openWebWithConfig(webViewUrl, response.webveiwFrameRet, webEventListener);

                    RealNameWrapper.reportData(5);
                } else {
          //其他情况回调给游戏
                    onRealNameAuthNotify(flag, desc);
                }
            }
        });

        imageDialog.show();
    }

    final void h5RealNameAuth(final CloudParameters response) {
        loadingDialog.hide();

        // The page URL is built from the configured open URL plus the stored platform, openid,
        // token and nickname.
        String webViewUrl = PluginUtil.getEncodeUrl(response.webveiwFrameRet.openurl,
                platform, openid, accesstoken, nickName);
        MSDKWeb.init(activity);
        MSDKWeb.openWebWithConfig(webViewUrl, response.webveiwFrameRet, webEventListener);

        RealNameWrapper.reportData(5);
    }

    /**
     * Hands off to the native view; nothing here calls the listener.
     */
    final void oldRealNameAuth() {
        loadingDialog.hide();

    
        RealNameWrapper.startRealNameNativeView();
    }

    /**
     * Each button sets a close message, unless the page has already set one, before closing;
     * OnClose then passes that message on to OnWebRealNameAuthNotify.
     */
    MSDKWeb.WebEventLisenter webEventListener = new MSDKWeb.WebEventLisenter() {

        public void OnClose(String closeMsg) {
            OnWebRealNameAuthNotify(closeMsg);
        }

        public void OnClick(int buttonId) {
            RealNameAuthManager.this.clickButton = true;
            switch (buttonId) {
                case 0:
                    // Clears the message, so this close ends the flow without a listener call.
                    MSDKWeb.setCloseMsg("");
                    MSDKWeb.closeWeb();
                    break;

                case 1:
                    if (TextUtils.isEmpty(MSDKWeb.getCloseMsg())) {
                        // Builds {"flag":-3,"desc":"real name auth user cancel"}, which reaches
                        // the listener as a user cancel.
                        MSDKWeb.setCloseMsg("{\"flag\":" + FLAG_CLOSE_BY_USER + ","
                                + "\"desc\":\"real name auth user cancel\"}");
                    }

                    MSDKWeb.closeWeb();
                    break;

                case 2:
                    if (TextUtils.isEmpty(MSDKWeb.getCloseMsg())) {
                        MSDKWeb.setCloseMsg("{\"flag\":" + FLAG_SUCCEED + "}");
                    }

                    MSDKWeb.closeWeb();
                    break;

                default:
                    MSDKWeb.closeWeb();
                    break;
            }
        }
    };

    /**
     * MSG_CALLBACK hides the loading dialog and drops it, so the next StartRealNameAuth must build
     * a fresh one.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == MSG_CALLBACK) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.hide();
                }

                loadingDialog = null;

                int flag = msg.arg1;
                String desc = "";
                if (msg.obj != null && msg.obj instanceof String) {
                    desc = (String) msg.obj;
                }

                if (realNameAuthListener != null) {
                    realNameAuthListener.onRealNameAuthFinished(flag, desc);
                }
            } else if (msg.what == MSG_START) {
                startRealNameProcessInMainThread();
            } else {
                PluginUtil.logError("unknown message");
            }
        }
    };
}
