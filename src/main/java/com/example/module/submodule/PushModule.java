/*
 * Defines the push module's two button groups, tags and local notifications. FuncBlockView calls
 * each button's method by name through reflection. Every call method checks ModuleManager.LANG,
 * which MainActivity sets from the launch extra. For "cpp" it goes through the native
 * PlatformTest, otherwise straight to WGPlatform, so both sides of the game can be tested from the
 * same screen.
 */
package com.example.module.submodule;

import android.widget.LinearLayout;

import com.example.module.BaseModule;
import com.example.module.ModuleManager;
import com.example.module.MsdkApi;
import com.example.wegame.MainActivity;
import com.example.wegame.PlatformTest;
import com.example.wegame.appearance.FuncBlockView;
import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.api.WGPlatform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 推送模块
 */
public class PushModule extends BaseModule {

	public PushModule() {
		name = "推送";
	}

	@Override
	public void init(LinearLayout parentLayout, MainActivity mainActivity) {
		mMainActivity = mainActivity;
		FuncBlockView pushView = new FuncBlockView(parentLayout, this);

		ArrayList<MsdkApi> tags = new ArrayList<MsdkApi>();
		// Because these entries have a parameter label, FuncBlockView asks for text first and then
		// looks for a method with one String parameter, so the tag methods must keep that
		// signature.
		tags.add(new MsdkApi("callWGSetPushTag", "WGSetPushTag", "设置标签", "给本设备设置推送标签。", "标签："));
		tags.add(new MsdkApi("callWGDeletePushTag", "WGDeletePushTag", "删除标签", "删除本设备的推送标签。", "标签："));
		pushView.addView(mMainActivity, "标签", tags);

		ArrayList<MsdkApi> local = new ArrayList<MsdkApi>();
		local.add(new MsdkApi("callWGAddLocalNotification", "WGAddLocalNotification", "添加本地通知",
				"一分钟后显示的本地通知。"));
		local.add(new MsdkApi("callWGClearLocalNotifications", "WGClearLocalNotifications", "清除本地通知",
				"清除所有未显示的本地通知。"));
		pushView.addView(mMainActivity, "本地通知", local);
	}

	public void callWGSetPushTag(String tag) {
		if ("cpp".equals(ModuleManager.LANG)) {
			PlatformTest.WGSetPushTag(tag);
		} else {
			WGPlatform.WGSetPushTag(tag);
		}
	}

	public void callWGDeletePushTag(String tag) {
		if ("cpp".equals(ModuleManager.LANG)) {
			PlatformTest.WGDeletePushTag(tag);
		} else {
			WGPlatform.WGDeletePushTag(tag);
		}
	}

	/**
	 * Adds a notification one minute from now; shows the id it got (0: push is not started).
	 */
	public String callWGAddLocalNotification() {
		// Taking the date, hour and minute from one Date keeps them consistent. At 23:59:30 the
		// target is 00:00:30, so the date moves to the next day along with the hour.
		Date at = new Date(System.currentTimeMillis() + 60 * 1000);
		LocalMessage message = new LocalMessage();
		message.setType(1);
		message.setTitle("本地通知");
		message.setContent("体力已恢复，快回来游戏吧");
		// Locale.US keeps the formatted fields in ASCII digits, for example "20240101", "09" and
		// "05", whatever the device language is.
		message.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(at));
		message.setHour(new SimpleDateFormat("HH", Locale.US).format(at));
		message.setMin(new SimpleDateFormat("mm", Locale.US).format(at));
		long id;
		if ("cpp".equals(ModuleManager.LANG)) {
			id = PlatformTest.WGAddLocalNotification(message);
		} else {
			id = WGPlatform.WGAddLocalNotification(message);
		}
		// Returning a String makes FuncBlockView show the id in a dialog, while the void methods
		// show nothing.
		return "本地通知id: " + id;
	}

	public void callWGClearLocalNotifications() {
		if ("cpp".equals(ModuleManager.LANG)) {
			PlatformTest.WGClearLocalNotifications();
		} else {
			WGPlatform.WGClearLocalNotifications();
		}
	}
}
