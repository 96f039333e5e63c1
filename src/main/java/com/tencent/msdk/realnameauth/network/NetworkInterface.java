package com.tencent.msdk.realnameauth.network;

/**
 * Sends one request to the SDK's backend.
 */
public interface NetworkInterface {
    void setUrl(String path, int platformId, String openId);

    void setBody(String body);

    void send(NetworkLisenter lisenter);
}
