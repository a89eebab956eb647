/*
 * Runs the SDK's login and registration requests from a fragment. Each method fills a form map,
 * shows the loading dialog, sends the map through APIUtil and handles the reply in an HMSubscriber
 * that hides the dialog and branches on the result's error code. A code of zero or below counts as
 * success and goes to an empty hook method, which does nothing here unless a subclass overrides
 * it. A positive code becomes text through analysisError and is shown in a toast; where a callback
 * is given, it is also reported to HmCallback. The third-party path, loginOther, stores the
 * returned token in UserStore and then chains into fetchOtherUserInfo with that token.
 */
package com.jay.sdk.hm.control;

import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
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

/**
 * The loading dialog helpers, mActivity and analysisError used throughout come from BaseFragment,
 * so every request here assumes the fragment is attached.
 */
public class LoginResultControl extends BaseFragment {

    /**
     * 快速注册获取Token
     */
    public void quickreg(final HmCallback mCallback) {
        // Quick registration sends only the game id and server type, with no user credentials; the
        // server supplies the account.
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("appId", Config.GAME_ID);
        map.put("appServerType", Config.ServerType);
        APIUtil.getUtil().quickreg(map, new HMSubscriber<RegisterResult>() {
            @Override
            public void onNext(RegisterResult registerResult) {
                super.onNext(registerResult);
                doHideLoadingDialog();
                try {
                    // Any code of zero or below is success: for example, 0 or -1 goes to
                    // quickregSuccess, while 1 goes to the toast and quickRegisterFailed.
                    if (registerResult.error <= 0) {
                        quickregSuccess(registerResult);
                    } else {
                        String errorMsg = analysisError(registerResult.error, getContext());
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.quickRegisterFailed(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the success hook or the toast are only logged, and mCallback
                    // hears nothing.
                    HMLog.printStackTrace(e);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                // A transport failure only shows the generic error toast; quickRegisterFailed is
                // not called.
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }

        });
    }

    /**
     * Hook for a successful quick registration; empty here, so nothing happens unless a subclass
     * overrides it.
     */
    public void quickregSuccess(RegisterResult registerResult) {
    }

    //Token获取
    public void fetchUserInfo(final String token, final HmCallback mCallback, final TextView mError) {
        // Asks for a raw Response instead of a bean so the JSON text can be kept and handed to
        // userInfoSuccess next to the parsed object.
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                // The dialog opens before the request and closes when the response arrives.
                doHideLoadingDialog();
                super.onNext(response);
                try {
                    // A response body can be read only once, so the string is kept in result and
                    // reused for both parsing and the hook.
                    String result = response.body().string();
                    UserInfoResult userInfoResult = new Gson().fromJson(result, UserInfoResult.class);
                    if (userInfoResult.error <= 0) {
                        userInfoSuccess(token, userInfoResult, result);
                    } else {
                        // 分析错误信息
                        String errorMsg = analysisError(userInfoResult.error, getContext());
                        // A null mError throws here, before loginFailed runs, so the catch below
                        // reports error_00000 instead of the parsed message.
                        mError.setText(errorMsg);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.loginFailed(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    // An error status (no body) or an unreadable body fails the login.
                    String errorMsg = mActivity.getString(R.string.error_00000);
                    ToastUtil.getInstance(mActivity).showToast(errorMsg);
                    if (mCallback != null) {
                        mCallback.loginFailed(errorMsg);
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                // Network errors get only the generic toast; loginFailed is not called on this
                // path.
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }

        });

    }

    /**
     * Hook that receives the token, the parsed user info and the raw JSON text; empty here.
     */
    public void userInfoSuccess(String token, UserInfoResult userInfoResult, String value) {

    }

    /**
     * Uses the same endpoint as fetchUserInfo but parses into UserInforOtherResult. A server error
     * only reaches mCallback, with no toast and no use of mError. Unlike the other requests here,
     * a transport error also calls loginFailed.
     */
    public void fetchOtherUserInfo(final String token, final HmCallback mCallback, final TextView mError) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                super.onNext(response);
                try {
                    // The dialog is hidden inside the try, so it still closes before a failed body
                    // read or parse throws.
                    doHideLoadingDialog();
                    String result = response.body().string();
                    UserInforOtherResult userInforOtherResult = new Gson().fromJson(result, UserInforOtherResult.class);
                    if (userInforOtherResult.error <= 0) {
                        userInfoOtherSuccess(token, userInforOtherResult, result);
                    } else {
                        if (mCallback != null) {
                            // The server error text goes only to the callback; the user sees no
                            // toast on this branch.
                            mCallback.loginFailed(analysisError(userInforOtherResult.error, getContext()));
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    if (mCallback != null) {
                        mCallback.loginFailed(mActivity.getString(R.string.error_00000));
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                String errorMsg = mActivity.getString(R.string.error_msg);
                ToastUtil.getInstance(mActivity).showToast(errorMsg);
                if (mCallback != null) {
                    mCallback.loginFailed(errorMsg);
                }
            }

        });

    }

    /**
     * Success hook for the third-party path; it gets the token loginOther stored, the parsed bean
     * and the raw JSON.
     */
    public void userInfoOtherSuccess(String token, UserInforOtherResult userInforOtherResult, String result) {

    }

    //登录获取token
    public void login(String userName, String password, final HmCallback mCallback, final TextView mError) {
        doShowLoadingDialog(false);
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        map.put("appId", Config.GAME_ID);
        map.put("appServerType", Config.ServerType);
        // Logs only the key names of the form, not the user name or password values.
        Log.i("LogingSuccess", "Do " + map.keySet());
        APIUtil.getUtil().login(map, new HMSubscriber<LoginResult>() {
            @Override
            public void onNext(LoginResult loginResult) {
                super.onNext(loginResult);
                try {
                    if (loginResult.error <= 0) {
                        doHideLoadingDialog();
                        Log.i("LogingSuccess", "Success");
                        loginSuccess(loginResult);
                    } else {
                        // 分析错误信息
                        doHideLoadingDialog();
                        String errorMsg = analysisError(loginResult.error, getContext());
                        // If mError is null this throws before the toast and loginFailed; the
                        // catch only logs, so the caller is not told.
                        mError.setText(errorMsg);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.loginFailed(errorMsg);
                            Log.i("LogingSuccess", "Error");
                        }
                    }
                } catch (Exception e) {
                    // Failures inside either branch are only logged; no callback is made.
                    HMLog.printStackTrace(e);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();

                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }

        });
    }

    /**
     * Hook for a successful account login from the form with an error view; empty here.
     */
    public void loginSuccess(LoginResult loginResult) {

    }

    //使用 授权获取Token
    public void loginOther(final HmCallback mCallback, final TextView mError) {
        // Unlike the other requests, no loading dialog is shown before this one; it only appears
        // after a successful reply.
        Map<String, String> map = new HashMap<>();
        // Provider blocks run in the order WeChat, QQ, Facebook, Google, and each later active one
        // overwrites pToken and pType. With QQ and Google both set to "login", Google's token and
        // type are sent. With none set, the map holds only appServerType.
        if (UserStore.getWeiChartLogin(getContext()).equals("login")) {
            map.put("pToken", SdkBase.WXToken);
            // openId is set only for WeChat; the QQ block below removes it again.
            map.put("openId", SdkBase.WXopenID);
            map.put("pType", Config.WECHAT);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }
        if (UserStore.getQQLogin(getContext()).equals("login")) {
            map.remove("openId");
            map.put("pToken", UserStore.getQQAccessToken(getContext()));
            map.put("pType", Config.QQ);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }

        if (UserStore.getFaceBookLogin(getContext()).equals("login")) {
            // Facebook and Google do not remove openId, so WeChat plus Google sends WeChat's
            // openId with Google's pType and token.
            map.put("pToken", UserStore.getFaceBookToken(getContext()));
            map.put("pType", Config.FACEBOOK);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }

        if (UserStore.getGoogleLogin(getContext()).equals("login")) {
            map.put("pToken", UserStore.getGoogleToken(getContext()));
            map.put("pType", Config.GOOGLE);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }


        map.put("appServerType", Config.ServerType);
        // Logs only the map's keys, so the provider token is not written to the log.
        Log.i("AlexFB", "获取facebook用户信息成功:" + map.keySet());
        APIUtil.getUtil().loginOtherReg(map, new HMSubscriber<OtherResult>() {
            @Override
            public void onNext(OtherResult otherResult) {
                super.onNext(otherResult);
                try {
                    if (otherResult.error <= 0) {
                        // The dialog is shown, not hidden, on success because fetchOtherUserInfo
                        // runs next and hides it when its own reply arrives.
                        doShowLoadingDialog(false);
                        // Records login type 2 for this path; the quick-login overload of login
                        // records 1.
                        UserStore.setLogingType(getContext(), 2);
                        // The new token is written both as the current token and as the
                        // third-party token before user info is fetched with it.
                        UserStore.updateToken(otherResult.token, null, mActivity);
                        UserStore.updataOtherLToken(otherResult.token, getContext());
                        //获取用户信息
                        fetchOtherUserInfo(otherResult.token, mCallback, mError);

                    } else {
                        // 分析错误信息
                        doHideLoadingDialog();
                        String errorMsg = analysisError(otherResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.loginFailed(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from storing the token or starting the chained request are only
                    // logged, with no callback.
                    HMLog.printStackTrace(e);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                // Transport errors here reach both the toast and loginFailed.
                String errorMsg = mActivity.getString(R.string.error_msg);
                ToastUtil.getInstance(mActivity).showToast(errorMsg);
                if (mCallback != null) {
                    mCallback.loginFailed(errorMsg);
                }
            }

        });
    }

    //快速注册登录获取TOKEN
    public void login(String userName, String password, final HmCallback mCallback) {
        // Quick-login variant: it takes no error view, records login type 1 on success and reports
        // failures through fastLoginFailed.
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
                    if (loginResult.error <= 0) {
                        doHideLoadingDialog();
                        UserStore.setLogingType(getContext(), 1);
                        QucikloginSuccess(loginResult);

                    } else {
                        // 分析错误信息
                        doHideLoadingDialog();
                        String errorMsg = analysisError(loginResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.fastLoginFailed(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    //错误，走这个
                    if (loginResult.error > 0) {
                        String errorMsg = analysisError(loginResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.fastLoginFailed(errorMsg);
                        }
                    } else {
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.error_00000));
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                Log.i("LogingSuccess", "Error" + R.string.error_msg);
                // Network failure shows only the generic toast; fastLoginFailed is not called.
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }

        });
    }

    /**
     * Hook for a successful quick login; empty here.
     */
    public void QucikloginSuccess(LoginResult loginResult) {

    }


    //快速登录获取用户信息
    public void fetchUserInfo(final String token) {
        // Single-argument variant with no callback parameter: failures go to the static
        // LoginActivity.mCallback through fastLoginFailed.
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {

            @Override
            public void onNext(Response<ResponseBody> response) {
                doHideLoadingDialog();
                super.onNext(response);
                try {
                    String result = response.body().string();
                    UserInfoResult userInfoResult = new Gson().fromJson(result, UserInfoResult.class);
                    // Success passes the token, the bean and the raw JSON to QuickuserInfoSuccess.
                    if (userInfoResult.error <= 0) {
                        Log.i("LogingSuccess", "UserInfor LogingSuccess");
                        QuickuserInfoSuccess(token, userInfoResult, result);
                    } else {
                        // 分析错误信息
                        String errorMsg = analysisError(userInfoResult.error, mActivity);
                        ToastUtil.getInstance(getActivity()).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.fastLoginFailed(errorMsg);
                        }
                        Log.i("LogingSuccess", "UserInfor Error");
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    Log.i("LogingSuccess", "UserInfor HMLog");
                    // A missing body or failed parse yields error_00000 in a toast and, if
                    // LoginActivity has a callback, fastLoginFailed.
                    String errorMsg = mActivity.getString(R.string.error_00000);
                    ToastUtil.getInstance(mActivity).showToast(errorMsg);
                    if (LoginActivity.mCallback != null) {
                        LoginActivity.mCallback.fastLoginFailed(errorMsg);
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                // Transport errors are toasted and logged, but LoginActivity.mCallback is not
                // notified.
                ToastUtil.getInstance(getActivity()).showToast(R.string.error_msg);
                Log.i("LogingSuccess", "UserInfor Error");
            }

        });

    }

    /**
     * Hook for quick-login user info; empty here.
     */
    public void QuickuserInfoSuccess(String token, UserInfoResult userInfoResult, String result) {

    }

}
