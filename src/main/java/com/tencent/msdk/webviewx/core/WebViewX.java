/*
 * A process-wide singleton that shows a web page in a non-cancelable Dialog, with an optional
 * title bar above the page. init builds the dialog, the title bar and the WebView for one
 * Activity. openWeb, openWebWithConfig, openWebWithData, closeWeb and the one-argument sendToWebJs
 * only post messages to a main-looper Handler, so their view work always runs on the UI thread.
 * The Handler shows the dialog and loads the page, or tears everything down and reports closeMsg
 * to the listener. Pages call back into native code through JavaScript prompt calls, which are
 * routed to JsBridge.
 */
package com.tencent.msdk.webviewx.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.msdk.realnameauth.model.ButtonInfo;
import com.tencent.msdk.realnameauth.model.WebveiwFrameRet;
import com.tencent.msdk.webviewx.api.MSDKWeb;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public class WebViewX {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly built object.
	 */
	private static volatile WebViewX instance = null;
	
	public static final String TAG = "WebViewX";
	
	/**
	 * Title bar config. openWebWithConfig sets it; openWeb and openWebWithData set it to null, and
	 * then refreshTitleBar leaves the title bar as it was.
	 */
	private WebveiwFrameRet webveiwFrameRet;

	public Activity mActivity;// 包含该WebView的Activity
	
	private TextView mTitleView;
	private TextView mLeftButton;
	private TextView mRightButton;
	private View mTitleBarLayout;
	
	WebView mWebView;
	JsBridge mJsBridge;
	private View mCurrentView;
	private BitmapDrawable mBitmapDrawable;
	private ViewGroup mParentLayout;
	
	/**
	 * The Handler acts on codes 100 to 103; any other what value, FUN_SENDTOGAME included, falls
	 * to its default branch and is dropped.
	 */
	private static final int FUN_OPEN_URL = 100;
	private static final int FUN_CLOSE = 101;
	private static final int FUN_SENDTOJS = 102;
	private static final int FUN_OPEN_DATA = 103;
	public static final int FUN_SENDTOGAME = 104;
	private Dialog mWebviewDialog;
	
	/**
	 * Set to "" by each open and passed to OnClose on close, so a setCloseMsg call between the two
	 * decides what the listener receives.
	 */
	String closeMsg = "";
	/**
	 * Bound to the main looper, so dialog, view and WebView calls run on the UI thread whichever
	 * thread posted the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			
			switch (msg.what) {
			case FUN_OPEN_URL:
				if (msg.obj != null) {
					// Cleared so that a message set for an earlier page is not reported when this
					// page closes.
					closeMsg = "";
					String url = msg.obj.toString();
					// Runs before the dialog is shown, so the title bar already has its final
					// visibility when it appears.
					refreshTitleBar();
					// An open dialog is reused and only given the new URL; calling showView again
					// would add mCurrentView to a parent a second time.
					if (isShowing()) {
						Log.d(TAG, "web has showing so refresh url");
					} else {
						showView();
					}

					if (mWebView != null) {
						mWebView.loadUrl(url);
						Log.d(TAG, "loadUrl:" + url);
					} else {
						Log.e(TAG, "WebView is null");
					}

				}
				break;
			case FUN_CLOSE:
				// removeView drops pending messages and dismisses the dialog, then the WebView is
				// destroyed. After this, mWebView is null and later opens only log "WebView is
				// null" until init runs again.
				removeView();
				destoryWebview();
				if (mWebEventLisenter != null) {
					mWebEventLisenter.OnClose(closeMsg);
				}
				break;
			case FUN_SENDTOJS:
				if (mJsBridge != null) {
					String msgStr = "";
					if (msg.obj != null) {
						msgStr = msg.obj.toString();
					}
					// A null obj is sent as the empty string.
					mJsBridge.sendToJs(msgStr);
				}
				break;
			case FUN_OPEN_DATA:
				if (msg.obj != null) {
					closeMsg = "";
					if (msg.obj instanceof WebMessage) {
						WebMessage msgData = (WebMessage) msg.obj;
						String charset = msgData.charset;
						String content = msgData.content;
						refreshTitleBar();
						if (isShowing()) {
							Log.d(TAG, "web has showing so refresh data");
						} else {
							showView();
						}
						if (mWebView != null) {
							// The bytes were already decoded with this charset in openWebWithData,
							// so it is passed only as the encoding label; base and history URLs
							// are null.
							mWebView.loadDataWithBaseURL(null, content,
									"text/html", charset, null);
							Log.d(TAG, "openWebWithData:" + content.length());
						} else {
							Log.e(TAG, "WebView is null");
						}
					} else {
						Log.e(TAG, "Message is not WebMessage");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	MSDKWeb.WebEventLisenter mWebEventLisenter = null;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is ButtonInfo.action, set in refreshTitleBar, so OnClick receives the action
			// rather than the slot number 1 or 2. A view with no Integer tag is ignored.
			Object obj = v.getTag();
			if (obj != null && obj instanceof Integer) {
				int buttonId = (Integer) obj;
				if (mWebEventLisenter != null) {
					mWebEventLisenter.OnClick(buttonId);
				}
			}

		}
	};

	/**
	 * 页面的字符集与内容
	 */
	public static class WebMessage {
		public String charset;
		public String content;
	}
	
	private WebViewX() {			
		Log.d(TAG, "WebViewX create");
	}
	
	/**
	 * Double-checked locking: the lock is taken only on the first calls, while instance is still
	 * null.
	 */
	public static WebViewX getInstance(){
		if

		(instance == null) {
			synchronized(WebViewX.class){
				if (instance == null) {
					instance = new WebViewX();
				}
			}			
		}
		return instance;
	}
	
	/**
	 * 初始化WebViewX
	 * @param activity 从哪个activity调用
	 */
	public void init(Activity activity) {
		// Cleared first so that, if initView throws partway, these stay null instead of pointing
		// at views of an earlier dialog.
		mCurrentView = null;
		mParentLayout = null;
		long time = System.currentTimeMillis();
		Log.d(TAG, "init start");
		this.mActivity = activity;
		QbSdk.initX5Environment(getContext(), null);	
		initView();
		Log.d(TAG, "init end:" + (System.currentTimeMillis() - time));
	}

	/**
	 * 返回context
	 * @return
	 */
	public Context getContext() {
		// Returns the application context, not the Activity itself; it is null until init sets
		// mActivity.
		return mActivity == null?null: mActivity.getApplicationContext();
	}
	
	/**
	 * 设置WebViewX的背景
	 * @param back 背景数据
	 * @return 设置成功和失败
	 */
	public boolean setWebViewBackground(byte[] back) {
		// Takes effect only while the dialog is not showing; it returns false when it is showing,
		// when there is no Activity, or when decoding fails.
		boolean ret = false;
		boolean isOpened = isShowing();
		
		Log.d(TAG, "is opened：" + isOpened);
		
		if(!isOpened)
		{
			Bitmap bWebViewImage = null;
			try {
				// decodeByteArray returns null for bytes it cannot decode; that case skips the
				// block below and returns false.
				bWebViewImage =BitmapFactory.decodeByteArray(back, 0, back.length);
			} catch (Exception e) {
				e.printStackTrace();				
				Log.e(TAG, "decode Bitmap error!");
				return ret;
			}
			
			// The drawable is stored even when there is no WebView yet; initView then applies it
			// when it builds the next WebView.
			if(bWebViewImage != null && mActivity != null)
			{
				mBitmapDrawable = new BitmapDrawable(mActivity.getResources(), bWebViewImage);
				mBitmapDrawable.setAntiAlias(true);	
				setWebViewBackgroudWithBitmap();
				ret = true;
				Log.d(TAG, "setWebViewBackground ok!");
			}
		}
				
		return ret;
	}
						
	public void setCloseMsg(String msg) {
		closeMsg = msg;
	}
	
	public String getCloseMsg() {
		return closeMsg;
	}
	
	/**
	 * 关闭Web
	 */
	public int closeWeb() {
		Log.d(TAG, "closeWebView");
		// 1 means the close message was posted, not that the dialog has already closed.
		int ret = 0;
		if (mHandler != null) {
			ret = 1;
			Message msg = mHandler.obtainMessage();
			msg.what = FUN_CLOSE;
			mHandler.sendMessage(msg);
		}
		return ret;
	}
	
	/**
	 * 加载URL
	 * @param url
	 * @return
	 */
	public int openWeb(String url) {
		Log.d(TAG, "openUrl:" + url);
		int ret = 0;
		webveiwFrameRet = null;
		if (mHandler != null) {
			ret = 1;
			Message msg = mHandler.obtainMessage();
			msg.what = FUN_OPEN_URL;
			msg.obj = url;
			mHandler.sendMessage(msg);
		}
		return ret;
	}
	
	/**
	 * 通过配置文件控制WebView的显示
	 * @param url
	 * @param config
	 * @return
	 */
	public int openWebWithConfig(String url, WebveiwFrameRet config, MSDKWeb.WebEventLisenter mWebEventLisenter) {
		Log.d(TAG, "openUrl:" + url + " with titleBar");
		int ret = 0;
		webveiwFrameRet = config;
		// The listener is replaced on every call; openWeb and openWebWithData keep the one set
		// last.
		this.mWebEventLisenter = mWebEventLisenter;
		if (mHandler != null) {
			ret = 1;
			Message msg = mHandler.obtainMessage();
			msg.what = FUN_OPEN_URL;
			msg.obj = url;
			mHandler.sendMessage(msg);
		}
		return ret;
	}
	
	/**
	 * 加载网页数据
	 * @param charset
	 * @param data
	 * @return
	 */
	public int openWebWithData(String charset, byte[] data) {
		Log.d(TAG, "open with data");
		webveiwFrameRet = null;
		int ret = 0;
		if (data != null && data.length > 0) {
			// A null or empty charset falls back to UTF-8, so openWebWithData(null, bytes) decodes
			// the bytes as UTF-8. An unknown charset name throws, is logged, and the call returns
			// 0 with nothing posted.
			if (TextUtils.isEmpty(charset)) {
				charset = "UTF-8";
			}
			Log.d(TAG, "charset is " + charset);
			try {
				String content = new String(data, charset);
				WebMessage msgData = new WebMessage();
				msgData.charset = charset;
				msgData.content = content;
				
				if (mHandler != null) {
					ret = 1;
					Message msg = mHandler.obtainMessage();
					msg.what = FUN_OPEN_DATA;
					msg.obj = msgData;
					mHandler.sendMessage(msg);
				}

			} catch (UnsupportedEncodingException e) {
				Log.w(TAG, "UnsupportedEncodingException");
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "data is null");
		}
		return ret;
	}
	
	/**
	 * 向Js发送消息
	 * @param params
	 */
	public void sendToWebJs(String params) {
		Log.d(TAG, "sendToJs:params=" + params);
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = FUN_SENDTOJS;
			msg.obj = params;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 向Js发送消息
	 * @param function 页面的函数名
	 * @param params
	 */
	public void sendToWebJs(String function, String params) {
		// Unlike the one-argument overload, this calls JsBridge directly on the caller's thread
		// rather than going through the Handler.
		Log.d(TAG, "sendToJs:result=" + params);
		if (mJsBridge != null) {
			mJsBridge.sendToJs(function, params);
		}
	}
	
	/**
	 * onResume
	 * 于Activity的OnResume对应
	 */
	public void onResume() {		
		if (mJsBridge != null) {
			mJsBridge.onResume();
		}
	}
	
	/**
	 * 于Activity的onStop对应
	 */
	public void onStop() {
		if (mJsBridge != null) {
			mJsBridge.onStop();
		}
		Log.d(TAG, "onStop");
	}
	
	/**
	 * 于Activity的onDestroy一一对应
	 */
	public void onDestroy() {
		// The same teardown as FUN_CLOSE but without calling OnClose. removeView also drops any
		// queued open or close. mActivity and the listener are kept, and init must run again
		// before the next open.
		removeView();
		destoryWebview();
		mWebviewDialog = null;
		mLeftButton = null;
		mTitleBarLayout = null;
		webveiwFrameRet = null;
		mTitleView = null;
		mCurrentView = null;
		mRightButton = null;
		mJsBridge = null;
		mParentLayout = null;
	}
	
	final void removeView() {
		if (mHandler != null) {
			// Passing null removes every pending message and callback, so opens or sends queued
			// behind a close never run.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mParentLayout != null && mCurrentView != null) {

			mParentLayout.removeView(mCurrentView);
		}

		if (mBitmapDrawable != null && mBitmapDrawable.getBitmap() != null
				&& !mBitmapDrawable.getBitmap().isRecycled()) {
			// The background bitmap is freed on every close, so setWebViewBackground must be
			// called again before the next open to keep a custom background.
			mBitmapDrawable.getBitmap().recycle();
		}
		mBitmapDrawable = null;
		
		if (mWebviewDialog != null) {
			mWebviewDialog.dismiss();			
		} 		
		System.gc();
	}

	final void showView() {
		// Adds the same container each time; it must be paired with removeView, which takes it out
		// again.
		mParentLayout.addView(mCurrentView);
		if (mWebviewDialog != null) {
			mWebviewDialog.show();
		}
		Log.d(TAG, "ready to show webviewx");
	}
	
	final boolean isShowing() {
		return mWebviewDialog == null ?false: mWebviewDialog.isShowing();
	}
	
	private void initView() {
		try {
			Log.d(TAG, "initView");
			
			String packageName = mActivity.getPackageName();			
			Resources resources = mActivity.getResources();
			// Resources are found by name in the host app's package. A missing name gives id 0,
			// and the inflate or Dialog call then throws; the catch at the end leaves the fields
			// set so far.
			int idTitleBarLayout = resources.getIdentifier("msdk_webviewx_titlebar", "layout", packageName);		
			int idTitle = resources.getIdentifier("webTitle", "id", packageName);		
			int idLeftButton = resources.getIdentifier("leftBtn", "id", packageName);		
			int idRightButton = resources.getIdentifier("rightBtn", "id", packageName);
			
			mTitleBarLayout = LayoutInflater.from(getContext()).inflate(idTitleBarLayout, null);
			mTitleView = (TextView)mTitleBarLayout.findViewById(idTitle);
			mLeftButton = (TextView)mTitleBarLayout.findViewById(idLeftButton);
			mRightButton = (TextView)mTitleBarLayout.findViewById(idRightButton);
			
			int idWebviewXDialog = resources.getIdentifier("WebviewXDialog", "style", packageName);
			mWebviewDialog = new Dialog(mActivity,idWebviewXDialog);
			mWebviewDialog.setCancelable(false);
			
			// 沿用Activity窗口的全屏标志
			mWebviewDialog.getWindow().setFlags(mActivity.getWindow().getAttributes().flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// The dialog window's content frame; showView adds mCurrentView here.
			mParentLayout = (ViewGroup) mWebviewDialog.getWindow().getDecorView().findViewById(android.R.id.content);
			
			mWebView = new WebView(mActivity);
			// Applies a background that setWebViewBackground stored before this WebView existed.
			setWebViewBackgroudWithBitmap();
			
			mJsBridge = new JsBridge(mWebView);						
			initWebView();
			
			// A vertical column: the title bar at the top, with the WebView filling the remaining
			// space.
			LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout parentLayout = new LinearLayout(getContext());
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			parentLayout.addView(mTitleBarLayout);
			parentLayout.addView(mWebView, layoutParams);
			mCurrentView = parentLayout;
			
			// destoryWebview undoes this by passing null.
			setConfigCallback(mActivity.getWindowManager());
		} catch (Exception e) {			
			e.printStackTrace();
		}
			
	}
	
	/**
	 * 	
	 * 刷新TitleBar
	 */
	final void refreshTitleBar() {
		if (mTitleBarLayout == null || webveiwFrameRet == null) {
			Log.e(TAG, "titlebar layout or config is null");
		} else if (webveiwFrameRet.showTitleBar) {
			mTitleBarLayout.setVisibility(View.VISIBLE);
			if(webveiwFrameRet.showTitle){
				mTitleView.setVisibility(View.VISIBLE);
			}
			else
			{
				mTitleView.setVisibility(View.GONE);
			}
			// Both buttons are hidden first, so a button missing from the config stays hidden. In
			// the loop, buttonId 1 fills the left button and 2 the right; other ids are ignored,
			// and a later entry with the same id overwrites an earlier one.
			mLeftButton.setVisibility(View.GONE);
			mRightButton.setVisibility(View.GONE);
			//遍历页面传过来的按钮列表
			for (ButtonInfo tempButtonInfo : webveiwFrameRet.buttons) {
				if (tempButtonInfo.buttonId == 1) {
					//左按钮信息
					mLeftButton.setText(tempButtonInfo.name);
					mLeftButton.setTag(tempButtonInfo.action);
					mLeftButton.setOnClickListener(mOnClickListener);
					mLeftButton.setVisibility(View.VISIBLE);
				}
				if (tempButtonInfo.buttonId == 2) {
					//右按钮信息
					mRightButton.setText(tempButtonInfo.name);
					mRightButton.setTag(tempButtonInfo.action);
					mRightButton.setOnClickListener(mOnClickListener);
					mRightButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mTitleBarLayout.setVisibility(View.GONE);
		}
	}
	
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			long receTime = System.currentTimeMillis();
			Log.i(TAG, "receive time:" + receTime);
			if (mJsBridge != null) {
				String jsMessage = message;
				if (jsMessage == null) {
					Log.w(TAG, "receive js null object");
					jsMessage = "";
				}
				String jsRet;
				// Messages that JsBridge recognises go to parseMessage, and all others go to its
				// onJsPrompt. An empty reply confirms the prompt without a value; otherwise the
				// reply becomes the prompt's return value in the page.
				if (mJsBridge.canResolved(jsMessage)) {
					jsRet = mJsBridge.parseMessage(jsMessage);
				} else {
					// call back js methods
					jsRet = mJsBridge.onJsPrompt(jsMessage);
				}
				
				if (TextUtils.isEmpty(jsRet)){
					result.confirm();
				}else{
					result.confirm(jsRet);
				}
			} else {
				Log.e(TAG, "JsBridge is null!!");
			}
			
			Log.i(TAG, "exec time:" + (System.currentTimeMillis() - receTime));			
			// Returning true marks the prompt as handled here, so no prompt dialog is shown.
			return true;
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}
	};
	
	private void initWebView() {
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(new WebViewXClient());

		if (Build.VERSION.SDK_INT >= 11) {
			// Removes these three named JavaScript interfaces from the WebView, so pages cannot
			// call them.
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			mWebView.removeJavascriptInterface("accessibility");
			mWebView.removeJavascriptInterface("accessibilityTraversal");
		}

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true); // 支持JS
		settings.setAllowFileAccess(true);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 设置缩放
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);// 用户可以去看整个视窗的网页

		settings.setSupportMultipleWindows(false); // 多窗口：JS打开新窗口
		settings.setDefaultTextEncodingName("UTF-8"); // 设置默认的使用编码
		if (Build.VERSION.SDK_INT >= 11) {
			settings.setDisplayZoomControls(false); // 不显示缩放按钮(3.0 以上版本才有)
		}

		// 17及以上版本，媒体播放无需用户手势
		if (Build.VERSION.SDK_INT > 16) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		// 以概览模式加载页面
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		// Together with the paths below, this keeps the app cache and the databases in private app
		// directories.
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCachePath(mActivity.getDir("webviewxcache",
				Context.MODE_PRIVATE).getPath());
		settings.setDatabasePath(mActivity.getDir("webviewxcachedatabases",
				Context.MODE_PRIVATE).getPath());

		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// "WEBVIEWX" is appended without a separator to the default user agent, so pages can
		// detect this container.
		settings.setUserAgentString(settings.getUserAgentString() + "WEBVIEWX");

		CookieSyncManager.createInstance(mActivity);
		CookieSyncManager.getInstance().sync();

		// A non-null extension means the X5 core was loaded; otherwise the system WebView core is
		// in use.
		if (mWebView.getX5WebViewExtension() != null) {
			Log.d(TAG, "Using Tbs webview core. TbsCoreVersion:"
					+ WebView.getTbsCoreVersion(mActivity) + " TbsSDKVersion:"
					+ WebView.getTbsSDKVersion(mActivity));
		} else {
			Log.d(TAG, "Using System webview core.");
		}

	}
	
	final void destoryWebview() {
		if (mWebView == null) {
			Log.d(TAG, "Webview is null");			
		} else {
			Log.d(TAG, "destoryWebview");			
			// The WebView is detached from its window manager and its parent before it is
			// destroyed. The clients are set to null so that no late callbacks reach this object.
			setConfigCallback(null);
			if (mWebView.getParent() != null) {
				((ViewGroup)mWebView.getParent()).removeView(mWebView);
			}
			
			mWebView.setBackgroundColor(android.R.color.transparent);			
			if (Build.VERSION.SDK_INT >= 16) {				
				mWebView.setBackground(null);
			} else {
				mWebView.setBackgroundDrawable(null);
			}		
			
			mWebView.setVisibility(View.GONE);
			mWebView.clearHistory();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.removeAllViews();
			mWebView.destroy();
			// Only initView creates a new WebView, so after this the Handler and the callbacks
			// that check for null do nothing.
			mWebView = null;
		}
	}
	
	class WebViewXClient extends WebViewClient {


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.i(TAG, "onPageFinished");
			// The title bar shows the page's title once the page has loaded; an empty title leaves
			// the previous text in place.
			if(mTitleView != null && !TextUtils.isEmpty(mWebView.getTitle()))
			{
				mTitleView.setText(mWebView.getTitle());
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i(TAG, "onPageStarted");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading:" + url);

			// These four schemes get the default handling. Any other URL is parsed as an intent
			// URI with component and selector cleared, so it can only resolve by implicit matching
			// with the BROWSABLE category. It is started in a new task, and this method returns
			// true, so the WebView does not load it.
			if (url.startsWith("http:") || url.startsWith("https:")
					|| url.startsWith("ftp:") || url.startsWith("file:")) {

				return super.shouldOverrideUrlLoading(view, url);
			} else {
				try {
					Intent intent = Intent.parseUri(Uri.parse(url).toString(),
							Intent.URI_INTENT_SCHEME);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					if (android.os.Build.VERSION.SDK_INT >= 15) {
						intent.setSelector(null);
					}
					mActivity.startActivity(intent);
				} catch (Exception ex) {
					Log.e(TAG, "open pseudo protocol failed : " + url);
					ex.printStackTrace();
				}
			}
			return true;
		}

	}
	
	/**
	 * 通过反射设置WebView内部sConfigCallback的WindowManager
	 * 
	 * @param windowManager
	 */
	public void setConfigCallback(WindowManager windowManager) {
		try {
			// 依次沿 mWebViewCore、mBrowserFrame 的类型找到 sConfigCallback 字段
			Field field = WebView.class.getDeclaredField("mWebViewCore")
					.getType().getDeclaredField("mBrowserFrame").getType()
					.getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);
			if (null != configCallback) {
				Field mWindowManager = field.getType().getDeclaredField(
						"mWindowManager");
				mWindowManager.setAccessible(true);
				mWindowManager.set(configCallback, windowManager);
			}
		} catch (Exception e) {
		}
	}		
	
	/**
	 * 通过图片设置webview背景
	 */
	private void setWebViewBackgroudWithBitmap(){
		if (mWebView != null && mBitmapDrawable != null) {
			// The background colour is first set to 0, fully transparent, so only the bitmap
			// drawable shows. API 16 and above use setBackground; older versions use
			// setBackgroundDrawable.
			mWebView.setBackgroundColor(0);			
			if (Build.VERSION.SDK_INT >= 16) {				
				mWebView.setBackground(null);
				mWebView.setBackground(mBitmapDrawable);
			} else {
				mWebView.setBackgroundDrawable(null);
				mWebView.setBackgroundDrawable(mBitmapDrawable);
			}		
		}			
	}
	
	/**
	 * 将webview背景设为透明
	 */
	private void setWebViewBackgroudTransparent() {
		// The transparent colour resource is resolved to its colour value before it is applied.
		if (mWebView != null) {
			mWebView.setBackgroundColor(mActivity.getResources().getColor(
					android.R.color.transparent));
		}
	}	
}
