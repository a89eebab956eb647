/*
 * Plain stand-in for the Facebook SDK (the served one calls Facebook's servers as soon as it
 * starts, which these machines must never do).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
