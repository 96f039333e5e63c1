/*
 * Callback for one backend request: success gets the response body and a code, failure gets an
 * error text and a code.
 */
package com.tencent.msdk.realnameauth.network;

public interface NetworkLisenter {
    void onSuccess(String body, int code);

    void onFailure(String error, int code);
}
