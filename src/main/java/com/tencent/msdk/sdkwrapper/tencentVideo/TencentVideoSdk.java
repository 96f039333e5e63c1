/*
 * Turns a launch into a JSON event for native code: a Bundle's extras or an Intent URI's query
 * parameters become string entries of an "extinfo" object, which is serialized and handed to the
 * native platformEvent. The Intent path rejects schemes other than "tencentvideo" plus the
 * configured QQ app id.
 */
package com.tencent.msdk.sdkwrapper.tencentVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.T;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentVideoSdk {

	public TencentVideoSdk()
	{
		
	}
	
	public static void handelIntent(Bundle bundle)
	{
		try
		{
			if(bundle != null)
			{
				// Only bundles carrying this marker are forwarded, and the marker is removed first
				// so it does not appear in extinfo.
				String openSource = bundle.getString("fromShemeActivity");
				if(!T.ckIsEmpty(openSource))
				{
					bundle.remove("fromShemeActivity");
					JSONObject jsonObj = new JSONObject();
					JSONObject extinfo = new JSONObject();
					for(String key:bundle.keySet())
					{
						// A null extra makes toString throw; the catch below logs it and no event
						// is sent.
						extinfo.put(key, bundle.get(key).toString());
					}
					jsonObj.put("extinfo", extinfo);
					platformEvent(jsonObj.toString());
				}
			}
		}catch(Exception e)
		{
			MLog.e(e);
		}
	}
	
	public static void handelIntent(Intent intent)
	{
		if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
            	String scheme = uri.getScheme();
            	// A URI without a scheme skips the check and is still forwarded.
            	if(scheme != null)
            	{
            		String checkScheme = "tencentvideo" + MSDKEnv.getInstance().gameInfo.qqAppId;
            		if(!scheme.equals(checkScheme))
            		{
            			MLog.e("Launch is not from TencentVideo scheme:" + scheme + ",checkScheme:" + checkScheme);
            			return;
            		}
            	}
            	
                // The query is split while still encoded, so an encoded & or = inside a value
                // stays inside it; a null query still sends an event with an empty extinfo.
                String query = uri.getEncodedQuery();
                try
                {
                	
                	JSONObject jsonObj = new JSONObject();
    				JSONObject extinfo = new JSONObject();
    				Map<String,String> parameters = getParameters(query);
    				for(Map.Entry<String,String> param:parameters.entrySet())
    				{
    					extinfo.put(param.getKey(), param.getValue());
    				}
    				jsonObj.put("extinfo", extinfo);

    				TencentVideoSdk.platformEvent(jsonObj.toString());
                }catch(JSONException e)
                {
                	MLog.e(e);
                }
            }
        }
	}
	
	private static Map<String, String> getParameters(String query) {
        Map<String, String> params = new HashMap<String, String>();
        try  {
            if (query != null && !query.isEmpty()) {
                String[] pArray = query.split("[&]");
                for (String p : pArray) {
                    // Example: "a=1&b" gives a→"1" and b→""; for "a=1=2" only "1" is kept as the
                    // value, and a repeated key keeps its last value.
                    String[] kv = p.split("[=]");
                    if (kv.length > 1) {
                        String key = URLDecoder.decode(kv[0], "UTF-8");
                        String value = URLDecoder.decode(kv[1], "UTF-8");
                        params.put(key, value);
                    }
                    else {
                        params.put(kv[0], "");
                    }
                }
            }
            else {
                MLog.e("url has no params");
            }
        }
        catch (Exception ex) {
        	// A decoding error stops parsing, and the pairs read so far are returned.
        	MLog.e(ex.toString());
        }
        
        return params;
    }
	public native static void platformEvent(String jsonData);
}
