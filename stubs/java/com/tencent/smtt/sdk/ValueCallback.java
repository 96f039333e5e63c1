package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web engine SDK: it is not here, so this plain version runs over android.webkit (the system core).
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
