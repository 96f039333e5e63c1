/*
 * Callback that receives the outcome of real-name authentication as an int flag and a message.
 */
package com.tencent.msdk.realnameauth;

public interface RealNameAuthListener {
    void onRealNameAuthFinished(int flag, String msg);
}
