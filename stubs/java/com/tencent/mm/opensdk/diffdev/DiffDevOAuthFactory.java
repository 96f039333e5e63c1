package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat sign-in SDK's QR-code login (a sign-in service that is not here).
 * auth hands its listeners a plain placeholder image as the QR code, on the main thread; there is
 * no phone to scan it, so no scan or finish ever follows.
 */
public class DiffDevOAuthFactory {

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new PlainOAuth();
    }

    private static class PlainOAuth implements IDiffDevOAuth {
        private final List<OAuthListener> listeners = new ArrayList<OAuthListener>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
                            OAuthListener listener) {
            System.out.println("DiffDevOAuth.auth(" + appId + ", " + scope + ", " + nonceStr + ", " + timeStamp + ")");
            if (appId == null || appId.length() == 0 || signature == null || signature.length() == 0) {
                return false;
            }
            listeners.add(listener);
            Bitmap qrcode = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            qrcode.eraseColor(Color.BLACK);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            qrcode.compress(Bitmap.CompressFormat.PNG, 100, png);
            final byte[] image = png.toByteArray();
            handler.post(new Runnable() {
                public void run() {
                    for (OAuthListener l : new ArrayList<OAuthListener>(listeners)) {
                        l.onAuthGotQrcode(null, image);
                    }
                }
            });
            return true;
        }

        public boolean stopAuth() {
            System.out.println("DiffDevOAuth.stopAuth()");
            handler.removeCallbacksAndMessages(null);
            return true;
        }

        public void removeAllListeners() {
            listeners.clear();
        }

        public void detach() {
            System.out.println("DiffDevOAuth.detach()");
            listeners.clear();
        }
    }
}
