/*
 * Builds the app update panel and its handlers. init registers two groups of MsdkApi entries on a
 * FuncBlockView, and the first string of each entry is the name of a public method in this class.
 * The check methods query the platform. The update methods start a save update with the flag true
 * or false and go to PlatformTest when LANG is "cpp".
 */
package com.example.module.submodule;

import android.widget.LinearLayout;

import com.example.module.BaseModule;
import com.example.module.ModuleManager;
import com.example.module.MsdkApi;
import com.example.wegame.MainActivity;
import com.example.wegame.PlatformTest;
import com.example.wegame.appearance.FuncBlockView;
import com.tencent.msdk.api.WGPlatform;

import java.util.ArrayList;

/**
 * 应用宝更新的模块
 */
public class MyappModule extends BaseModule {

	public MyappModule(){
		name = "应用宝更新";
	}

	@Override
	public void init(LinearLayout parentLayout, MainActivity mainActivity) {
		// Set first because the addView calls below read mMainActivity.
		mMainActivity = mainActivity;
		
		FuncBlockView myappView = new FuncBlockView(parentLayout, this);

		ArrayList<MsdkApi> checkUpdate = new ArrayList<MsdkApi>();
		checkUpdate.add(new MsdkApi("callWGCheckNeedUpdate", "WGCheckNeedUpdate", "检查游戏更新包",
				"检查游戏在应用宝后台是否有更新包,及可用更新方式。注意:游戏更新前应使用此接口判断可下载的更新包是增量包还是全量包，全量更新的接口只有在有全量包时才能使用!"));
		checkUpdate.add(new MsdkApi("callWGCheckYYBInstalled", "WGCheckYYBInstalled", "检查应用宝是否安装",
				"省流量更新需要应用宝，可先用此接口检查应用宝是否安装。"));
		myappView.addView(mMainActivity, "检查", checkUpdate);

		ArrayList<MsdkApi> update = new ArrayList<MsdkApi>();
		update.add(new MsdkApi("callWGStartSaveUpdate", "WGStartSaveUpdate", "拉起应用宝省流量更新",
				"省流量更新会跳到应用宝去下载游戏(如未安装应用宝此接口会先下载应用宝)。游戏上传全量游戏包到应用宝后，应用宝会对比游戏以前的包的差异，自动生成省流量更新包供用户下载。"));
		// Both update entries carry WGStartSaveUpdate as the second string; their handlers differ
		// only in the boolean they pass.
		update.add(new MsdkApi("callWGStartCommonUpdate", "WGStartSaveUpdate", "直接在应用内省流量更新",
				"省流量更新会直接在游戏内通过SDK更新(如未安装应用宝也不会先安装应用宝)。游戏上传全量游戏包到应用宝后，应用宝会对比游戏以前的包的差异，自动生成省流量更新包供用户下载。"));
		myappView.addView(mMainActivity, "更新", update);



	}
	
	
	/***********************检查**********************************/
	
	/**
	 * 检查游戏更新包
	 */
	public void callWGCheckNeedUpdate(){
		if("cpp".equals(ModuleManager.LANG)){
			PlatformTest.WGCheckNeedUpdate();
		}else{
			WGPlatform.WGCheckNeedUpdate();
		}
	}

	/**
	 * 检查应用宝是否安装
	 */
	public String callWGCheckYYBInstalled() {
		int i = 0;
		if("cpp".equals(ModuleManager.LANG)){
			i = PlatformTest.WGCheckYYBInstalled();
		}else{
			i = WGPlatform.WGCheckYYBInstalled();
		}
		// 0 means installed and 1 means not installed; any other value is reported as an old
		// installed version.
		return i == 0 ? "应用宝已安装" : (i == 1 ? "应用宝未安装" : "安装低版本的应用宝");
	}
	
	/***********************更新**********************************/
	/**
	 * 拉起应用宝省流量更新
	 */
	public void callWGStartSaveUpdate() {
		if("cpp".equals(ModuleManager.LANG)){
			PlatformTest.WGStartSaveUpdate(true);
		}else if("java".equals(ModuleManager.LANG)){
			WGPlatform.WGStartSaveUpdate(true);
		}
	}
	
	/**
	 * 直接在应用内省流量更新
	 */
	public void callWGStartCommonUpdate() {
		// The progress dialog is shown before the update starts, and this method does not dismiss
		// it.
		MainActivity.mProgressDialog.show();
		if("cpp".equals(ModuleManager.LANG)){
			PlatformTest.WGStartSaveUpdate(false);
		}else if("java".equals(ModuleManager.LANG)){
			WGPlatform.WGStartSaveUpdate(false);
		}
	}
	

}
