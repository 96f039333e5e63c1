/*
 * Fetches the real-name cloud configuration. The constructor builds a JSON request with app,
 * account and device details, loads NetworkV2Impl by reflection as the NetworkInterface, and hands
 * it the URL path and body. execute stores the caller's callback and sends; the helper later calls
 * onSuccess or onFailure, which map the outcome to a RealNameAuthManager flag. Every outcome is
 * posted through a main-looper Handler, so ConfigCallback runs on the main thread, with parameters
 * only on FLAG_SUCCEED.
 */
package com.tencent.msdk.realnameauth.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.channel.ChannelInfo;
import com.tencent.msdk.realnameauth.RealNameAuthManager;
import com.tencent.msdk.realnameauth.model.CloudParameters;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.stat.DeviceInfo;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest implements NetworkLisenter{

    private static final String PATH_ACTION = "/comm/ui_ctl/";
    private NetworkInterface networkHelper = null;
    ConfigCallback configCallback = null;
    public interface ConfigCallback {
        public void callback(int flag, CloudParameters parameters);
    }

    /**
     * appid stays empty for platform ids other than QQ and Weixin, and the request is sent with it
     * empty.
     */
    public ConfigRequest(int iPlatformID, String openid, String blockDataType) {
    	String appid = "";
    	
        if (iPlatformID == EPlatform.ePlatform_QQ.val()) {
            appid = MSDKEnv.getInstance().gameInfo.qqAppId;
        } else if (iPlatformID == EPlatform.ePlatform_Weixin.val()) {
            appid = MSDKEnv.getInstance().gameInfo.wxAppId;
        }

        JSONObject req = new JSONObject();
        try {
            JSONObject clientInfo = new JSONObject();
        	DeviceInfo deviceInfo = new DeviceInfo(RealNameAuthManager.getInstance().activity);
            clientInfo.put("version", "1.0");
            clientInfo.put("appId", appid);
            clientInfo.put("openId", openid);
            clientInfo.put("os", "android");
            clientInfo.put("plat", iPlatformID);
            clientInfo.put("gameVersion", PluginUtil.getAppVersion());
            clientInfo.put("msdkVersion", MSDKEnv.getInstance().getMSDKVersion());
            clientInfo.put("envType", "1");
            clientInfo.put("loginPlatform", "");
            clientInfo.put("launchPlatform", "");
            clientInfo.put("channelId", ChannelInfo.getInstance().getChannelId());
            clientInfo.put("regChannelId", ChannelInfo.getInstance().getRegChannelId());
            
            clientInfo.put("networkType", deviceInfo.getApn());
            clientInfo.put("osVersion", "android");
            clientInfo.put("deviceModel", deviceInfo.getModel());
            clientInfo.put("deviceCPU", deviceInfo.getCpuInfo());
            clientInfo.put("deviceRAM", deviceInfo.getRAMInfo());
            clientInfo.put("deviceROM", deviceInfo.getROMInfo());
            clientInfo.put("deviceScreen", deviceInfo.getResolution());
            clientInfo.put("deviceManufacturer", deviceInfo.getManufacturer());
            clientInfo.put("qimei", deviceInfo.getQImei());
            clientInfo.put("matid", deviceInfo.getQImei());
            clientInfo.put("mid", deviceInfo.getMid());

            // clientInfo is attached only after all its fields are put, so a JSONException in any
            // put leaves req without clientInfo.
            req.put("clientInfo", clientInfo);
            
            // blockDataType must be JSON object text. If it does not parse, the catch leaves req
            // with clientInfo but no extend1.
            if (!TextUtils.isEmpty(blockDataType)) {
                JSONObject extend1  = new JSONObject(blockDataType);
                req.put("extend1", extend1);
            }
            
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        try {
        	// 通过反射实例化默认网络请求实现类
        	Class<?> cls = Class.forName("com.tencent.msdk.realnameauth.network.NetworkV2Impl");
        	Object instance = cls.newInstance();
        	// An instance of the wrong type is ignored, so networkHelper stays null, the error is
        	// logged below and execute reports FLAG_NETWORK_ERROR.
        	if (null != instance && instance instanceof NetworkInterface) {
        		this.networkHelper = (NetworkInterface) instance;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // 准备请求参数
        if (null != this.networkHelper) {
            // URL and body are fixed here, once. execute only sends what the constructor prepared.
            this.networkHelper.setUrl(PATH_ACTION, iPlatformID, openid);
            this.networkHelper.setBody(req.toString());
        } else {
            PluginUtil.logError("Get NetworkV2Impl fail");
        }
    }

    public void execute(ConfigCallback callback) {
        // The callback is stored before send, so a response already finds it. With no helper, the
        // failure still goes through the Handler, so the callback never runs inside execute
        // itself.
        this.configCallback = callback;
        if (null != this.networkHelper) {
        	this.networkHelper.send(this);
        } else {
        	sendCallback(RealNameAuthManager.FLAG_NETWORK_ERROR, null);
        }
    }

    // 请求回调
    private static final int MSG_CALLBACK = 1;
    /**
     * Bound to the main looper when the object is built, so messages posted from any thread are
     * handled on the main thread. It reads configCallback at delivery time, so the callback from
     * the latest execute receives the result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CALLBACK:
                    int flag = msg.arg1;
                    CloudParameters parameters = null;
                    Object obj = msg.obj;
                    if (obj != null && (obj instanceof CloudParameters)) {
                        parameters = (CloudParameters) obj;
                    }
                    if (configCallback != null) {
                        configCallback.callback(flag, parameters);
                    }
            }
        }
    };
    
    @Override
    public void onSuccess(String body, int code) {
        // Only HTTP 200 with a non-empty body is parsed. For example, a 502, or a 200 with an
        // empty body, both give FLAG_MSDK_SERVER_ERROR.
        if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(body)) {
            CloudParameters parameters = new CloudParameters();
            parameters.parseJson(body);
            // Any non-zero ret is a server error and the parsed object is dropped. This includes
            // the -1 that parseJson sets on a malformed body.
            if (parameters.ret != 0) {
                this.sendCallback(RealNameAuthManager.FLAG_MSDK_SERVER_ERROR, null);
            } else {
                this.sendCallback(RealNameAuthManager.FLAG_SUCCEED, parameters);
            }
        } else {
            this.sendCallback(RealNameAuthManager.FLAG_MSDK_SERVER_ERROR, null);
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // Every transport failure maps to FLAG_NETWORK_ERROR, whatever the error text or code.
        this.sendCallback(RealNameAuthManager.FLAG_NETWORK_ERROR, null);
    }
    
    /**
     * Puts the flag into arg1 and the parameters into obj. handleMessage passes obj on only if it
     * is a CloudParameters, so a null stays null.
     */
    private void sendCallback(int flag, CloudParameters para) {
        if (null != this.mainHandler) {
            Message msg = this.mainHandler.obtainMessage();
            msg.what = MSG_CALLBACK;
            msg.arg1 = flag;
            msg.obj = para;
            this.mainHandler.sendMessage(msg);
        }
    }
    

}
