/*
 * Fetches user info for a third-party login token and stores the raw JSON response.
 * fetchOtherUserInfo sends the token and reads the body as a string. It parses that string with
 * Gson into UserInforOtherResult and, on a non-positive error code, passes it to
 * userInfoOtherSuccess. Errors and exceptions are reported to LoginActivity.mCallback when it is
 * set.
 */
package com.jay.sdk.hm.control;

import com.google.gson.Gson;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 *类 名 称：UserInfoContext
 */

public class UserInfoContext extends AllNeedContext {


    /**
     * 第三方获取用户信息
     * 
     * @param token
     * @param isOnlyLogin
     */
    public static void fetchOtherUserInfo(final String token,
			final boolean isOnlyLogin) {

        Map<String, String> map = new HashMap<>();

		map.put("token", token);
        APIUtil.getUtil().GetUserInfoReg(map,
                new HMSubscriber<Response<ResponseBody>>() {
					@Override
					public void onNext(Response<ResponseBody> result) {
						super.onNext(result);
						try {
							// The body is read once into a local string because the same text is
							// both parsed and later stored, and an OkHttp body stream cannot be
							// read twice.
							String response = result.body().string();
							UserInforOtherResult userResult = new Gson().fromJson(
									response, UserInforOtherResult.class);
							if (userResult.error <= 0) {
								userInfoOtherSuccess(token, userResult, response);
							} else {
								if (isOnlyLogin) {
								}
							}
						} catch (Exception e) {
							// Any exception here, including a null body or JSON that Gson cannot
							// parse, is reported with error_00000, which differs from the
							// network-error message below.
							HMLog.printStackTrace(e);
							if (LoginActivity.mCallback != null) {
								LoginActivity.mCallback.loginFailed(context.getString(R.string.error_00000));
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (LoginActivity.mCallback != null) {
							LoginActivity.mCallback.loginFailed(context.getString(R.string.error_msg));
						}
					}
				});
	}

	private static void userInfoOtherSuccess(String token, UserInforOtherResult userResult, String result) {
		// pType 3 and 4 replace the display name with fixed QQ and WeChat labels on the parsed
		// object only. What gets stored is the unmodified response string, so these labels are not
		// saved.
		if (userResult.pType == 3) {
			userResult.userName = "QQ登录";
		}
		if (userResult.pType == 4) {
			userResult.userName = "微信登录";

		}
		UserStore.setOtherUserInfo_WeiChar(context, result);
	    if (userResult.dentity_verification == 1) {
		}
		if (userResult.dentity_verification == 0) {
		}
	}

}
