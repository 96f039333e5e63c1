package com.tencent.msdk.framework.msdkview;

/**
 * A view that ViewManager hands the native side's messages to while it is registered.
 */
public interface MSDKViewPanel {
    String getViewName();

    void finishView();

    void recvEvent(String eventInfo);
}
