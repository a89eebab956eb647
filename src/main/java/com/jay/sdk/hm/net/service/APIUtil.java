/*
 * Exposes each APIService endpoint as a void method that runs the request on RxJava's io
 * scheduler. Results are delivered on the Android main thread to the caller's Subscriber. One
 * lazily created instance owns the Retrofit proxy, which is built once in the private constructor.
 * Callers get no return value: success arrives through onNext and onCompleted, and failure through
 * onError. Since every callback runs on the main thread, subscribers may update views directly but
 * must not block.
 */
package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 对外提供网络请求的方式
 */
public class APIUtil {
    private APIService api;
    /**
     * Single shared instance, set by getUtil.
     */
    private static APIUtil util;

    /**
     * Builds the instance on the first call. The second null check inside the synchronized block
     * stops two threads that both saw null from each creating one.
     */
    public static APIUtil getUtil() {
        if (util == null) {
            synchronized (APIUtil.class) {
                if (util == null) {
                    util = new APIUtil();
                }
            }
        }
        return util;
    }

    /**
     * Creates the proxy through ServiceManager once; every wrapper below reuses it.
     */
    private APIUtil() {
        api = ServiceManager.getInstance().createService(APIService.class);
    }

    /**
     * Every method here follows the same pattern. subscribeOn(io) moves the HTTP call off the
     * calling thread, and observeOn(mainThread) moves the callbacks back. subscribe starts the
     * request at once, and the passed Subscriber is also the handle for unsubscribing.
     */
    public void login(Map<String, String> params, Subscriber<LoginResult> subscriber) {
        api.login(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void register(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        api.register(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void bindAccount(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        api.bindAccount(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void quickreg(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        api.quickreg(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Delivers the raw Response, so the subscriber must check the status and read the body itself.
     */
    public void getUserInfo(Map<String, String> params, Subscriber<Response<ResponseBody>> subscriber) {
        api.getUserInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void updateUser(Map<String, String> params, Subscriber<BaseResult> subscriber) {
        api.updateUser(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The endpoint emits UserInfoResult. subscribe accepts a Subscriber of a supertype, so the
     * result arrives typed as BaseResult and shows only the error field unless cast.
     */
    public void resetPassword(Map<String, String> params, Subscriber<BaseResult> subscriber) {
        api.resetPassword(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void loginOtherReg(Map<String, String> params, Subscriber<OtherResult> subscriber) {
        api.loginOtherReg(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void bindOtherQuickReg(Map<String, String> params, Subscriber<OtherResult> subscriber) {
        api.bindOtherQuickReg(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void bindOtherToHmAccReg(Map<String, String> params, Subscriber<HmOtherResult> subscriber) {
        api.bindOtherToHmAccReg(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void AuthenticaVerifyReg(Map<String, String> params, Subscriber<AuthenticaVerifyResult> subscriber) {
        api.AuthenticaVerifyReg(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void DentityVerificaReg(Map<String, String> params, Subscriber<AuthenticaVerifyResult> subscriber) {
        api.DentityVerificaReg(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Also delivers the raw Response, which the subscriber must parse.
     */
    public void GetUserInfoReg(Map<String, String> params, Subscriber<Response<ResponseBody>> subscriber) {
        api.GetUserInfoReg(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void updataBindHmAccoun(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        api.updataBindHmAccoun(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Hits the same endpoint as updataBindHmAccoun.
     */
    public void updataBindAccountToOther(Map<String, String> params, Subscriber<RegisterResult> subscriber) {
        api.updataBindAccountToOther(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    /**
     * Fetches the feature switches. Callers still have to call SetNumberToStatic on the result
     * before the static mirrors change from 0.
     */
    public void getInitConfig(Map<String, String> params, Subscriber<StartShowActivityResult> subscriber) {
        api.getInitConfig(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

}
