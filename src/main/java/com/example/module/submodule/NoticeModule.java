/*
 * Builds the notice panel and its handlers, which read the notices of a board ID from local
 * storage through PlatformTest or WGPlatform, depending on LANG. Showing a board first fetches its
 * data and displays it only when at least one notice is found. Fetching turns every notice into a
 * readable text report. The returned strings are messages for the user; an empty string means the
 * show call went ahead.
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
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_CONTENTTYPE;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 公告模块
 */
public class NoticeModule extends BaseModule {

	public NoticeModule() {
		name = "公告";
	}

	@Override
	public void init(LinearLayout parentLayout, MainActivity mainActivity) {
		mMainActivity = mainActivity;
		FuncBlockView noticeView = new FuncBlockView(parentLayout, this);

		ArrayList<MsdkApi> scrollNotice = new ArrayList<MsdkApi>();
		// The fifth argument, a board ID label, is given only to the entries whose handler takes
		// one String parameter.
		scrollNotice.add(new MsdkApi("showAllTypeNotice", "WGShowNotice", "显示公告",
				"公告需要在dev管理端进行配置。先新建一个公告栏(有两种类型，滚动和弹出公告)，然后再添加公告(需要选择所属公告栏)。"
						+ "注意选择公告所属的环境，正式环境的公告需要PM或相关人员审核。", "公告栏ID："));
		scrollNotice.add(new MsdkApi("callWGHideScrollNotice", "WGHideScrollNotice", "隐藏滚动公告", ""));
		scrollNotice.add(new MsdkApi("callWGGetNoticeData", "WGGetNoticeData", "获取公告数据",
				"公告数据由MSDK定时(时间间隔在msdkconfig.ini中设置)从服务器中获取符合要求的公告(如图片方向与游戏是否一致)并存入本地数据库，"
						+ "调用WGGetNoticeData可以从本地数据库中获取该公告栏的公告数据",
				"公告栏ID："));
		noticeView.addView(mMainActivity, "公告模块", scrollNotice);

	}

	/**
	 * 显示公告栏(不过是通过WGShowNotice的方式来实现)
	 */
	public String showAllTypeNotice(String showNoticeViewId) {
		// Delegates unchanged, so the registered name can differ from the method that does the
		// work.
		return callWGShowNotice(showNoticeViewId);
	}

	/**
	 * 显示公告;根据要加载的公告栏ID从本地数据库中拉取数据，如果拉取到符合条件的公告就显示公告;
	 */
	public String callWGShowNotice(String mShowNoticeId) {
		Vector<NoticeInfo> noticeInfos;
		if("cpp".equals(ModuleManager.LANG)){
			noticeInfos = PlatformTest.WGGetNoticeData(mShowNoticeId);
		}else{
			noticeInfos = WGPlatform.WGGetNoticeData(mShowNoticeId);
		}
		// Stays empty when the notice is shown; only the no-data case fills it.
		String result = "";
		// 本地有满足条件的公告时才进行显示
		if (noticeInfos.size() != 0) {

			if("cpp".equals(ModuleManager.LANG)){
				PlatformTest.WGShowNotice(mShowNoticeId);
			}else{
				WGPlatform.WGShowNotice(mShowNoticeId);
			}
		}else{
			// For example, board "1" with no matching notices returns this message naming board 1.
			result = "显示失败,公告栏 " + mShowNoticeId +" 中没有符合的公告！";
		}
		return result;
	}

	/**
	 * 隐藏滚动公告
	 */
	public void callWGHideScrollNotice() {
		if("cpp".equals(ModuleManager.LANG)){
			PlatformTest.WGHideScrollNotice();
		}else{
			WGPlatform.WGHideScrollNotice();
		}
	}

	/**
	 * 获取公告(只从本地数据库中拉取)
	 */
	public String getAllTypeNoticeData(String scenes) {
		// Delegates unchanged; the scenes string is the board ID passed to the data query.
		return callWGGetNoticeData(scenes);
	}

	/**
	 * 从本地数据库中拉取公告
	 */
	public String callWGGetNoticeData(String scenes) {
		String result = "";
		Vector<NoticeInfo> noticeInfos;
		if("cpp".equals(ModuleManager.LANG)){
			noticeInfos = PlatformTest.WGGetNoticeData(scenes);
		}else{
			noticeInfos = WGPlatform.WGGetNoticeData(scenes);
		}
		// The header counts the notices before the loop; with two notices the entries are numbered
		// 0 and 1 because i is post-incremented.
		result = "获得 " + noticeInfos.size() + " 条公告数据.\n";
		int i = 0;
		for (NoticeInfo notice : noticeInfos) {
			result += "notice " + i++ + " :\n" + "  公告id: " + notice.mNoticeId + "\n" + "  公告栏id: "
					+ notice.mNoticeScene + "\n" + "  跳转链接: " + notice.mNoticeUrl + "\n  自定义参数："
					+ notice.mNoticeCustom + "\n";

			// Text and image notices list their own fields; every other content type is reported
			// as a web notice with its page address.
			if (notice.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_TEXT) {
				result += "  公告内容类型: 文本公告\n" + "  公告标题: " + notice.mNoticeTitle + "\n";
			} else if (notice.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE) {
				result += "  公告内容类型: 图片公告\n" + "  横屏图片URL: " + notice.mNoticeHImgUrl + "\n" + "  竖屏图片URL: "
						+ notice.mNoticeVImgUrl + "\n";
			} else {
				result += "  公告内容类型: 网页公告\n" + "  网页地址: " + notice.mNoticeContentWebUrl + "\n";
			}
		}
		return result;
	}

}
