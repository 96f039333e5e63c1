/*
 * Defines the QQ login module: one button starts QQ login and another reads back the stored login
 * record. Each call goes to native PlatformTest when LANG is "cpp" and to WGPlatform otherwise.
 * The static getLoginRecord is shared with WXModule, so both screens print the same record.
 */
package com.example.module.submodule;

import android.widget.LinearLayout;

import com.example.module.BaseModule;
import com.example.module.ModuleManager;
import com.example.module.MsdkApi;
import com.example.wegame.MainActivity;
import com.example.wegame.PlatformTest;
import com.example.wegame.appearance.FuncBlockView;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;

/**
 * QQ登录模块
 */
public class QQModule extends BaseModule {

	public QQModule() {
		name = "QQ登录";
	}

	/**
	 * Lets a caller give the block a different title. Only name changes, and the buttons stay the
	 * same.
	 */
	public QQModule(String label) {
		name = label;
	}

	@Override
	public void init(LinearLayout parentLayout, MainActivity mainActivity) {
		mMainActivity = mainActivity;
		FuncBlockView qqView = new FuncBlockView(parentLayout, this);

		ArrayList<MsdkApi> login = new ArrayList<MsdkApi>();
		login.add(new MsdkApi("callWGLogin", "WGLogin", "QQ登录", "拉起手Q进行授权登录,登录结果通过回调返回。"));
		login.add(new MsdkApi("callWGGetLoginRecord", "WGGetLoginRecord", "获取登录记录", "读取本地保存的登录态。"));
		qqView.addView(mMainActivity, "登录", login);
	}

	/**
	 * QQ登录
	 */
	public void callWGLogin() {
		if ("cpp".equals(ModuleManager.LANG)) {
			PlatformTest.WGLogin(EPlatform.ePlatform_QQ);
		} else {
			WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		}
	}

	/**
	 * 获取登录记录
	 */
	public String callWGGetLoginRecord() {
		return getLoginRecord();
	}

	/**
	 * The kept login record as text, for the QQ and WX modules.
	 */
	static String getLoginRecord() {
		LoginRet ret = new LoginRet();
		int platform;
		if ("cpp".equals(ModuleManager.LANG)) {
			platform = PlatformTest.WGGetLoginRecord(ret);
		} else {
			platform = WGPlatform.WGGetLoginRecord(ret);
		}
		// The returned int is compared with EPlatform values. WGPlatform returns 0 when neither
		// record has an openid, so that case, and any other platform value, falls through to the
		// no-record text.
		if (platform == EPlatform.ePlatform_QQ.val()) {
			// Token types follow LoginRet: 1 and 2 for QQ access and pay, 3 and 5 for WX access
			// and refresh. A missing token prints as "".
			return "QQ登录记录\nopenid: " + ret.open_id + "\naccessToken: " + ret.getTokenByType(1) + "\npayToken: "
					+ ret.getTokenByType(2) + "\npf: " + ret.pf;
		} else if (platform == EPlatform.ePlatform_Weixin.val()) {
			return "微信登录记录\nopenid: " + ret.open_id + "\naccessToken: " + ret.getTokenByType(3)
					+ "\nrefreshToken: " + ret.getTokenByType(5) + "\npf: " + ret.pf;
		}
		return "没有登录记录";
	}
}
