/*
 * Runs an activity's sign-in flow against the SDK backend and the WeChat OAuth refresh endpoint.
 * refToken stores a refreshed WeChat token in SdkBase statics and calls loginOther. loginOther
 * trades whichever third-party token UserStore marks as "login" for an SDK token, and
 * fetchOtherUserInfo then loads that user's profile. login tries saved account credentials, then
 * quick-account credentials, then an AES-encrypted "name,password" pair read from storage, and
 * continues with fetchUserInfo. GetInitConfigInfor loads start-up config before onCreateED, and
 * subclasses fill the empty hooks, with most failures ending in showUI.
 */
package com.jay.sdk.hm.control;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseActivity;
import com.jay.sdk.hm.base.WXAccessTokenEntity;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginActivityContorl extends BaseActivity{
    /**
     * Static, so every instance shares one callback. When it is null, failures are not reported
     * and the code only falls back to showUI. loginFailed is called only when the server returns a
     * positive error code.
     */
    public static HmCallback mCallback;

	/**
	 * Sends the stored refresh token with Config.WECHAT_APP_ID to WeChat's refresh_token endpoint.
	 * On success the new tokens are written to SdkBase before loginOther reads them.
	 */
	public void refToken(String refToken) {
		OkHttpUtils
				.get()
				.url("https://api.weixin.qq.com/sns/oauth2/refresh_token")
				.addParams("appid", Config.WECHAT_APP_ID)
				.addParams("refresh_token",refToken)
				.addParams("grant_type", "refresh_token").build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Only the network-error path clears this flag. A null parse in onResponse
						// does not clear it.
						SdkBase.isWXRefSuc = false;
						String text = getApplicationContext().getResources().getString(
								R.string.worring_error_token);
						// The failure toast appears only below Android N (API 24). On newer
						// devices the user sees only what showUI does.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							LoginToast.MakeText(getBaseContext(), text).show();
						}
						showUI();
					}

					@Override
					public void onResponse(String response, int id) {
						doShowLoadingDialog();
						WXAccessTokenEntity wxAccessToken = JSON.parseObject(
								response, WXAccessTokenEntity.class);
						// Only a null parse result counts as failure. Any object fastjson
						// produces, even one with empty fields, is copied into SdkBase and sent on
						// to loginOther.
						if (wxAccessToken != null) {
							SdkBase.WXToken = wxAccessToken.getAccess_token();
							SdkBase.WXopenID = wxAccessToken.getOpenid();
							SdkBase.WEReToken = wxAccessToken.getRefresh_token();


							// loginOther builds its WeChat request from the three SdkBase fields,
							// so they must be assigned before this call.
							loginOther(getApplicationContext());

						} else {
							String text = getApplicationContext().getResources()
									.getString(R.string.worring_error_token);

							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
								LoginToast.MakeText(getBaseContext(), text).show();
							}
							showUI();

						}
					}
				});
	}

	/**
	 * Empty hook that subclasses override. Failure paths throughout this class call it to show the
	 * login screen again.
	 */
	public void showUI(){

	}

    /**
     * Builds the third-party login request from UserStore flags. It stores the returned SDK token,
     * records login type 2 and fetches the profile. Any failure here calls showUI without invoking
     * mCallback.
     */
    public void loginOther(final Context context) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();

        // Every platform block writes the same keys, so if several flags read "login", the last in
        // WeChat, QQ, Facebook, Google order wins. For example, with WeChat and Google both set,
        // pToken and pType come from Google. If no flag is set, the map holds only appServerType.
        if (UserStore.getWeiChartLogin(this).equals("login")) {
            map.put("pToken", SdkBase.WXToken);
            map.put("openId", SdkBase.WXopenID);
            map.put("pType", Config.WECHAT);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }

        if (UserStore.getQQLogin(this).equals("login")) {
            map.put("pToken", UserStore.getQQAccessToken(this));
            map.put("pType", Config.QQ);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }

        if (UserStore.getFaceBookLogin(this).equals("login")) {
            map.put("pToken", UserStore.getFaceBookToken(this));
            map.put("pType", Config.FACEBOOK);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }

        if (UserStore.getGoogleLogin(this).equals("login")) {
            map.put("pToken", UserStore.getGoogleToken(this));
            map.put("pType", Config.GOOGLE);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
            map.put("areaId", "");
        }



        // Added unconditionally, after the platform blocks.
        map.put("appServerType", Config.ServerType);
        APIUtil.getUtil().loginOtherReg(map, new HMSubscriber<OtherResult>() {
            @Override
            public void onNext(OtherResult otherResult) {
                super.onNext(otherResult);
                doHideLoadingDialog();
                try {
                    // Error codes of zero or below count as success, the same rule every handler
                    // in these classes uses. For example, error 0 or -1 continues and error 3 goes
                    // to showUI.
                    if (otherResult.error <= 0) {
                        // Token and login type are saved before the profile fetch. isAutoLogin is
                        // false, so a profile failure reports through mCallback instead of
                        // retrying a credential login.
                        UserStore.updataOtherLToken(otherResult.token, context);
                        UserStore.setLogingType(context, 2);
                        fetchOtherUserInfo(otherResult.token, false ,context);
                    } else {
                        doHideLoadingDialog();
                        showUI();
                    }
                } catch (Exception ex) {
                    HMLog.printStackTrace(ex);
                    showUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                showUI();
            }
        });
    }

    /**
     * Requests the profile for the SDK token and parses the raw JSON with Gson into
     * UserInforOtherResult. On success it passes the token, the parsed object and the raw string
     * to userInfoOtherSuccess.
     */
    private void fetchOtherUserInfo(final String token, final boolean isAutoLogin,
            final Context context) {

        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                super.onNext(response);
                doShowLoadingDialog();
                try {
                    // The body is read once into a string, because an OkHttp ResponseBody can be
                    // consumed only once. The same string feeds both the Gson parse and the hook.
                    String UserString = response.body().string();

                    UserInforOtherResult userInfor = new Gson()
                            .fromJson(UserString, UserInforOtherResult.class);
                    if (userInfor.error <= 0) {

                        userInfoOtherSuccess(token, userInfor, UserString);

                    } else {
                        // When true, a rejected profile falls back to a full credential login.
                        // Callers in this class pass false.
                        if (isAutoLogin) {
                            login(context);
                        } else {
                            if (mCallback != null) {
                                mCallback.loginFailed(analysisError(userInfor.error, context));
                            }
                            showUI();
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    showUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                showUI();
            }
        });
    }



    /**
     * Picks credentials in a fixed order and posts them to the login endpoint. A success continues
     * to fetchUserInfo, while a rejection reports through mCallback and calls showUI.
     */
    public void login(final Context context) {
        String userName = "";
        String psw = "";

        // Account credentials win over quick-account credentials only when both the name and the
        // password are non-empty. Otherwise the next source is tried.
        if (!TextUtils.isEmpty(UserStore.getAUserAccount(this)) && !TextUtils
                .isEmpty(UserStore.getAUserPwd(this))) {
            userName = UserStore.getAUserAccount(this);
            psw = UserStore.getAUserPwd(this);
        } else if (!TextUtils.isEmpty(UserStore.getQuickUserAccount(this)) && !TextUtils
                .isEmpty(UserStore.getQuickUserPwd(this))) {
            userName = UserStore.getQuickUserAccount(this);
            psw = UserStore.getQuickUserPwd(this);
        } else {
            // The decrypted text must split on commas into exactly two parts. For example,
            // "alice,secret" gives name "alice" and password "secret". A password containing a
            // comma yields three parts and leaves both values empty.
            String accountAndPassword = AESUtil.decrypt(SDUtil.readDataFromSD());
            if (!TextUtils.isEmpty(accountAndPassword)) {
                String[] parts = accountAndPassword.split(",");
                if (parts.length == 2) {
                    userName = parts[0];
                    psw = parts[1];
                }
            }
        }

        // With no usable credentials, no request is sent and only showUI runs.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw)) {
            Map<String, String> map = new HashMap<>();
            map.put("userName", userName);
            map.put("password", psw);
            map.put("appServerType", Config.ServerType);
            map.put("appId", Config.GAME_ID);
            APIUtil.getUtil().login(map, new HMSubscriber<LoginResult>() {
                @Override
                public void onNext(LoginResult loginResult) {
                    super.onNext(loginResult);
                    try {
                        if (loginResult.error <= 0) {
                            // Unlike loginOther, this path does not call UserStore.setLogingType
                            // before fetching the profile.
                            fetchUserInfo(loginResult.token, false ,context);
                        } else {
                            if (mCallback != null) {
                                mCallback.loginFailed(analysisError(loginResult.error, context));
                            }
                            showUI();
                        }
                    } catch (Exception ex) {
                        HMLog.printStackTrace(ex);
                        showUI();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    doHideLoadingDialog();
                    showUI();
                }
            });
        } else {
            showUI();
        }
    }

    /**
     * Loads the profile for a token, parses it as UserInfoResult and hands the token, the parsed
     * result and the raw JSON to userInfoSuccess. A rejection either retries login (when
     * isAutoLogin is true) or reports loginFailed.
     */
    public void fetchUserInfo(final String token, final boolean isAutoLogin, final Context context) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        APIUtil.getUtil()
                .GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        super.onNext(response);
                        try {
                            String UserString = response.body().string();
                            UserInfoResult userInfor = new Gson()
                                    .fromJson(UserString, UserInfoResult.class);
                            if (userInfor.error <= 0) {

                                userInfoSuccess(token, userInfor, UserString);

                            } else {
                                if (isAutoLogin) {
                                    login(context);
                                } else {
                                    if (mCallback != null) {
                                        mCallback.loginFailed(analysisError(userInfor.error , context));
                                    }
                                    showUI();
                                }
                            }
                        } catch (Exception e) {
                            // Unlike fetchOtherUserInfo, a parse or hook exception here also shows
                            // the loginlong_time_error toast before showUI.
                            HMLog.printStackTrace(e);
                            ToastUtil.getInstance(context)
                                    .showToast(context.getString(R.string.loginlong_time_error));
                            showUI();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        doHideLoadingDialog();
                        showUI();
                    }
                });
    }


	/**
	 * Without a network connection it skips the request and goes straight to onCreateED. Otherwise
	 * onCreateED runs once, after the config request finishes, whatever its outcome.
	 */
	public void GetInitConfigInfor(final Bundle savedInstanceState){
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        if (!CheckNectWork()) {
            doHideLoadingDialog();
            onCreateED(savedInstanceState);
        }else{
            APIUtil.getUtil()
                    .getInitConfig(map, new HMSubscriber<StartShowActivityResult>() {
                        // Stays true until onNext or onError has already continued the start-up
                        boolean OnNext = true;
                        @Override
                        public void onNext(StartShowActivityResult configResult) {
                            super.onNext(configResult);
                            doShowLoadingDialog();
                            try {
                                String configJson = new Gson().toJson(configResult);
                                // Called before the error check, so it runs for both success and
                                // error codes.
                                configResult.SetNumberToStatic(configResult);
                                Log.i("result_result_result_","result"+configJson);
                                // Both branches do the same thing, so start-up continues whatever
                                // error code the config returns.
                                if (configResult.error <= 0) {
                                    doHideLoadingDialog();
                                    OnNext = false;
                                    onCreateED(savedInstanceState);
                                } else {
                                    doHideLoadingDialog();
                                    OnNext = false;
                                    onCreateED(savedInstanceState);
                                }
                            } catch (Exception e) {
                                Log.i("result_result_result_","result_result_result_1001.14455");
                                doHideLoadingDialog();
                                OnNext = false;
                                onCreateED(savedInstanceState);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Log.i("result_result_result_","result_result_result_1001.17766533");
                            doHideLoadingDialog();
                            OnNext = false;
                            onCreateED(savedInstanceState);
                        }

                        @Override
                        public void onCompleted() {
                            // Covers a stream that completes without onNext or onError. The flag
                            // stops a second onCreateED after either of those has already run it.
                            if (OnNext){
                                onCreateED(savedInstanceState);
                            }
                        }
                    });
        }
	}

	/**
	 * Empty hook for the subclass's real creation logic. Every path of GetInitConfigInfor reaches
	 * it.
	 */
	public void onCreateED(Bundle savedInstanceState) {
		
	}

    /**
     * Empty hook for subclasses. It receives the parsed profile and the raw JSON string it came
     * from.
     */
    public void userInfoSuccess(String token, UserInfoResult userInfor, String UserString){

    }

    /**
     * Same as userInfoSuccess, but for logins that went through loginOther.
     */
    public void userInfoOtherSuccess(String token, UserInforOtherResult userInfor, String UserString){

    }
}
