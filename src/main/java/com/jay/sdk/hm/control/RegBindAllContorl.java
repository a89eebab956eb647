/*
 * Binds accounts with real-name data through two requests. doOtherBindler attaches a typed user
 * name and password to the account behind the stored token once any third-party login flag is set.
 * doBindler moves the stored quick-registered credentials to a new name and password. Both show
 * the loading dialog, send their map through APIUtil, hide the dialog when a reply arrives and
 * branch on the error code. A code of zero or below goes to the bindSuccess overload for the
 * result type, HmOtherResult or RegisterResult; a positive code goes to a toast and
 * bindAccountFailed.
 */
package com.jay.sdk.hm.control;

import android.util.Log;
import android.widget.EditText;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

public class RegBindAllContorl extends BaseFragment {


    /**
     * 绑定第三方登录HM官方帐号
     */
    protected void doOtherBindler(final HmCallback mCallback, EditText mName, EditText mPassword, EditText mAuthenName, EditText mAuthenNumber) {
        doShowLoadingDialog();
        // All four provider blocks below put the same values, so any one active flag gives the
        // same map. With no flag set, token, userName, password, os and appId are left out and
        // only the fields after the blocks are sent.
        Map<String, String> map = new HashMap<>();
        //先判断哪些是登录过的
        if (UserStore.getWeiChartLogin(getContext()).equals("login")) {
            //需要提交的token
            map.put("token", UserStore.getToken(getContext()));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        // Repeats the WeChat block's values; if both flags are "login" the second write simply
        // replaces identical entries.
        if (UserStore.getQQLogin(getContext()).equals("login")) {
            map.put("token", UserStore.getToken(getContext()));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getFaceBookLogin(getContext()).equals("login")) {
            map.put("token", UserStore.getToken(getContext()));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getGoogleLogin(getContext()).equals("login")) {
            map.put("token", UserStore.getToken(getContext()));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        //这个是是否绑定了HM官方的帐号类型
        map.put("isReg", "1");
        //下面是实名认证的参数
        map.put("realname", mAuthenName.getText().toString());
        // The real-name fields are read straight from the EditTexts with no checks, so empty input
        // is sent as empty strings.
        map.put("idCard", mAuthenNumber.getText().toString());
        map.put("appServerType", Config.ServerType);
        //这个是是否认证过了
        map.put("isIdentification", "1");
        // The HmOtherResult reply selects the bindSuccess(HmOtherResult) overload on success.
        APIUtil.getUtil().bindOtherToHmAccReg(map, new HMSubscriber<HmOtherResult>() {
            @Override
            public void onNext(HmOtherResult registerResult) {
                doHideLoadingDialog();
                super.onNext(registerResult);
                try {
                    //如果返回error值小于等于 0 代表正确
                    if (registerResult.error <= 0) {
                        //绑定成功回调
                        bindSuccess(registerResult);
                    } else {
                        // 分析错误信息
                        String errorMsg = analysisError(registerResult.error, mActivity);
                        //判定 如果有回调，就把这个提示文本回传给开发者
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            // The callback gets the analysisError text before the 50203 check
                            // below, so for that code it never sees the error_50203 text.
                            mCallback.bindAccountFailed(errorMsg);
                        }
                        //错误码50203时返回登录界面
                        if (registerResult.error == 50203) {
                            // For code 50203 a second toast with error_50203 follows the first,
                            // and the flow returns to a fresh LoginFragment.
                            errorMsg = mActivity.getString(R.string.error_50203);
                            ToastUtil.getInstance(mActivity).showToast(errorMsg);
                            //跳转界面
                            start(LoginFragment.newInstance());
                        }
                        Log.i("BinderOther", "BinderOther " + registerResult.error);
                    }
                } catch (Exception e) {
                    // Exceptions from the hook, toasts or navigation are only logged;
                    // bindAccountFailed is not called for them.
                    HMLog.printStackTrace(e);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                // Transport errors are toasted and logged but not reported to mCallback.
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
                Log.i("BinderOther", "BinderOther " + e);
            }

        });
    }


    /**
     * 绑定已有的账号
     */
    public void doBindler(final HmCallback mCallback, EditText mName, EditText mPassword, EditText mAuthenName, EditText mAuthenNumber) {
        // Public, unlike doOtherBindler; binds the quick account instead of a third-party login.
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("appId", Config.GAME_ID);
        // The old name and password are read from UserStore, so a quick-registered account must
        // already be stored for the server to match it.
        map.put("oldUserName", UserStore.getQuickUserAccount(mActivity));
        map.put("oldPassword", UserStore.getQuickUserPwd(mActivity));
        map.put("newUserName", mName.getText().toString());
        map.put("newPassword", mPassword.getText().toString());
        map.put("appServerType", Config.ServerType);

        map.put("realname", mAuthenName.getText().toString());
        map.put("idCard", mAuthenNumber.getText().toString());
        //这个是是否认证过了
        map.put("isIdentification", "1");
        //这里是Token
        map.put("token", UserStore.getToken(mActivity));
        // The RegisterResult reply selects bindSuccess(RegisterResult).
        APIUtil.getUtil().bindAccount(map, new HMSubscriber<RegisterResult>() {
            @Override
            public void onNext(RegisterResult registerResult) {
                doHideLoadingDialog();
                super.onNext(registerResult);
                try {
                    if (registerResult.error <= 0) {
                        //绑定成功也返回Token
                        bindSuccess(registerResult);
                        // Logs only whether a token came back, not its value.
                        Log.i("asdasdasd", "" + (registerResult.token != null));
                        // This toast runs after bindSuccess, so an exception in the hook skips it
                        // and is only logged below.
                        ToastUtil.getInstance(mActivity).showToast("绑定成功");
                    } else {
                        // 分析错误信息
                        String errorMsg = analysisError(registerResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.bindAccountFailed(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                // Network errors show only the generic toast; bindAccountFailed is not called.
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }

        });
    }


    /**
     * Hook for doBindler's success; empty here.
     */
    public void bindSuccess(RegisterResult registerResult) {

    }


    /**
     * Hook for doOtherBindler's success; empty here.
     */
    public void bindSuccess(HmOtherResult registerResult) {

    }


}
