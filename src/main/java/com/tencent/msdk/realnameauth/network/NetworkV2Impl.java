/*
 * Adapts MSDK's HttpRequestTask to NetworkInterface. setUrl resolves the full address through
 * UrlManager, setBody stores the payload, and send starts the request with this object as
 * HttpRequestListener. Replies come back through onSuccess or onFailure, which log them and
 * forward the response and code, without the type argument, to the listener saved by send.
 */
package com.tencent.msdk.realnameauth.network;

import com.tencent.msdk.communicator.HttpRequestTask;
import com.tencent.msdk.communicator.HttpRequestListener;
import com.tencent.msdk.communicator.UrlManager;
import com.tencent.msdk.realnameauth.tool.PluginUtil;

public class NetworkV2Impl implements HttpRequestListener, NetworkInterface{
    
    private String reqUrl;
    private String reqBody;
    private NetworkLisenter lisenter;

    public NetworkV2Impl() {
    }

	@Override
	public void setUrl(String path, int platformId, String openId) {
		// 获取云控完整路径信息
        this.reqUrl = UrlManager.getUrl(path, platformId, openId);
	}

	@Override
	public void setBody(String body) {
		this.reqBody = body;
	}

	/**
	 * setUrl and setBody must come first, because send uses whatever reqUrl and reqBody hold. The
	 * listener is stored before the task starts, so replies can reach it.
	 */
	@Override
	public void send(NetworkLisenter inLinsenter) {
        PluginUtil.logDebug("request send, url:" + this.reqUrl + "\nbody:" + this.reqBody);
        this.lisenter = inLinsenter;
        new HttpRequestTask(this).request(this.reqUrl, this.reqBody, 1);
	}

	@Override
	public void onSuccess(String response, int code, int type) {
        PluginUtil.logDebug("request succeed, code:" + code + ", url:" + this.reqUrl);
        PluginUtil.logDebug("response:" + response);
        this.lisenter.onSuccess(response, code);
	}

	@Override
	public void onFailure(String error, int code, int type) {
        PluginUtil.logDebug("request fail, code:" + code + ", url:" + this.reqUrl);
        PluginUtil.logDebug("response:" + error);
        this.lisenter.onFailure(error, code);
	}
}
