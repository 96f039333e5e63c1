/*
 * Shows a non-cancelable dialog that holds one image sized to the screen, and reports a tap on the
 * image through EventCallback. The constructor builds the dialog, reads the screen size and
 * prepares an image folder under the app's files directory. show() then picks a landscape or
 * portrait image from the screen orientation and the configured URL and key pairs, and either
 * loads it from that folder or downloads it on an ImageDownloadThread. All view work runs through
 * mainHandler on the main looper. A loaded or downloaded image posts MSG_SHOWDIALOG, and a tap
 * posts MSG_CALLBACK, which runs the callback and then dismisses the dialog and recycles the
 * bitmap.
 */
package com.tencent.msdk.realnameauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.msdk.realnameauth.model.CloudParameters;
import com.tencent.msdk.realnameauth.model.ImageDownloadInfo;
import com.tencent.msdk.realnameauth.tool.ImageDownloadThread;
import com.tencent.msdk.realnameauth.tool.PluginUtil;
import com.tencent.msdk.realnameauth.tool.ResHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ImageDialog {
    private Activity activity;
    private CloudParameters params;

    private Dialog imageDialog;
    private ImageView imageView;
    private ViewGroup parentLayout;

    private int screenWidth;
    private int screenHeight;

    private int defaultImageId;

    /**
     * Short edge over long edge of the shown image, so a dialog 1344 pixels wide is drawn
     * (int)(1344 * 0.558) = 749 pixels high.
     */
    private static final float imageRatio = 0.558f;
    /**
     * Share of the screen edge used when the chosen image's orientation matches the screen;
     * nomatchScale is used when it does not match, and also for the default image on a portrait
     * screen.
     */
    private static final float matchScale = 0.7f;
    private static final float nomatchScale = 0.9f;
    /**
     * Set by show() and read by showInMainThread, so show() must pick it before any MSG_SHOWDIALOG
     * is handled.
     */
    private float dialogScale;

    /**
     * Becomes true only when initView reaches its end; any early return or exception leaves it
     * false, and show() then reports failure instead of showing.
     */
    private boolean initSucceed = false;
    /**
     * True sizes the dialog from the screen width and uses the horizontal URL and key; false sizes
     * it from the screen height and uses the vertical pair.
     */
    private boolean useLandscapeDialog = false;
    /**
     * Ends with a slash, so an image key is appended directly to form the cached file path.
     */
    String imageDir;
    Bitmap imageBitmap = null;

    EventCallback eventCallback;

    public static interface EventCallback {
        void callback(int flag, String desc);
    }

    private static final int MSG_CALLBACK = 1;
    private static final int MSG_SHOWDIALOG = 2;
    private static final int MSG_HIDEDIALOG = 3;

    /**
     * Bound to the main looper, so dialog and view calls run on the UI thread even when show() or
     * the download callback runs on another thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.what == MSG_CALLBACK) {
                int flag = msg.arg1;
                String desc = "";
                if (msg.obj != null && msg.obj instanceof String) {
                    desc = (String)msg.obj;
                }
                if (eventCallback != null) {
                    eventCallback.callback(flag, desc);
                }

                // Every callback message also hides the dialog, so one tap both reports flag 0 and
                // closes the image.
                hideInMainThread();
            } else if (msg.what == MSG_SHOWDIALOG) {
                showInMainThread();
            } else if (msg.what == MSG_HIDEDIALOG) {
                hideInMainThread();
            }
        }
    };

    /**
     * initView runs here, but a failure is only reported once show() is called, as
     * FLAG_IMAGEDIALOG_INIT_FAIL through the callback.
     */
    public ImageDialog(Activity activity, CloudParameters params, EventCallback callback) {
        this.activity = activity;
        this.params = params;
        this.eventCallback = callback;
        initView();
    }

    public void show() {
        if (!initSucceed) {
            // Goes through the handler like a tap would, so the callback runs on the main thread;
            // the hide that follows does nothing because the dialog never showed.
            sendCallback(RealNameAuthManager.FLAG_IMAGEDIALOG_INIT_FAIL, "init imageDialog fail");
            return;
        }

        // An image pair counts only when both its URL and its key are non-empty, and the pair
        // matching the screen is tried first; the bundled drawable is used only when neither pair
        // is complete.
        boolean useDefaultImage = false;
       //横屏
        if (Configuration.ORIENTATION_LANDSCAPE == activity
                .getResources().getConfiguration().orientation) {

            //有高危提示横屏图片
            if (!TextUtils.isEmpty(params.imageHorizontalUrl) && !TextUtils.isEmpty
                    (params.imageHorizontalKey)) {

                PluginUtil.logDebug("landscape game, use landscape image");
                useLandscapeDialog = true;
                dialogScale = matchScale;

            } else if (!TextUtils.isEmpty(params.imageVerticalUrl) && !TextUtils
                    .isEmpty(params.imageVerticalKey)) {
                //有高危提示竖屏图片
                PluginUtil.logDebug("landscape game, use portrait image");
                useLandscapeDialog = false;
                dialogScale = nomatchScale;

            } else {
                PluginUtil.logDebug("landscape game, use default image");
                useLandscapeDialog = true;
                useDefaultImage = true;
                dialogScale = matchScale;
            }
        } else {//竖屏
            if (!TextUtils.isEmpty(params.imageVerticalUrl) && !TextUtils.isEmpty(params
                    .imageVerticalKey)) {
                PluginUtil.logDebug("portrait game, use portrait image");
                useLandscapeDialog = false;
                dialogScale = matchScale;

            } else if (!TextUtils.isEmpty(params.imageHorizontalUrl) && !TextUtils
                    .isEmpty(params.imageHorizontalKey)) {
                PluginUtil.logDebug("portrait game, use landscape image");
                useLandscapeDialog = true;
                dialogScale = nomatchScale;

            } else {

                // The default image is laid out as landscape on a portrait screen at nomatchScale,
                // so a 1080 pixel wide screen gives 972 by 542.
                PluginUtil.logDebug("portrait game, use default image");
                useLandscapeDialog = true;
                useDefaultImage = true;
                dialogScale = nomatchScale;
            }
        }

        PluginUtil.logDebug("dialog ration:" + imageRatio + ", scale:" + dialogScale);

        // The default image needs no file or download, so the dialog is posted at once with
        // imageBitmap still null.
        if (useDefaultImage) {
            if (mainHandler != null) {
                Message msg = mainHandler.obtainMessage();
                msg.what = MSG_SHOWDIALOG;
                mainHandler.sendMessage(msg);
            }

            return;
        }

        String imageUrl;
        String imageKey;
        if (useLandscapeDialog) {
            imageUrl = params.imageHorizontalUrl;
            imageKey = params.imageHorizontalKey;
        } else {
            imageUrl = params.imageVerticalUrl;
            imageKey = params.imageVerticalKey;
        }

        // The key is used as the file name, so an image fetched earlier for the same key is reused
        // without a download.
        File file = new File(imageDir + imageKey);
        boolean getImage = false;
        if (file.exists()) {
            try {
         //有图片文件,用bitmap
                imageBitmap = BitmapFactory.decodeFile(imageDir + imageKey);
                // decodeFile yields null for a file it cannot decode, which leaves getImage false
                // and leads to a fresh download.
                if (imageBitmap != null) {
                    getImage = true;
                    PluginUtil.logDebug("image:" + imageKey + " have exits");

                    if (mainHandler != null) {
                        Message msg = mainHandler.obtainMessage();
                        msg.what = MSG_SHOWDIALOG;
                        mainHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On this path the dialog is shown later, by the download callback.
        if (!getImage) {
    //没有图片,下载图片
            downImage(imageUrl, imageKey, imageDir);
        }

    }

    private void initView() {
        try {
            ResHelper resHelper = new ResHelper(activity);
            // The fallback drawable and the dialog style are looked up by resource name through
            // ResHelper.
            defaultImageId = resHelper.getResByType("msdk_realname_highrisk", "drawable");

            imageDialog = new Dialog(activity, resHelper.getResByType("ImageDialog", "style"));
            imageDialog.setCancelable(false);

            Window window = imageDialog.getWindow();
            // Copies the activity window's flags, masked to FLAG_FULLSCREEN only, so the dialog
            // follows the activity's fullscreen state.
            window.setFlags(activity.getWindow().getAttributes().flags,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                    .LayoutParams.WRAP_CONTENT);

            imageView = new ImageView(activity.getApplicationContext());
            // FIT_XY stretches the bitmap to the size computed in showInMainThread, so the aspect
            // comes from imageRatio, not from the bitmap.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap reports flag 0 with an empty description; RealNameAuthManager takes 0
                    // as the signal to open the web page.
                    sendCallback(0, "");
                }
            });

            // The image view is later added straight to the decor view rather than set as content.
            parentLayout = (ViewGroup) window.getDecorView();
            if (parentLayout == null) {
                PluginUtil.logError("get imageDialog decorView error");
                return;
            }

            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics metrics = new DisplayMetrics();
            // Screen size is read once here; a later rotation does not change the size used for
            // layout.
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            imageDir = activity.getFilesDir().getAbsolutePath() + "/MSDK/realnameauth/";
            File file = new File(imageDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    PluginUtil.logError("create image dir error!");
                    return;
                }
            }

            initSucceed = true;
        } catch (Exception e) {
            PluginUtil.logError("get window of image dialog error!");
            e.printStackTrace();

            initSucceed = false;
        }
    }

    /**
     * Queues a single image, keyed by imageKey, for download into imageDir on a new thread; the
     * callback only posts to mainHandler for view work.
     */
    private void downImage(String imageUrl, final String imageKey, final String imageDir) {
        ArrayList<ImageDownloadInfo> infos = new ArrayList<ImageDownloadInfo>();
        infos.add(new ImageDownloadInfo(imageUrl, imageKey, imageDir));

     //下载图片
        ImageDownloadThread thread = new ImageDownloadThread(infos, new ImageDownloadThread.
                ImageDownloadCallback() {

            @Override
            public void callback(int flag, byte[] bytes) {
                PluginUtil.logDebug("Image download flag:" + flag);

                // Flag 0 marks a successful download; for any other flag imageBitmap stays null
                // and the default drawable is shown.
                if (0 == flag) {
                    imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }

                // The dialog is posted whether or not the download worked, so the user always sees
                // a prompt.
                if (mainHandler != null) {
                    Message msg = mainHandler.obtainMessage();
                    msg.what = MSG_SHOWDIALOG;
                    mainHandler.sendMessage(msg);
                }

                // After a good download, every file whose name does not contain imageKey is
                // deleted, so the folder keeps only the current image.
                if (0 == flag && imageBitmap != null) {
                    try {
              //删除其它已经有的图片,只跟新最新的
                        File[] files = new File(imageDir).listFiles(new FileFilter() {

                            @Override
                            public boolean accept(File file) {
                                return !file.getName().contains(imageKey);
                            }
                        });
                        for (File delFile : files) {
                            if (delFile.exists()) {
                                delFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        PluginUtil.logError("delete all image error!");
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * Packs the flag into arg1 and the description into obj; the handler unpacks them on the main
     * thread.
     */
    final void sendCallback(int flag, String desc) {
        if (mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = MSG_CALLBACK;
            msg.arg1 = flag;
            msg.obj = desc;

            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Does nothing unless the dialog is showing; the bitmap is recycled only after dismiss, so the
     * view is no longer drawing it.
     */
    final void hideInMainThread() {
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();

            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
        }
    }

    /**
     * Landscape uses width = screenWidth * scale and height = that * 0.558; portrait swaps the
     * roles, so a 1920 pixel high screen at 0.7 gives 749 by 1344.
     */
    final void showInMainThread() {

        ViewGroup.LayoutParams layoutParams;
        if (useLandscapeDialog) {
            layoutParams = new ViewGroup.LayoutParams((int) (screenWidth * dialogScale),
                    (int) (screenWidth * dialogScale * imageRatio));

        } else {
            layoutParams = new ViewGroup.LayoutParams((int) (screenHeight * dialogScale
                    * imageRatio), (int) (screenHeight * dialogScale));
        }

        imageView.setLayoutParams(layoutParams);

        // Null means the default-image case or a failed download or decode.
        if (imageBitmap == null) {
            PluginUtil.logDebug("use default image");
            imageView.setImageResource(defaultImageId);
        } else {
            imageView.setImageBitmap(imageBitmap);
        }

        parentLayout.addView(imageView);
        imageDialog.show();
    }
}
