/*
 * Runs a fragment's quick login. login posts a user name and password, records login type 1 on
 * success and passes the LoginResult to the empty loginSuccess hook. fetchUserInfo loads a profile
 * by token and hands the token, the parsed result and the raw JSON to userInfoSuccess. Server
 * rejections and parse failures show a toast and call fastLoginFailed. login reports through the
 * callback passed to it, and fetchUserInfo through LoginActivity's static callback. Network errors
 * only show a toast.
 */
package com.jay.sdk.hm.control;

import android.util.Log;

import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginQucikControl extends BaseFragment {



    /**
     * The callback is used only for rejection messages. A success goes to loginSuccess, which
     * decides what to do next.
     */
    public void login(String userName, String password, final HmCallback mCallback) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        map.put("appServerType", Config.ServerType);
        map.put("appId", Config.GAME_ID);

        APIUtil.getUtil().login(map, new HMSubscriber<LoginResult>() {
            @Override
            public void onNext(LoginResult loginResult) {
                super.onNext(loginResult);


                try {
                    // Error codes of zero or below mean success. For example, error 0 continues
                    // and error 5 becomes a toast and a fastLoginFailed message.
                    if (loginResult.error <= 0) {
                        doHideLoadingDialog();
                        // Type 1 marks a credential login, while the third-party path in
                        // LoginActivityContorl stores 2.
                        UserStore.setLogingType(getContext(), 1);
                        loginSuccess(loginResult);
                    } else {
                        doHideLoadingDialog();
                        // analysisError turns the code into one string, which is used for both the
                        // toast and the callback, so they always match.
                        String text = analysisError(loginResult.error , mActivity);
                        ToastUtil.getInstance(mActivity).showToast(text);
                        if (mCallback != null) {
                            mCallback.fastLoginFailed(text);
                        }
                    }
                } catch (Exception e) {
                    // The catch tells apart where the exception came from. If the server had
                    // rejected the login, the rejection message is shown and reported again. If
                    // the login had succeeded but setLogingType or loginSuccess threw, only the
                    // bind_notfind_error toast appears and no callback runs.
                    HMLog.printStackTrace(e);
                    if (loginResult.error > 0) {
                        String text = analysisError(loginResult.error ,mActivity);
                        ToastUtil.getInstance(mActivity)
                                .showToast(text);
                        if (mCallback != null) {
                            mCallback.fastLoginFailed(text);
                        }
                    } else {
                        ToastUtil.getInstance(mActivity)
                                .showToast(mActivity
                                        .getString(R.string.bind_notfind_error));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                // This logs the integer resource id, not the message text.
                Log.i("LogingSuccess", "Error" + R.string.error_msg);
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    /**
     * Empty hook. It is called only after the dialog is hidden and login type 1 is stored.
     */
    public void loginSuccess(LoginResult loginResult) {

    }

    /**
     * Unlike login, this takes no callback parameter and reports failures through
     * LoginActivity.mCallback instead.
     */
    public void fetchUserInfo(final String token) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        APIUtil.getUtil()
                .GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // The dialog is hidden before parsing, so it is already gone on every
                        // outcome of onNext.
                        doHideLoadingDialog();
                        super.onNext(response);
                        try {
                            // The body is read once into a string, because an OkHttp ResponseBody
                            // can be consumed only once. The string is both parsed and passed on
                            // to the hook.
                            String UserString = response.body().string();
                            UserInfoResult userInfor = new Gson()
                                    .fromJson(UserString, UserInfoResult.class);
                            if (userInfor.error <= 0) {
                                Log.i("LogingSuccess", "UserInfor LogingSuccess");
                                userInfoSuccess(token , userInfor , UserString);
                            } else {
                                String text = analysisError(userInfor.error , mActivity);
                                ToastUtil.getInstance(getActivity())
                                        .showToast(text);
                                // This is a static field on another class. When it is null, the
                                // rejection appears only as a toast and a log line.
                                if (LoginActivity.mCallback != null) {
                                    LoginActivity.mCallback.fastLoginFailed(text);
                                }
                                Log.i("LogingSuccess", "UserInfor Error");
                            }
                        } catch (Exception e) {
                            HMLog.printStackTrace(e);
                            Log.i("LogingSuccess", "UserInfor HMLog");
                            // Parse errors and exceptions thrown by userInfoSuccess both get this
                            // generic error_00000 message.
                            String text = mActivity.getString(R.string.error_00000);
                            ToastUtil.getInstance(mActivity).showToast(text);
                            if (LoginActivity.mCallback != null) {
                                LoginActivity.mCallback.fastLoginFailed(text);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        doHideLoadingDialog();
                        ToastUtil.getInstance(getActivity()).showToast(R.string.error_msg);
                        Log.i("LogingSuccess", "UserInfor Error");
                    }
                });
    }

    /**
     * Empty hook. It receives the token, the parsed profile and the raw JSON it was parsed from.
     */
    public void userInfoSuccess(String token , UserInfoResult userInfor,String UserString) {

    }
}
