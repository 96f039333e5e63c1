/*
 * Downloads a list of images one after another and saves each to filePath plus fileName. Each
 * result is reported as FLAG_DOWNLOAD_SUCCEED with the bytes, or FLAG_DOWNLOAD_FAIL with null. It
 * goes either straight to an ImageDownloadCallback on the downloading thread or, when built with
 * ImageDownloadCallbackInMainThread, through a Handler on the main looper. start runs
 * downloadImage on this thread, while calling downloadImage directly runs it on the caller's
 * thread. The first failed download stops the loop, so later images are neither fetched nor
 * reported.
 */
package com.tencent.msdk.realnameauth.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.msdk.realnameauth.model.ImageDownloadInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ImageDownloadThread extends Thread{

    private ArrayList<ImageDownloadInfo> imageInfos = null;
    private static final int FLAG_DOWNLOAD_SUCCEED = 0;
    private static final int FLAG_DOWNLOAD_FAIL = -1;
    private ImageDownloadCallback imageDownloadCallback = null;
    
    public interface ImageDownloadCallback {
        public void callback(int flag, byte[] icon);
    }
    
    public interface ImageDownloadCallbackInMainThread {
    	public void callback(int flag, byte[] icon);
    }

    /**
     * Each constructor sets only one of the two callback fields. This direct callback takes
     * precedence in sendCallback and is invoked on the downloading thread.
     */
    public ImageDownloadThread(ArrayList<ImageDownloadInfo> infos,
                               final ImageDownloadCallback callback) {
        this.imageInfos = infos;
        this.imageDownloadCallback = callback;
    }
    
    ImageDownloadCallbackInMainThread imageDownloadCallbackInMainThread = null;
    public ImageDownloadThread(ArrayList<ImageDownloadInfo> infos,
                               final ImageDownloadCallbackInMainThread callback) {
        this.imageInfos = infos;
        this.imageDownloadCallbackInMainThread = callback;
    }

    @Override
    public void run() {
        this.downloadImage();
    }

    public void downloadImage() {
        // The list must be non-null. Entries are handled in order, each with its own connection.
        for (ImageDownloadInfo info : this.imageInfos) {
            InputStream is = null;
            ByteArrayOutputStream bao = null;
            byte[] buffer = null;
            try {
                PluginUtil.logDebug("start download, url:" + info.imageUrl);
                URL url = new URL(info.imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "image/*, */*");
                conn.setRequestProperty("Charset", "UTF-8");
                is = conn.getInputStream();
                // getInputStream above throws for error statuses such as 404, so those reach the
                // catch as FLAG_DOWNLOAD_FAIL instead of this else branch.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    bao = new ByteArrayOutputStream();
                    // Reads in 4 KB chunks that bao joins: a 10000-byte image arrives as 4096,
                    // 4096 and 1808 bytes.
                    byte[] b = new byte[1024*4];
                    int len = 0;
                    while ((len = is.read(b)) != -1) {
                        bao.write(b, 0, len);
                    }
                    buffer = bao.toByteArray();
                    PluginUtil.logDebug("download succeed, len:" + buffer.length + ", url:" + info.imageUrl);
                    // The success callback fires before the file is written. The receiver gets the
                    // bytes even if saving fails later, and save errors are only logged.
                    sendCallback(FLAG_DOWNLOAD_SUCCEED, buffer);
                } else {
                    PluginUtil.logError("download error, response code:" + conn.getResponseCode());
                    this.sendCallback(FLAG_DOWNLOAD_FAIL, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.sendCallback(FLAG_DOWNLOAD_FAIL, null);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (bao != null) {
                        bao.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // buffer is set only after a complete successful read, so any failed download ends the
            // whole loop here.
            if (null == buffer) {
                break;
            }
            // 目标文件
            File file = new File(info.filePath + info.fileName);
            // An existing file is truncated and replaced when FileOutputStream opens it.
            if (file.exists()) {
                PluginUtil.logWarn("file exists, would override");
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(buffer);
                fos.flush();
                PluginUtil.logDebug("save succeed, name:" + info.fileName + ", len:" + buffer.length);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }   
        }
    }
    
    // 请求回调
    private static final int MSG_CALLBACK = 1;
    /**
     * Created with the object and bound to the main looper. It delivers only to
     * imageDownloadCallbackInMainThread, and passes obj on only when it is a byte array.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CALLBACK:
                    int flag = msg.arg1;
                    byte[] buffer = null;
                    Object obj = msg.obj;
                    if (obj != null && (obj instanceof byte[])) {
                        buffer = (byte[]) obj;
                    }
                    if (imageDownloadCallbackInMainThread != null) {
                        imageDownloadCallbackInMainThread.callback(flag, buffer);
                    }
            }
        }
    };

    /**
     * When a direct callback is present, the Handler is bypassed and the call happens on the
     * downloading thread.
     */
    private void sendCallback(int flag, byte[] buffer) {
        if (this.imageDownloadCallback != null) {
            this.imageDownloadCallback.callback(flag, buffer);
        } else if (null != this.mainHandler) {
            Message msg = this.mainHandler.obtainMessage();
            msg.what = MSG_CALLBACK;
            msg.arg1 = flag;
            msg.obj = buffer;
            this.mainHandler.sendMessage(msg);
        }
    }
}
