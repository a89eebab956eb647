/*
 * Declares the result hooks the login SDK calls on the host game, each an empty method so a
 * subclass overrides only the outcomes it handles. Success hooks for login, quick and full
 * registration and account binding receive a token, and failure hooks receive a message. The
 * verification failure hook is the exception: it takes no argument.
 */
package com.jay.sdk.hm;

/**
 * 登录SDK回调：宿主游戏继承此类，只覆写关心的结果；每个方法默认什么都不做。
 */
public abstract class HmCallback {

    public void loginSuccess(String token) {
    }

    public void loginFailed(String msg) {
    }

    public void fastLoginFailed(String msg) {
    }

    public void quickRegisterSuccess(String token) {
    }

    public void quickRegisterFailed(String msg) {
    }

    public void registerSuccess(String token) {
    }

    public void registerFailed(String msg) {
    }

    public void bindAccountSuccess(String token) {
    }

    public void bindAccountFailed(String msg) {
    }

    public void bindEmailSuccess() {
    }

    public void bindEmailFailed(String msg) {
    }

    public void modifyPasswordSuccess() {
    }

    public void modifyPasswordFailed(String msg) {
    }

    public void retrievePasswordSuccess() {
    }

    public void retrievePasswordFailed(String msg) {
    }

    public void autherVerificaSuccess() {
    }

    public void autherVerificaFailed() {
    }

    public void signOutNowPlayer() {
    }
}
