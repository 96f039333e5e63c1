/*
 * Decodes the cloud-control reply into public fields: the outer JSON gives ret and msg, and its
 * body field holds Base64 text that decodes to a second JSON object. That inner object carries the
 * display type, the vertical and horizontal image URLs with their md5 keys, and an optional
 * webview_frame block. parseJson fills this object in place and never throws. Any failure in
 * decoding or parsing leaves ret at -1, which callers read as failure.
 */
package com.tencent.msdk.realnameauth.model;

import android.util.Base64;

import com.tencent.msdk.realnameauth.tool.PluginUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudParameters{
    public int ret; // 返回码
    public String msg; // 返回信息
    public int showType; // 展示类型
    public String imageVerticalUrl; // 竖屏图片下载地址
    public String imageVerticalKey; // 竖屏图片md5校验码
    public String imageHorizontalUrl; // 横屏图片下载地址
    public String imageHorizontalKey; // 横屏图片md5校验码
    public WebveiwFrameRet webveiwFrameRet = null; // webview 配置信息

    /**
     * Expects body to be Base64 of UTF-8 JSON. Fields assigned before a failing step keep their
     * values, but ret still ends up -1.
     */
    public void parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.ret = jsonObject.optInt("ret");
            this.msg = jsonObject.optString("msg");
            String body = jsonObject.optString("body");
            String decodeStr = new String(Base64.decode(body, Base64.DEFAULT), "UTF-8");
            PluginUtil.logDebug("decode base64 body:" + decodeStr);
            JSONObject bodyObject = new JSONObject(decodeStr);
            String stype = bodyObject.optString("type");
            // type must be a decimal string, e.g. "2" gives showType 2. A missing or non-numeric
            // type throws NumberFormatException, and the catch marks ret -1.
            this.showType = Integer.valueOf(stype);
            // 竖屏图片
            this.imageVerticalUrl = bodyObject.optString("image_vertical_url");
            this.imageVerticalKey = bodyObject.optString("image_vertical_md5");
            // 横屏图片
            this.imageHorizontalUrl = bodyObject.optString("image_horizontal_url");
            this.imageHorizontalKey = bodyObject.optString("image_horizontal_md5"); 
            // 解析webview配置
            JSONObject webView = bodyObject.optJSONObject("webview_frame"); 
            // Without a webview_frame object, webveiwFrameRet keeps its current value, which is
            // null on a fresh instance.
            if (null != webView) {
            	this.webveiwFrameRet = new WebveiwFrameRet();
            	this.webveiwFrameRet.openurl = webView.optString("url");
            	String strShowTitleBar = webView.optString("show_titlebar");
            	// optString yields an empty string for an absent key, so boolFromString falls back
            	// to its default: a missing show_titlebar means true and a missing show_title
            	// means false.
            	this.webveiwFrameRet.showTitleBar = boolFromString(strShowTitleBar, true);
            	String strShowTitle = webView.optString("show_title");
            	this.webveiwFrameRet.showTitle = boolFromString(strShowTitle, false);
            	JSONArray jsonArray = webView.optJSONArray("buttons");
            	this.webveiwFrameRet.buttons.clear();
            	ButtonInfo buttonInfo;
                for(int i = 0; i < jsonArray.length(); i++) {
                	JSONObject jsonobject = jsonArray.optJSONObject(i);  
                    // Array entries that are not JSON objects are skipped rather than failing the
                    // parse.
                    if (null != jsonobject) {
                    	// buttonId and action arrive as numeric strings. A non-numeric value ends
                    	// the whole parse through the catch, and buttons already added stay in the
                    	// list.
                    	int buttonId = Integer.valueOf(jsonobject.optString("buttonId"));
                    	int action = Integer.valueOf(jsonobject.optString("action"));
                    	String buttonTitle = jsonobject.optString("name");
                    	buttonInfo = new ButtonInfo(buttonTitle, action, buttonId);
                    	this.webveiwFrameRet.buttons.add(buttonInfo);
                    }
                }    	
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            this.ret = -1; // a body that does not parse is no valid configuration
        }
    }
    
	/**
	 * Only the exact string "1" is true; "true", "0" or "yes" all give false, and null or empty
	 * returns defaultRet.
	 */
	private boolean boolFromString(String strVal, boolean defaultRet) {
		if (null == strVal || strVal.length() == 0) {
			return defaultRet;
		}
		
		if ("1".equals(strVal)) {
			return true;
		} else {
			return false;
		}
		
	}
}
