/*
 * Splits a query string on "&" and "=" and URL-decodes each key and value into a Bundle. Empty or
 * null input gives an empty Bundle.
 */
package com.tencent.msdk.framework.tools;

import android.os.Bundle;

import com.tencent.msdk.framework.mlog.MLog;

import java.net.URLDecoder;

public class MSDKUrlUtil {
	
	/**
     * 将URL参数串（key=value&key=value）解析为Bundle
     */
    public static Bundle parseUrl2Bundle(String url) {

        Bundle bundle = new Bundle();
        try {
            if (null == url || url.isEmpty()) {
                MLog.e("url has no params");
            } else {
            	// Example: "a=1&b=x%20y" gives a="1" and b="x y". For "k=a=b" only "a" is kept as
            	// the value.
            	String[] split = url.split("[&]");
            	for (String s : split) {
					String[] values = s.split("[=]");
					
					if (values.length > 1) {
						bundle.putString(URLDecoder.decode(values[0], "UTF-8"), URLDecoder.decode(values[1], "UTF-8"));
					} else {
						// A piece without "=" is stored as an undecoded key with an empty value.
						bundle.putString(values[0], "");
					}
				}
            }
        	
        } catch (Exception e) {
            MLog.e(e.toString());
        }

        return bundle;
    }
}
