package com.tencent.android.tpush;

/**
 * Stand-in for the push service (see XGPush4Msdk): the answer to a registration.
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
