/*
 * Static helpers, mostly value getters that read the shared MSDKEnv singleton, its DeviceInfo,
 * ConfigManager settings or ChannelUtil, log the result and return it. Many getters take MSDKEnv's
 * currentActivity as their context, so they rely on that activity having been set. The one piece
 * of mutable state is the static NetworkChangeReceiver. startInternetConnectionNotifier registers
 * it on the current activity, and stopInternetConnectionNotifier must later be given that same
 * activity to unregister it. The remaining helpers do small jobs: checking UTF-8 bytes, launching
 * an intent URI, showing a dismissable dialog and matching a URL against a regex.
 */
package com.tencent.msdk.framework.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.netinfo.LocalIpHelper;
import com.tencent.msdk.stat.DeviceInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MSDKJniHelper {
	private static final String DEFAULT_CHANNEL = "00000000";
	/**
	 * Non-null exactly while a receiver is registered; it remembers the activity it was registered
	 * on, and stop uses that to check the caller.
	 */
	private static NetworkChangeReceiver networkChangeReceiver = null;

	/**
	 * Registers at most once. A second call while registered only logs, and a call before
	 * currentActivity is set logs an error and registers nothing.
	 */
	public static void startInternetConnectionNotifier() {

		MLog.i("Register NetworkChangeReceiver");
		// 如果已经注册，不需要再注册
		if (networkChangeReceiver != null) {
			MLog.i("no need register");
		} else {
			// 需要在init完成之后再调用
			if (MSDKEnv.getInstance().currentActivity != null) {
				MLog.i("Register NetworkChangeReceiver for activity "
						+ MSDKEnv.getInstance().currentActivity.toString());
				// 进行网络改变的注册，并保存注册成功的activity
				networkChangeReceiver = new NetworkChangeReceiver(MSDKEnv.getInstance().currentActivity);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				// Registration is tied to this activity, so the same activity has to be passed to
				// stopInternetConnectionNotifier.
				MSDKEnv.getInstance().currentActivity.registerReceiver(networkChangeReceiver, filter);
			} else {
				MLog.e("currentActivity of MSDKEnv is null, may be not init MSDK!");
			}
		}
	}

	/**
	 * Unregisters only when act is the activity that did the registering. A null or different
	 * activity leaves the receiver and the static reference in place, so a later call with the
	 * right activity can still unregister it.
	 */
	public static void stopInternetConnectionNotifier(Activity act) {

		MLog.i("unRegister NetworkChangeReceiver");
		// 已经取消注册了，就不需要再取消注册
		if (networkChangeReceiver == null) {
			MLog.i("no need unregister");
		} else {
			// 销毁activity为空
			if (act == null) {
				MLog.w("currentActivity to destroy is null");
			} else {
				MLog.i("unRegister NetworkChangeReceiver for activity "
						+ act.toString());
				// 根据曾经注册成功的activity进行取消NetworkChangeReceiver
				if (networkChangeReceiver.getRegisterActivity() == act) {
					act.unregisterReceiver(networkChangeReceiver);
					networkChangeReceiver = null;
				} else {
					MLog.w("Registered activity is not currentActivity");
				}
			}
		}
	}

	/**
	 * new String(bytes, "UTF-8") replaces malformed sequences with U+FFFD, so any U+FFFD in the
	 * result counts as invalid. Input that really encodes U+FFFD also returns false. Null input
	 * throws inside the try and returns false.
	 */
	public static boolean isUtf8String(byte[] bytes) {
		boolean isUtf8 = false;
		try {
			String utf8Str = new String(bytes, "UTF-8");
			String invalidUtf8Character = String.valueOf((char) 0xfffd);
			if (utf8Str == null) {
				MLog.w("utf8Str is null");
			} else if (utf8Str.contains(invalidUtf8Character)) {
				MLog.w("utf8Str:" + utf8Str
						+ ", contain invalid utf8 character");
			} else {
				isUtf8 = true;
			}
		} catch (Exception e) {
			MLog.e(e);
		}
		return isUtf8;
	}

	/**
	 * Parses the string as an intent URI and starts it from the current activity. Any failure,
	 * including a bad URI, no matching activity or a null currentActivity, is only logged.
	 */
	public static void openPseudoProtocol(String pseudoProtocol) {
		try {
			Intent intent = Intent.parseUri(Uri.parse(pseudoProtocol)
					.toString(), Intent.URI_INTENT_SCHEME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the explicit component, and the selector on API 15+ where setSelector
			// exists, makes the activity be chosen through intent filters rather than by a target
			// named inside the URI.
			intent.setComponent(null);
			if (android.os.Build.VERSION.SDK_INT >= 15) {
				intent.setSelector(null);
			}
			MSDKEnv.getInstance().currentActivity.startActivity(intent);
		} catch (Exception e) {
			MLog.e("open pseudo protocol failed : " + pseudoProtocol);
			MLog.e(e);
		}

	}

	/**
	 * Like the other DeviceInfo getters below, returns "" when MSDKEnv has no DeviceInfo instead
	 * of failing.
	 */
	public static String getDeviceModel() {
		String deviceModel = "";
		DeviceInfo deviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		if (deviceInfo == null) {
			MLog.i("DeviceInfo is null");
		} else {
			deviceModel = deviceInfo.getModel();
		}
		MLog.i("DeviceModel:" + deviceModel);
		return deviceModel;
	}

	public static String getRamSize() {
		String ramSize = "";
		DeviceInfo deviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		if (deviceInfo == null) {
			MLog.i("DeviceInfo is null");
		} else {
			ramSize = deviceInfo.getRAMInfo();
		}
		MLog.i("getRamSize:" + ramSize);
		return ramSize;
	}

	public static String getRomSize() {
		String romSize = "";
		DeviceInfo deviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		if (deviceInfo == null) {
			MLog.i("DeviceInfo is null");
		} else {
			romSize = deviceInfo.getROMInfo();
		}
		MLog.i("getRomSize:" + romSize);
		return romSize;
	}

	/**
	 * Despite the name, measures free space on mounted external storage as a percentage. Returns
	 * -1 when storage is not mounted, the directory is missing or not a directory, or the total
	 * size is 0.
	 */
	public static float getFreeRamPercent() {
		float freeRamPercent = -1;

		String sdcardState = Environment.getExternalStorageState();
		if (!android.os.Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			MLog.w("sdcard is unavailable, state : " + sdcardState);
		} else {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (sdcardDir == null) {
				MLog.w("getExternalStorageDirectory is null");
			} else {
				if (!sdcardDir.isDirectory() || !sdcardDir.exists()) {
					MLog.w("get sdcard path error!");
				} else {
					StatFs statFs = new StatFs(sdcardDir.getPath());
					long blockSize = statFs.getBlockSize();
					long totalBlocks = statFs.getBlockCount();
					long availableBlocks = statFs.getAvailableBlocks();
					// Sizes are in KB. Example: blockSize 4096, 1,000,000 total blocks and 250,000
					// available blocks give 4,000,000 KB total and 1,000,000 KB free, so 25.0.
					long totalSize = blockSize * totalBlocks / 1024;
					long freeSize = blockSize * availableBlocks / 1024;
					// Guards the division, because a filesystem that reports 0 KB would otherwise
					// yield NaN.
					if (totalSize == 0) {
						MLog.e("total size is 0");
					} else {
						freeRamPercent = (float) (freeSize * 100.0 / totalSize);
						MLog.i("total size " + totalSize + "KB free size "
								+ freeSize + "KB free percent "
								+ freeRamPercent + "%");
					}
				}
			}
		}

		return freeRamPercent;
	}

	public static String getCPUType() {
		String cpuType = "";
		DeviceInfo deviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		if (deviceInfo == null) {
			MLog.i("DeviceInfo is null");
		} else {
			cpuType = deviceInfo.getCpuInfo();
		}
		MLog.i("getCPUType:" + cpuType);
		return cpuType;
	}

	public static String getOSVersion() {
		String osVersion = android.os.Build.VERSION.RELEASE;
		MLog.i("getOSVersion:" + osVersion);
		return osVersion;
	}

	public static String getResolution() {
		String resolution = "";
		DeviceInfo deviceInfo = MSDKEnv.getInstance().getDeviceInfo();
		if (deviceInfo == null) {
			MLog.i("DeviceInfo is null");
		} else {
			resolution = deviceInfo.getResolution();
		}
		MLog.i("getResolution:" + resolution);
		return resolution;
	}

	public static float getScreenDpi() {
		return MSDKEnv.getInstance().getScreenDpi();
	}

	public static int getScreenDirection() {
		return MSDKEnv.getInstance().getScreenDirection();
	}

	/**
	 * getMatId and getIMEI both return the same Qimei value from MSDKEnv.
	 */
	public static String getMatId() {
		String matId = MSDKEnv.getInstance().getQimei();
		MLog.i("getMatId:" + matId);
		return matId;
	}

	public static String getIMEI() {
		String deviceId = MSDKEnv.getInstance().getQimei();
		MLog.i("getIMEI:" + deviceId);
		return deviceId;
	}

	public static String getAPN() {
		String apn = "";
		DeviceInfo deviceInfo = MSDKEnv.getInstance().getDeviceInfo();

		if (deviceInfo == null) {
			MLog.i("DeviceInfo is null");
		} else {
			apn = deviceInfo.getApn();
			MLog.i("getAPN:" + apn);
		}

		return apn;
	}

	public static String getLocalIPAddress() {
		String ipAddress = "";

		LocalIpHelper localIpHelper = LocalIpHelper.getInstance();
		if (localIpHelper == null) {
			MLog.i("QosReport is null");
		} else {
			ipAddress = localIpHelper.getLocalIpAddress();
			MLog.i("getLocalIPAddress:" + ipAddress);
		}
		return ipAddress;
	}

	public static String getMSDKVersion() {
		String version = MSDKEnv.getInstance().getMSDKVersion();
		MLog.i("getMSDKVersion:" + version);
		return version;
	}

	public static String getQQAppId() {
		String qqappid = MSDKEnv.getInstance().gameInfo.qqAppId;
		MLog.d("getQQAppId:" + qqappid);
		return qqappid;
	}

	public static String getWXAppId() {
		String wxappid = MSDKEnv.getInstance().gameInfo.wxAppId;
		MLog.d("getWXAppId:" + wxappid);
		return wxappid;
	}

	public static String getMSDKKey() {
		String msdkKey = MSDKEnv.getInstance().gameInfo.msdkKey;
		// the key itself is not written to the log
		MLog.d("getMSDKKey:" + (msdkKey == null ? "null" : "***"));
		return msdkKey;
	}

	public static String getOfferId() {
		String offerId = MSDKEnv.getInstance().gameInfo.offerId;
		MLog.d("getOfferId:" + offerId);
		return offerId;
	}

	/**
	 * These ConfigManager-backed getters pass currentActivity as the context, so they depend on
	 * MSDKEnv having an activity set.
	 */
	public static String getMSDKEnv() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		String msdkEnv = ConfigManager.getMSDKEnv(curActivity);
		MLog.d("getMSDKEnv:" + msdkEnv);
		return msdkEnv;
	}

	public static String getMSDKUrl() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		String MSDKUrl = ConfigManager.getApiDomain(curActivity);
		MLog.d("getMSDKUrl:" + MSDKUrl);
		return MSDKUrl;
	}

	public static int getRealNameAuthSwitch() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		int realNameAuthSwitch = ConfigManager.isRealNameAuth(curActivity);
		MLog.i("getRealNameAuthSwitch:" + realNameAuthSwitch);
		return realNameAuthSwitch;
	}

	public static boolean needNotice() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		boolean needNotice = ConfigManager.needNotice(curActivity);
		MLog.i("needNotice:" + needNotice);
		return needNotice;
	}

	public static boolean needAutoRefresh() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		boolean needAutoRefresh = ConfigManager.needWXTokenRefresh(curActivity);
		MLog.i("needAutoRefresh:" + needAutoRefresh);
		return needAutoRefresh;
	}

	public static boolean needPush() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		boolean needPush = ConfigManager.needPushRefactor(curActivity);
		MLog.i("needPush:" + needPush);
		return needPush;
	}

	public static boolean needAutoUpdate() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		boolean needAutoUpdate = ConfigManager.needAutoUpdate(curActivity);
		MLog.i("needAutoUpdate:" + needAutoUpdate);
		return needAutoUpdate;
	}

	public static String getAppVersion() {
		String appVersion = MSDKEnv.getInstance().getAppVersion();
		return appVersion;
	}

	/**
	 * The configured value is in minutes and is returned in seconds, for example 5 becomes 300.
	 */
	public static int getNoticeRefreshTime() {
		Activity curActivity = MSDKEnv.getInstance().currentActivity;
		int min = ConfigManager.getNoticeTime(curActivity);
		int sec = min * 60;
		MLog.i("getNoticeRefreshTime:" + sec);
		return sec;
	}

	public static String getChannelId() {
		String channelId = ChannelUtil.getChannelId();
		MLog.i("getChannelId:" + channelId);
		return channelId;
	}

	public static String getPlatformId() {
		String platformId = ChannelUtil.getPlatformId();
		MLog.i("getPlatformId:" + platformId);
		return platformId;
	}

	/**
	 * Format is AndroidSDK_<SDK_INT>_<DEVICE>_<RELEASE>, for example AndroidSDK_28_generic_9.
	 */
	public static String getOpenUserAgent() {
		String ua = "AndroidSDK" + "_" + android.os.Build.VERSION.SDK_INT + "_"
				+ android.os.Build.DEVICE + "_"
				+ android.os.Build.VERSION.RELEASE;
		MLog.d("getOpenUserAgent:" + ua);
		return ua;
	}

	public static String getDeciceInfoStr() {
		String deviceInfo = "";
		DeviceInfo deviceInfoInstance = MSDKEnv.getInstance().getDeviceInfo();
		if (deviceInfoInstance == null) {
			MLog.i("DeviceInfo is null");
		} else {
			deviceInfo = deviceInfoInstance.getAllDeviceInfo().toString();
			MLog.d("getDeciceInfoStr:" + deviceInfo);
		}
		return deviceInfo;
	}

	/**
	 * Builds the dialog on currentActivity with one button that only closes it, through
	 * DismissClickListener.
	 */
	public static void showMSDKTestEnvTips(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MSDKEnv.getInstance().currentActivity);
		builder.setTitle("");
		builder.setMessage(msg);
		builder.setPositiveButton("Sure", new DismissClickListener());
		builder.show();
		MLog.i("Show MSDKTestEnv Tips");
	}

	public static boolean checkUrl(String url, String urlRegex) {
		Pattern p = Pattern.compile(urlRegex);
		Matcher matcher = p.matcher(url);
		return matcher.matches();
	}

}
