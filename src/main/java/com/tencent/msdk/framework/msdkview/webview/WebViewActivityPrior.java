/*
 * Runs the web view screen for an activity that owns it. onCreate builds the layout, the WebView
 * and its listeners, then opens the URL and settings given in a JSON start message. Clicks on the
 * tool bar drive navigation and the more dialog; that dialog's share buttons send an event with
 * the page URL and title to ViewManager. The page's client and listener objects are created with
 * this object and call back into its package-visible fields and methods to update the loading
 * state, the bars and file uploads. closeView finishes the activity and destroys the page later,
 * while onDestroy cancels that pending work and tears the WebView down itself.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.msdkview.ViewManager;
import com.tencent.msdk.framework.msdkview.ViewParams;
import com.tencent.msdk.webview.WebViewResID;
import com.tencent.msdk.webviewx.core.JsBridge;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * The body of WebViewActivity: a title bar, the page and a tool bar (back, forward, refresh or
 * stop, more). Scrolling the page hides both bars and scrolling back shows them.
 */
public class WebViewActivityPrior implements View.OnClickListener {
    /**
     * Opaque and fully transparent forms of the same gray; the tool bar's color is animated
     * between them when the bars hide or show.
     */
    private static final int TOOL_BAR_COLOR = 0xff2d2d2d;
    private static final int TOOL_BAR_HIDDEN_COLOR = 0x002d2d2d;
    /**
     * Pixels of vertical scroll in one event needed before the bars toggle, so small jitters do
     * nothing.
     */
    private static final int SCROLL_SLOP = 10;

    public final Activity activity;
    WebView mWebView;
    View mTitleBar;
    View mToolBar;
    TextView mWebTitle;
    String mTitleStr = "";
    Dialog mMoreDlg;
    GestureDetector mDetector;
    /**
     * Pending file-chooser callbacks, one for each WebView API form; onActivityResult answers
     * whichever is set and clears it.
     */
    ValueCallback<Uri> uploadFile;
    ValueCallback<Uri[]> uploadFileArray;
    private Button mBackBtn;
    private Button mForwardBtn;
    private Button mRefreshBtn;
    /**
     * True while a page loads, and decides whether the refresh button stops or reloads.
     */
    private boolean loading = false;
    private boolean barsHidden = false;
    private boolean showQQShare = false;
    private boolean showWXShare = false;
    /**
     * Bound to the main looper, so delayed tasks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebViewActivityPrior(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(String startMessage) {
        // WebViewResID is initialised before any of its ids is read below.
        WebViewResID.init(activity);
        activity.setContentView(WebViewResID.layout_webview);
        mTitleBar = activity.findViewById(WebViewResID.id_title_bar);
        mToolBar = activity.findViewById(WebViewResID.id_tool_bar);
        mWebTitle = (TextView) activity.findViewById(WebViewResID.id_title);
        mBackBtn = (Button) activity.findViewById(WebViewResID.id_back);
        mForwardBtn = (Button) activity.findViewById(WebViewResID.id_forward);
        mRefreshBtn = (Button) activity.findViewById(WebViewResID.id_refresh);
        mBackBtn.setOnClickListener(this);
        mForwardBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
        activity.findViewById(WebViewResID.id_more).setOnClickListener(this);
        mToolBar.setBackgroundColor(TOOL_BAR_COLOR);

        mWebView = new WebView(activity);
        ((ViewGroup) activity.findViewById(WebViewResID.id_container)).addView(mWebView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new PriorWebViewClient(this));
        mWebView.setWebChromeClient(new WebViewChromeClient(this));
        mWebView.setDownloadListener(new WebViewDownloadListener(this));
        mDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which hides the bars; a move
                // down past the slop shows them. For example, 15 hides, -15 shows and 5 does
                // nothing.
                if (distanceY > SCROLL_SLOP) {
                    setBarsHidden(true);
                } else if (distanceY < -SCROLL_SLOP) {
                    setBarsHidden(false);
                }
                return false;
            }
        });
        mWebView.getView().setOnTouchListener(new WebViewTouchListener(this));
        // Sets the buttons from the empty history before the first load.
        changeBackForwordBtnState();
        openStartMessage(startMessage);
    }

    /**
     * Opens the start message's URL with its title, orientation and share buttons.
     */
    public void openStartMessage(String startMessage) {
        try {
            JSONObject start = new JSONObject(startMessage);
            showQQShare = start.optBoolean(ViewParams.VIEW_WEBVIEW_KEY_SHOW_QQ_SHARE);
            showWXShare = start.optBoolean(ViewParams.VIEW_WEBVIEW_KEY_SHOW_WX_SHARE);
            // 1 asks for portrait and 2 for sensor landscape; any other value, including a missing
            // key read as 0, keeps the current orientation.
            int orientation = start.optInt(ViewParams.VIEW_WEBVIEW_KEY_SCREEN_ORIENTATION);
            if (orientation == 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == 2) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // optString gives "" when no title is set; the title is kept for share events.
            mTitleStr = start.optString(ViewParams.VIEW_WEBVIEW_KEY_TITLE);
            mWebTitle.setText(mTitleStr);
            // getString throws when the url key is missing. The catch logs it, so the page stays
            // blank while the share flags and title already set remain.
            mWebView.loadUrl(start.getString(ViewParams.VIEW_WEBVIEW_KEY_URL));
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == WebViewResID.id_back) {
            mWebView.goBack();
        } else if (id == WebViewResID.id_forward) {
            mWebView.goForward();
        } else if (id == WebViewResID.id_refresh) {
            // While a page loads, the button acts as stop and resets its label at once; otherwise
            // it reloads.
            if (loading) {
                mWebView.stopLoading();
                doAfterStop();
            } else {
                mWebView.reload();
            }
        } else if (id == WebViewResID.id_more) {
            showMoreDialog();
        } else if (id == WebViewResID.id_share_qq || id == WebViewResID.id_share_wx) {
            sendShareEvent(id == WebViewResID.id_share_qq ? ViewParams.VIEW_WEBVIEW_REQTYPE_BUTTON_SENDTOQQ
                    : ViewParams.VIEW_WEBVIEW_REQTYPE_BUTTON_SENDTOWX);
            // The share buttons live in mMoreDlg, so the dialog exists whenever these ids are
            // clicked.
            mMoreDlg.dismiss();
        } else if (id == WebViewResID.id_browser) {
            mMoreDlg.dismiss();
            new AlertDialog.Builder(activity).setMessage("下载QQ浏览器，获得更好的浏览体验")
                    .setPositiveButton("下载", new DownloadPageClickListener(this))
                    .setNegativeButton("取消", null).show();
        }
        // Runs after every click, since back, forward and reload change what the history allows.
        changeBackForwordBtnState();
    }

    private void showMoreDialog() {
        // A new dialog is built each time; the field keeps the latest one for onClick and
        // onDestroy to dismiss.
        mMoreDlg = new Dialog(activity);
        mMoreDlg.setContentView(WebViewResID.layout_more_dialog);
        mMoreDlg.findViewById(WebViewResID.id_share_qq).setVisibility(showQQShare ? View.VISIBLE : View.GONE);
        mMoreDlg.findViewById(WebViewResID.id_share_wx).setVisibility(showWXShare ? View.VISIBLE : View.GONE);
        mMoreDlg.findViewById(WebViewResID.id_share_qq).setOnClickListener(this);
        mMoreDlg.findViewById(WebViewResID.id_share_wx).setOnClickListener(this);
        mMoreDlg.findViewById(WebViewResID.id_browser).setOnClickListener(this);
        mMoreDlg.findViewById(WebViewResID.id_cancel).setOnClickListener(new MoreDialogDismissListener(this));
        mMoreDlg.show();
    }

    private void sendShareEvent(String reqType) {
        try {
            JSONObject event = new JSONObject();
            event.put(ViewManager.VIEW_REQ_TYPE, reqType);
            event.put(ViewParams.VIEW_WEBVIEW_KEY_URL, mWebView.getUrl());
            event.put(ViewParams.VIEW_WEBVIEW_KEY_TITLE, mTitleStr);
            // Sent under the web view's view name, with the request type telling a QQ share from a
            // WeChat share.
            ViewManager.getInstance().sendEvent(ViewParams.VIEW_NAME_WEBVIEW, ViewManager.VIEW_METHOD_SEND_EVENT,
                    event.toString());
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Hands a native event to the page's msdkCallback function.
     */
    public void sendToPage(String event) {
        new JsBridge(mWebView).sendToJs(event);
    }

    void changeBackForwordBtnState() {
        mBackBtn.setEnabled(mWebView.canGoBack());
        mForwardBtn.setEnabled(mWebView.canGoForward());
    }

    void doAfterStartLoading() {
        loading = true;
        mRefreshBtn.setText(WebViewResID.str_stop);
    }

    void doAfterStop() {
        loading = false;
        mRefreshBtn.setText(WebViewResID.str_refresh);
    }

    /**
     * H5 payment needs a billing service that is not here: nothing is hooked.
     */
    void h5PayInit(WebView view) {
        MLog.i("h5 pay is not available");
    }

    /**
     * 0 when the alert was a payment request and is handled here; -1: not a payment.
     */
    int h5PayHook(WebView view, String url, String message, JsResult result) {
        return -1;
    }

    final void setBarsHidden(boolean hide) {
        // Returns early when the bars are already in the requested state, so repeated scroll
        // events do not restart the animation.
        if (barsHidden == hide) {
            return;
        }
        barsHidden = hide;
        // The current heights set how far each bar slides. For example, a 120 px title bar
        // animates from 0 to -120 when hiding and back to 0 when showing, and the margin listeners
        // apply those values.
        int title = mTitleBar.getHeight();
        int tool = mToolBar.getHeight();
        ValueAnimator titleMargin = hide ? ValueAnimator.ofInt(0, -title) : ValueAnimator.ofInt(-title, 0);
        titleMargin.addUpdateListener(new TitleBarTopMarginListener(this));
        ValueAnimator toolMargin = hide ? ValueAnimator.ofInt(0, -tool) : ValueAnimator.ofInt(-tool, 0);
        toolMargin.addUpdateListener(new ToolBarBottomMarginListener(this));
        ValueAnimator color = hide ? ValueAnimator.ofArgb(TOOL_BAR_COLOR, TOOL_BAR_HIDDEN_COLOR)
                : ValueAnimator.ofArgb(TOOL_BAR_HIDDEN_COLOR, TOOL_BAR_COLOR);
        color.addUpdateListener(new ToolBarColorListener(this));
        AnimatorSet bars = new AnimatorSet();
        bars.playTogether(titleMargin, toolMargin, color);
        bars.setDuration(300);
        bars.start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data gives null. The callback still has to receive it, or
        // the WebView will not open another chooser.
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (uploadFile != null) {
            uploadFile.onReceiveValue(uri);
            // Cleared after use so a later result is not delivered to a callback that was already
            // answered.
            uploadFile = null;
        }
        if (uploadFileArray != null) {
            // On cancel the array form receives null, not an empty array.
            uploadFileArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadFileArray = null;
        }
    }

    public void goBackOrClose() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            closeView();
        }
    }

    /**
     * Finishes the activity; the page is released a moment later, after the exit animation.
     */
    public void closeView() {
        activity.finish();
        // The destroy is posted 500 ms later. onDestroy removes every pending callback on this
        // handler, so if the activity is destroyed first, the runnable never runs and onDestroy
        // does the teardown itself.
        handler.postDelayed(new WebViewDestroyRunnable(this), 500);
    }

    public void onDestroy() {
        // Drops the delayed destroy task so it cannot act on the page destroyed below.
        handler.removeCallbacksAndMessages(null);
        if (mMoreDlg != null && mMoreDlg.isShowing()) {
            mMoreDlg.dismiss();
        }
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        // The WebView is detached from its parent first, so no view tree still holds the page when
        // it is destroyed.
        mWebView.destroy();
    }
}
