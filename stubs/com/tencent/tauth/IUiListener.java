/*
 * Plain stand-in for the QQ sign-in client's listener (com.tencent.tauth, not served here).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
