/*
 * Receives a request's outcome: the body or error text, the HTTP status, and the caller's type
 * tag.
 */
package com.tencent.msdk.communicator;

public interface HttpRequestListener {
    void onSuccess(String response, int code, int type);

    void onFailure(String error, int code, int type);
}
