/*
 * Sends three account-binding requests through APIUtil and handles each server reply with toasts,
 * UserStore updates, LoginActivity.mCallback notifications and navigation. doRegister turns the
 * stored quick-play account into a named account. bindAccontOther links a third-party login token
 * to the current game token. doBindler links the current third-party login to a typed name and
 * password. Each method builds a string map and passes it with an HMSubscriber whose onNext treats
 * error <= 0 as success. Any exception thrown inside onNext falls into a catch block that reports
 * the failure again from the error code.
 */
package com.jay.sdk.hm.control;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定帐号的处理逻辑。
 */

public class BindContorl extends BaseFragment {


    /**
     * 快速注册。
     *
     */
    public void doRegister(final EditText mName, EditText mPassword, final Context context) {
        // The dialog stays up until onNext or onError hides it.
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // The old credentials are the quick-play account saved in UserStore. They are sent
        // together with the new name and password read from the two fields.
        map.put("oldUserName", UserStore.getQuickUserAccount(mActivity));
        map.put("oldPassword", UserStore.getQuickUserPwd(mActivity));

        map.put("newUserName", mName.getText().toString());
        map.put("newPassword", mPassword.getText().toString());

        map.put("appId", Config.GAME_ID);
        map.put("token", UserStore.getToken(mActivity));

        APIUtil.getUtil().updataBindHmAccoun(map, new HMSubscriber<RegisterResult>() {
            @Override
            public void onNext(RegisterResult registerResult) {
                doHideLoadingDialog();
                super.onNext(registerResult);
                try {
                    // Any non-positive code counts as success. For example, 0 or -1 take this
                    // branch, while 1 or 50203 take the else branch.
                    if (registerResult.error <= 0) {
                        // Login type 0 is stored before registerSuccess runs, so an override
                        // already sees the new login type in UserStore.
                        UserStore.setLogingType(context, 0);//登录状态
                        ToastUtil.getInstance(mActivity).showToast(getString(R.string.bind_success));

                        registerSuccess(registerResult);
                    } else {
                        doHideLoadingDialog();
                        // analysisError maps the numeric code to a message, which is used both for
                        // the toast and for the bindAccountFailed callback.
                        String errorMsg = analysisError(registerResult.error, mActivity);

                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountFailed(errorMsg);
                        }
                        // For 50203, a second toast with the error_50203 string follows the
                        // generic one, and LoginFragment is then started.
                        if(registerResult.error==50203){
                            errorMsg = getString(R.string.error_50203);
                            ToastUtil.getInstance(mActivity).showToast(errorMsg);
                            Log.i("loginOther","generateFragmentBind_3");
                            start(LoginFragment.newInstance());
                        }
                    }
                } catch (Exception error) {
                    // Reached when anything in the branches above throws, even partway through the
                    // success branch. A positive code is reported as a failure again; otherwise
                    // the bind_notfind_error message is shown.
                    HMLog.printStackTrace(error);
                    doHideLoadingDialog();
                    if (registerResult.error > 0) {
                        String errorMsg = analysisError(registerResult.error, mActivity);

                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountFailed(errorMsg);
                        }
                    } else {
                        ToastUtil.getInstance(mActivity).showToast(getString(R.string.bind_notfind_error));

                    }
                }
            }

            // Request failures land here and only show the generic error_msg toast. No failure
            // callback reaches mCallback from this path.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //显示错误提示。
                doHideLoadingDialog();

                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);

                doHideLoadingDialog();
            }
        });
    }
    /**
     * Hook run after a successful quick-account bind, with the server result. It does nothing
     * here, so a subclass overrides it to continue the flow.
     */
    public  void registerSuccess(RegisterResult registerResult){ }
    /**
     * ==================================================
     * 注册（绑定帐号）
     *
     */


    public void bindAccontOther(final Activity activity, final Context context, int bindType) {
        // The provider blocks below write the same keys, so later blocks overwrite earlier ones.
        // If both the WeChat and QQ flags read "bind", the map ends with QQ's pToken and pType but
        // keeps WeChat's openId. If no flag reads "bind", only appServerType is sent.
        Map<String, String> map = new HashMap<>();

        if (UserStore.getWeiChartLogin(context).equals("bind")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            // WeChat credentials come from static SdkBase fields rather than UserStore, so they
            // must be set before this method is called.
            map.put("pToken", SdkBase.WXToken);//微信
            map.put("openId", SdkBase.WXopenID);
            map.put("pType", Config.WECHAT);// 第三方类型
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getQQLogin(context).equals("bind")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            map.put("pToken", UserStore.getQQAccessToken(context));//QQ
            map.put("pType", Config.QQ);// 第三方类型
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getFaceBookLogin(context).equals("bind")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            map.put("pToken", UserStore.getFaceBookToken(context));
            map.put("pType", Config.FACEBOOK);// 第三方类型
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getGoogleLogin(context).equals("bind")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            map.put("pToken", UserStore.getGoogleToken(context));
            map.put("pType", Config.GOOGLE);// 第三方类型
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        map.put("appServerType", Config.ServerType);

        // Only the key names are logged, not the token values.
        Log.i("BinderOther", "BinderOther Start " + map.keySet());

        APIUtil.getUtil().bindOtherQuickReg(map, new HMSubscriber<OtherResult>() {
            @Override
            public void onNext(OtherResult otherResult) {
                super.onNext(otherResult);
                try {
                    if (otherResult.error <= 0) {
                        doHideLoadingDialogToWeiChat();
                        ToastUtil.getInstance(activity).showToast(context.getString(R.string.bind_success));
                        // The returned token is saved both as the other-login token and as the
                        // main game token, and login type 2 is then stored.
                        UserStore.updataOtherLToken(otherResult.token, context);
                        Log.i("otherResult.token", "otherResult.token received");
                        UserStore.updateToken(otherResult.token, null, context);
                        UserStore.setLogingType(context, 2);

                        // The quick account is marked as bound before its saved credentials are
                        // deleted.
                        UserStore.updataUserQuickBind(context);
                        UserStore.deleteQuickUserInfo(context);

                        // bindType decides which provider's credentials are saved locally. It is
                        // compared with Config constants parsed by Integer.parseInt, so those
                        // constants must hold decimal integers, and a parse failure ends in the
                        // catch below. Example: a bindType equal to the parsed Config.QQ stores
                        // the QQ access token through updataQQLogin.
                        if (bindType == Integer.parseInt(Config.WECHAT)) {
                            UserStore.updataWeiChartLogin(SdkBase.WXToken, SdkBase.WEReToken, SdkBase.WXopenID, context);

                        }
                        if (bindType == Integer.parseInt(Config.QQ)) {
                            UserStore.updataQQLogin(UserStore.getQQAccessToken(context), context);

                        }
                        if (bindType == Integer.parseInt(Config.FACEBOOK)) {
                            UserStore.updataFaceBookLogin(UserStore.getFaceBookToken(context), context);

                        }
                        if (bindType == Integer.parseInt(Config.GOOGLE)) {
                            UserStore.updataGoogleBind(UserStore.getGoogleToken(context), context);
                        }

                        // bindAccountSuccess and loginSuccess both receive the new token, in that
                        // order.
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountSuccess(otherResult.token);
                            LoginActivity.mCallback.loginSuccess(otherResult.token);
                        }
                        //绑定成功后。把第三方登录页面展示状态设置为绑定成功！
                        UserStore.SetQuickLoginShow(context, 2);
                        // The hosting activity is also finished on server failure, in the catch
                        // path and in onError, not only on success.
                        activity.finish();
                    } else {
                        doHideLoadingDialog();
                        doHideLoadingDialogToWeiChat();
                        String errorMsg = analysisError(otherResult.error, context);

                        ToastUtil.getInstance(context).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountFailed(errorMsg);
                        }
                        // For 50203, LoginFragment is started before the activity is finished a
                        // few lines below.
                        if(otherResult.error==50203){
                            errorMsg = getString(R.string.error_50203);
                            ToastUtil.getInstance(context).showToast(errorMsg);
                            Log.i("loginOther","generateFragmentBind_1");
                            start(LoginFragment.newInstance());
                        }
                        activity.finish();
                    }
                } catch (Exception error) {
                    HMLog.printStackTrace(error);
                    doHideLoadingDialog();
                    doHideLoadingDialogToWeiChat();
                    // A positive code is reported through analysisError and bindAccountFailed. A
                    // non-positive code here means the exception came from the success branch, so
                    // only bind_notfind_error is shown.
                    if (otherResult.error > 0) {

                        Log.i("context - errorMsg ", "context" + context);
                        String errorMsg = analysisError(otherResult.error, context);

                        ToastUtil.getInstance(context).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountFailed(errorMsg);
                        }
                    } else {
                        ToastUtil.getInstance(activity).showToast(getString(R.string.bind_notfind_error));
                    }
                    Log.i("BinderOther", "BinderOther Start " + otherResult.error);

                    activity.finish();

                }
            }

            @Override
            public void onError(Throwable e) {

                super.onError(e);
                //显示错误提示。
                doHideLoadingDialog();
                doHideLoadingDialogToWeiChat();
                Log.i("BinderOther", "getMessage " + "OnError");
                // Only a toast and log lines come from this path; mCallback is not told about the
                // failure.
                ToastUtil.getInstance(context).showToast(R.string.error_msg);

                Log.i("BinderOther", "getMessage " + e.getMessage());
                activity.finish();
            }
        });

    }

    /**
     * ==================================================
     * 第三方登录（绑定帐号）
     * 调用接口；
     *
     */


    public void doBindler(final EditText mName, EditText mPassword, final Context context) {
        doShowLoadingDialog();

        Log.i("otherResult.token", "UserStore.getToken(context) requested");
        // Each block puts the same five keys from the same sources, so when several provider flags
        // read "login" the values simply repeat. If none does, the map holds only isReg.
        Map<String, String> map = new HashMap<>();

        if (UserStore.getWeiChartLogin(mActivity).equals("login")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getQQLogin(getContext()).equals("login")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getFaceBookLogin(context).equals("login")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getGoogleLogin(context).equals("login")) {
            map.put("token", UserStore.getToken(context));//老的游戏令牌
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }
        map.put("isReg", "0");

        APIUtil.getUtil().bindOtherToHmAccReg(map, new HMSubscriber<HmOtherResult>() {
            @Override
            public void onNext(HmOtherResult registerResult) {
                super.onNext(registerResult);
                try {
                    // On success, the new token replaces the stored one, login type 0 is saved,
                    // and the quick-play credentials are removed. The quick-login show state is
                    // then set to 2, the callbacks fire, and the activity closes.
                    if (registerResult.error <= 0) {

                        // The toast text joins a fixed prefix with the server's message field.
                        ToastUtil.getInstance(mActivity).showToast("请求成功success" + registerResult.message);
                        UserStore.updateToken(registerResult.token, null, context);

                        UserStore.setLogingType(context, 0);
                        UserStore.deleteQuickUserInfo(context);
                        UserStore.SetQuickLoginShow(mActivity, 2);

                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountSuccess(registerResult.token);
                            LoginActivity.mCallback.loginSuccess(registerResult.token);
                        }

                        mActivity.finish();
                    } else {
                        doHideLoadingDialog();
                        doHideLoadingDialogToWeiChat();
                        String errorMsg = analysisError(registerResult.error, mActivity);

                        ToastUtil.getInstance(context).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountFailed(errorMsg);
                        }
                        Log.i("BinderOther", "Error Message" + registerResult.error);
                        // As in the other methods, 50203 adds the error_50203 toast and starts
                        // LoginFragment after the generic failure report.
                        if(registerResult.error==50203){
                            errorMsg = mActivity.getString(R.string.error_50203);
                            ToastUtil.getInstance(mActivity).showToast(errorMsg);
                            Log.i("loginOther","generateFragmentBind_2");
                            start(LoginFragment.newInstance());
                        }
                    }
                } catch (Exception error) {
                    HMLog.printStackTrace(error);
                    doHideLoadingDialog();
                    doHideLoadingDialogToWeiChat();
                    String errorMsg;
                    if (registerResult.error > 0) {
                        // This path maps the code with getContext() instead of mActivity but
                        // otherwise repeats the failure report above.
                        errorMsg = analysisError(registerResult.error, getContext());

                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindAccountFailed(errorMsg);
                        }
                    } else {
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.bind_notfind_error));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request failures hide both dialogs and show the generic error_msg toast without
                // calling bindAccountFailed.
                super.onError(e);
                //显示错误提示。
                doHideLoadingDialog();
                doHideLoadingDialogToWeiChat();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });

    }


}
