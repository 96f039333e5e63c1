package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in service's listener (see Tencent).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
