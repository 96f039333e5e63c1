package com.tencent.msdk.realnameauth.network;

public interface NetworkLisenter {
    void onSuccess(String body, int seq);

    void onFailure(String error, int seq);
}
