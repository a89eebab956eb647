/*
 * Holds a single Facebook login helper that sets up the Facebook SDK and routes a successful login
 * token either to binding or to login. FaceBookSDK stores the given Context in a static field on
 * every call and returns one shared instance. initFacebook must run before a login so that
 * facebookCallbackManager exists and the LoginManager callback is registered. BindReg, set by
 * callers, picks the branch on success.
 */
package com.jay.sdk.hm.linkSDK;

import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.utils.UserStore;

/**
 * Description：FacebookHelper
 */

public class FacebookHelper {

	/**
	 * Must be set before a login completes, because onSuccess calls equals on it and a null value
	 * would throw.
	 */
	public static String BindReg;
	public CallbackManager facebookCallbackManager;/* Facebook 获取 验证Code的管理类 */
	private static FacebookHelper _faceBookLinkSDK = null;
	private static final String PERMISSION = "public_profile";
	private static Context context;

	public static FacebookHelper FaceBookSDK(Context con) {
		context = con;
		if (_faceBookLinkSDK == null) {
			_faceBookLinkSDK = new FacebookHelper();
		}
		return _faceBookLinkSDK;
	}

	public void initFacebook() {

		facebookCallbackManager = CallbackManager.Factory.create();
		FacebookSdk.setApplicationId(Config.FaceBook_APP_ID);
		FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
			@Override
			public void onInitialized() {
			}
		});

		// options并重置登录信息 start
		LoginManager loginmanager = LoginManager.getInstance();
		// Setting the audience and behavior to their current values leaves them unchanged. The
		// logOut that follows clears any cached Facebook session, so each login starts from a
		// signed-out state.
		loginmanager.setDefaultAudience(loginmanager.getDefaultAudience());
		// 获取默认登录信息
		loginmanager.setLoginBehavior(loginmanager.getLoginBehavior());
		// 重置已登录对象
		loginmanager.logOut();
		// options并重置登录信息 end

		LoginManager.getInstance().registerCallback(facebookCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						AccessToken accessToken = loginResult.getAccessToken();
						Log.i("DanaFB", "获取facebook用户信息成功:"
								+ accessToken);

						String token = accessToken.getToken();
						Log.i("DanaFB", "获取facebook用户信息成功");
						// Only the exact string BindAccountReg selects binding: the token is
						// stored as a bind token and bindFrag continues the flow. Any other value
						// stores a login token and calls loginFrag.onlyLoginOther. Both fragments
						// are read from UIInstance, so the one used must be assigned.
						if(BindReg.equals("BindAccountReg")){
							UserStore.updataFaceBookBind(token,context);
							UIInstance.bindFrag.oBindOrBindO();
						}else{
							UserStore.updataFaceBookLogin(token,context);
							UIInstance.loginFrag.onlyLoginOther();
						}
					}

					@Override
					public void onCancel() {
						Log.i("DanaFB", "onCancel");
					}

					@Override
					public void onError(FacebookException e) {
						// Authorization errors log out the cached session; other errors are
						// ignored and cancellation is only logged.
						if (e instanceof FacebookAuthorizationException) {
							LoginManager.getInstance().logOut();
						}
					}
				});
	}
}
