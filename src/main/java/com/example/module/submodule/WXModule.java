/*
 * Defines the WeChat module. It has only a login-record button, and that button reuses QQModule's
 * shared formatter, so the text shows QQ or WeChat depending on which record the SDK returns.
 */
package com.example.module.submodule;

import android.widget.LinearLayout;

import com.example.module.BaseModule;
import com.example.module.MsdkApi;
import com.example.wegame.MainActivity;
import com.example.wegame.appearance.FuncBlockView;

import java.util.ArrayList;

/**
 * 微信登录模块
 */
public class WXModule extends BaseModule {

	public WXModule() {
		name = "微信登录";
	}

	public WXModule(String label) {
		name = label;
	}

	@Override
	public void init(LinearLayout parentLayout, MainActivity mainActivity) {
		mMainActivity = mainActivity;
		FuncBlockView wxView = new FuncBlockView(parentLayout, this);

		ArrayList<MsdkApi> login = new ArrayList<MsdkApi>();
		login.add(new MsdkApi("callWGGetLoginRecord", "WGGetLoginRecord", "获取登录记录", "读取本地保存的登录态。"));
		wxView.addView(mMainActivity, "登录", login);
	}

	/**
	 * 获取登录记录
	 */
	public String callWGGetLoginRecord() {
		// The shared formatter already picks QQ or WeChat from the returned platform, so the two
		// modules print identical text.
		return QQModule.getLoginRecord();
	}
}
