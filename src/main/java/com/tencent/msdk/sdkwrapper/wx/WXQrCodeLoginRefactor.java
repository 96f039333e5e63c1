/*
 * Runs WeChat QR-code login through the opensdk diff-device OAuth object of a lazily created
 * singleton. startView parses a signed request and starts auth with this object as listener; the
 * QR-image, scan and finish callbacks then relaunch WXQrCodeActivity with an action when the MSDK
 * layout flag is set, and results go to WXSdk and DataStatistics.
 */
package com.tencent.msdk.sdkwrapper.wx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.DataStatistics.DataStatistics;
import com.tencent.msdk.weixin.qrcode.WXQrCodeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXQrCodeLoginRefactor implements OAuthListener {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile WXQrCodeLoginRefactor instance = null;
    private boolean useMSDKLayout = true;
    
    public static WXQrCodeLoginRefactor getInstance() {
    	if (instance == null) {
    		synchronized(WXQrCodeLoginRefactor.class) {
    			if (instance == null) {
    				instance = new WXQrCodeLoginRefactor();
    			}
    		}
    	}
    	return instance;
    }
    
    private IDiffDevOAuth wxOAuth=null;
    
    private WXQrCodeLoginRefactor() {
    	wxOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
    }
    
    public void startView(String jsonObjStr) {
    	try {
    		JSONObject jsonObj = new JSONObject(jsonObjStr);
    		String nonceStr = jsonObj.getString("nonce");
    		String timeStamp = jsonObj.getString("timestamp");
    		String signature = jsonObj.getString("signature");
    		// A missing key throws JSONException, which is only logged: no auth starts and no
    		// login failure is reported.
    		boolean flag = jsonObj.getBoolean("use_msdk_layout");
    		onGetQrSignature(nonceStr, timeStamp, signature, flag);
    	} catch (JSONException e) {
    		MLog.e(e);
    	}
	}
    
    /**
     * flag chooses whether the cancel is also reported to WXSdk as error 2002.
     */
    public void cancel(boolean flag) {
    	MLog.i("cancel scan code login");
    	wxOAuth.stopAuth();
    	wxOAuth.removeAllListeners();
    	wxOAuth.detach();
    	if (flag) {
    		WXSdk.loginFail(2002, "weixin qc code login, user cancel");
    	}
    }
    
    public void onGetQrSignature(final String nonceStr, final String timeStamp, final String signature, boolean isMSDKLayout) {
    	useMSDKLayout = isMSDKLayout;
    	// Stopping any earlier auth and dropping its listeners first leaves only this request's
    	// callbacks active.
    	wxOAuth.stopAuth();
    	wxOAuth.removeAllListeners();
    	final String scopes = "snsapi_login,snsapi_userinfo,snsapi_friend,snsapi_message";
    	boolean ret = wxOAuth.auth(MSDKEnv.getInstance().gameInfo.wxAppId, scopes, nonceStr, timeStamp, signature, this);
    	if (!ret) {
    		WXSdk.loginFail(2004, "weixin qr code login, sdk auth fail");
    	}
    	Map<String, String> map = new HashMap<String, String>();
		// The statistic is sent whether auth started or not, with flag "0" or "-1".
		map.put("flag", ret ? "0" : "-1");
		DataStatistics.getInstance().ReportStatEvent(ret, "WGQrCodeLogin_Signature", map);
    }
    
    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
    	Bitmap bitmap = null;
    	MLog.i("qrcodeImgPath is " + qrcodeImgPath);
    	// A given path is used as is, even if decodeFile returns null; only the byte-buffer case
    	// checks the decoded bitmap.
    	if (null != qrcodeImgPath) {
    		bitmap = BitmapFactory.decodeFile(qrcodeImgPath);//加载二维码图片
    	} else if (null != imgBuf) {
    		bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);//加载二维码图片
    		if (bitmap != null) {
    			ContextWrapper cw = new ContextWrapper(MSDKEnv.getInstance().currentActivity.getApplication());
    			File directory = cw.getDir("msdk", Context.MODE_PRIVATE);
    			// The buffer is written as PNG to a fixed file in the app's private "msdk"
    			// directory, overwriting any earlier code image, and the path is set only after
    			// compress returns.
    			File file = new File(directory, "qrcodeImg.png");
    			FileOutputStream fos = null;
    			try {
    				fos = new FileOutputStream(file);
    				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    				qrcodeImgPath = file.getAbsolutePath();
    			} catch (Exception e) {
    				MLog.e(e);
    			} finally {
    				try {
    					fos.close();
    				} catch (Exception ef) {
    					MLog.e(ef);
    				}
    			}
    		}
    	} else {
    		MLog.e("qrcodeImgPath and imgBuf are both null");
    	}
    	// The bitmap only served to check or write the image and the activity receives the path,
    	// so its memory is released here.
    	if (bitmap != null) {
    		bitmap.recycle();
    	}
    	
    	// A null path here means both inputs were null, or the buffer failed to decode, or writing
    	// its file threw.
    	if (qrcodeImgPath == null) {
    		WXSdk.loginFail(2004, "weixin qr code login, get qr code image error!");
    	} else if (useMSDKLayout) {
    		updateQrCodeImgActivity("com.tencent.msdk.weixin.qrcode.QRCODE_READY", qrcodeImgPath);
    	}
    }
    
    @Override
    public void onQrcodeScanned() {
    	if (useMSDKLayout) {
    		updateQrCodeImgActivity("com.tencent.msdk.weixin.qrcode.QRCODE_SCANNED", null);
    	}
    	// The scan statistic is reported even when the MSDK layout is off.
    	DataStatistics.getInstance().ReportStatEvent(true, "WGQrCodeLogin_Scanned", null);

    }
    
    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
    	if (useMSDKLayout) {
    		updateQrCodeImgActivity("com.tencent.msdk.weixin.qrcode.HIDE_AUTH", null);
    	}
    	// Only WechatAuth_Err_OK passes authCode on to firstLogin; cancel maps to 2002, and any
    	// other code to 2004 plus a statistic whose flag is the enum's name.
    	switch (errCode) {
    	case WechatAuth_Err_OK:
    		WXSdk.firstLogin(authCode);
    		break;
    	case WechatAuth_Err_Cancel:
    		WXSdk.loginFail(2002, "onAuthFinish errCode: " + errCode + ", user cancel");
    		break;
    	default:
    		WXSdk.loginFail(2004, "onAuthFinish errCode: " + errCode);
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("flag", "" + errCode);
    		DataStatistics.getInstance().ReportStatEvent(false, "WGQrCodeLogin_AuthFinsh", map);
    		break;
    	}
    }
    
    private void updateQrCodeImgActivity(String action, String qrcodeImgPath) {
    	Activity mActivity = MSDKEnv.getInstance().currentActivity;
        // Without a current activity the update is dropped.
        if (mActivity != null) {
        	Intent intent = new Intent(mActivity, WXQrCodeActivity.class);
			intent.setAction(action);
			if (qrcodeImgPath != null) {
				intent.putExtra("qrcode_img", qrcodeImgPath);
			}
			mActivity.startActivity(intent);
        }
    }
}
