/*
 * Static helpers that send third-party WeChat or QQ credentials to the server, either to bind them
 * to the current login token or to log in with them. Both methods read the login flags and stored
 * tokens through UserStore using the shared context inherited from AllNeedContext. They build a
 * parameter map and hand it to APIUtil with an HMSubscriber. loginOther stores the returned token
 * on success and reports failures to LoginActivity.mCallback when one is set.
 */
package com.jay.sdk.hm.control;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：注册
 */
public class RegisterControl extends AllNeedContext {

    /**
     * Binds the current WeChat or QQ third-party login to the logged-in token; if both flags are
     * set, the QQ block runs last, overwrites the shared keys and drops the WeChat openId.
     */
    public static void bindAccontOther() {
        Map<String, String> map = new HashMap<>();

        if (UserStore.getWeiChartLogin(context).equals("login")) {
            map.put("token", UserStore.getToken(context));/*login token*/
            map.put("pToken", SdkBase.WXToken);/* 微信平台输入的TOKEN */
            map.put("openId", SdkBase.WXopenID);/* 微信openId */
            map.put("pType", Config.WECHAT);/* 3代表QQ 4代表微信 */
            map.put("os", "0");
            map.put("appId", Config.WECHAT_APP_ID);
            map.put("areaId", "");
        }

        if (UserStore.getQQLogin(context).equals("login")) {
            map.remove("openId");
            map.put("token", UserStore.getToken(context));/*login token*/
            map.put("pToken", UserStore.getQQAccessToken(context));/* QQ平台输入的TOKEN */
            map.put("pType", Config.QQ);/* 3代表QQ 4代表微信 */
            map.put("os", "0");
            map.put("appId", Config.QQ_LOGIN_APP_ID);
            map.put("areaId", "");
        }
        // If neither flag reads "login", the map is sent empty.
        APIUtil.getUtil().bindOtherQuickReg(map,
                new HMSubscriber<OtherResult>() {
                    @Override
                    public void onNext(OtherResult otherResult) {
                        super.onNext(otherResult);
                        try {
                            // Handling ends with the base subscriber's onNext; any exception while
                            // reading the result is logged.
                            if (otherResult.error <= 0) {

                            }else{

                            }
                        } catch (Exception e) {
                            HMLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    // 第三方登陆
    public static void loginOther() {

        // Builds the same map as bindAccontOther minus the login token key. QQ still overrides
        // WeChat when both flags are set.
        Map<String, String> map = new HashMap<>();

        if (UserStore.getWeiChartLogin(context).equals("login")) {
            map.put("pToken", SdkBase.WXToken);/* 微信平台输入的TOKEN */
            map.put("openId", SdkBase.WXopenID);/* 微信openId */
            map.put("pType", Config.WECHAT);/* 3代表QQ 4代表微信 */
            map.put("os", "0");
            map.put("appId", Config.WECHAT_APP_ID);
            map.put("areaId", "");
        }

        if (UserStore.getQQLogin(context).equals("login")) {
            // openId is put only by the WeChat block, so removing it here keeps a WeChat id from
            // travelling with QQ credentials.
            map.remove("openId");
            map.put("pToken", UserStore.getQQAccessToken(context));/* QQ平台输入的TOKEN */
            map.put("pType", Config.QQ);/* 3代表QQ 4代表微信 */
            map.put("os", "0");
            map.put("appId", Config.QQ_LOGIN_APP_ID);
            map.put("areaId", "");
        }
        APIUtil.getUtil().loginOtherReg(map,
                new HMSubscriber<OtherResult>() {
                    @Override
                    public void onNext(OtherResult otherResult) {
                        super.onNext(otherResult);
                        try {
                            // A non-positive error code means success, and the server's token is
                            // saved through UserStore.updataOtherLToken with the shared context.
                            if (otherResult.error <= 0) {
                                UserStore.updataOtherLToken(otherResult.token, context);
                            }else{
                                // A positive code is turned into text by analysisError and sent to
                                // the LoginActivity callback; no toast is shown on this path.
                                String errorMsg = analysisError(otherResult.error,
                                        context);
                                if (null != LoginActivity.mCallback) {
                                    LoginActivity.mCallback.loginFailed(errorMsg);
                                }
                            }
                        } catch (Exception e) {
                            HMLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors delivered here report the generic error_msg string. The null
                        // check lets this run when no static callback has been set.
                        super.onError(e);
                        if (null != LoginActivity.mCallback) {
                            LoginActivity.mCallback.loginFailed(context.getString(R.string.error_msg));
                        }
                    }
                });
    }
}
