/*
 * Sets up Google sign-in for either the login or the bind screen, then turns the sign-in result
 * into a stored token plus a call back into the matching fragment. Each initGooglePlus overload
 * builds a GoogleApiClient requesting email, ID and an ID token for the configured client ID. It
 * also attaches a click listener that sets BindReg and starts the sign-in intent from the
 * fragment. The host passes the activity result to handleSignInResult, which reads BindReg to
 * choose bind or login. mGoogleApiClient and mActivity are static and replaced by the latest init
 * call.
 */
package com.jay.sdk.hm.linkSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.UserStore;

/**
 * Description：GooglePlusHelper
 */
public class GooglePlusHelper {

	/**
	 * Set only by the two click listeners: BindAccountReg for bind, empty for login.
	 * handleSignInResult dereferences it, so a click must come before the result is handled.
	 */
	public static String BindReg;
	private static GoogleApiClient mGoogleApiClient;
	private static GooglePlusHelper _googlePlusHelper = null;
	private static BindFragment bindFragment;
	private static LoginFragment loginFragment;
	private static Activity mActivity;

	/**
	 * Returns a lazily created shared instance, which holds no state of its own because every
	 * field is static.
	 */
	public static GooglePlusHelper GoogleSdk() {
		if (_googlePlusHelper == null) {
			_googlePlusHelper = new GooglePlusHelper();
		}
		return _googlePlusHelper;
	}

	// 初始化GooglePlus,login 登录调用
	public static void initGooglePlus(Activity con, ImageButton signInButton,
			LoginFragment fragment) {
		Log.i("BindAccountReg", "LoginSuccess");
		loginFragment = fragment;
		mActivity = con;
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
				.requestId().requestIdToken(
				Config.Google_APP_ID).build();

		// enableAutoManage ties connect and disconnect to the activity's lifecycle. It casts con
		// to FragmentActivity, so any other Activity type throws ClassCastException here.
		mGoogleApiClient = new GoogleApiClient.Builder(con)
				.addConnectionCallbacks(new MyGoogleConnectionCallbacks())
				.addOnConnectionFailedListener(
						new MyGoogleConnectionFaliedListeners())
				.enableAutoManage((FragmentActivity) con,
						new MyGoogleConnectionFaliedListeners())
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
		signInButton.setOnClickListener(new MyClickLogin());
		Log.i("BindAccountReg", "LoginTroolin");
	}

	// 初始化GooglePlus,bind 绑定账号调用
	public static void initGooglePlus(Activity con, ImageButton signInButton,
			BindFragment fragment) {
		Log.i("BindAccountReg", "BindSuccess");
		bindFragment = fragment;
		mActivity = con;
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
				.requestId().requestIdToken(
						Config.Google_APP_ID).build();

		mGoogleApiClient = new GoogleApiClient.Builder(con)
				.addConnectionCallbacks(new MyGoogleConnectionCallbacks())
				.addOnConnectionFailedListener(
						new MyGoogleConnectionFaliedListeners())
				.enableAutoManage((FragmentActivity) con,
						new MyGoogleConnectionFaliedListeners())
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
		// The bind screen's button marks the flow as binding when clicked. A loginFragment saved
		// by an earlier login init stays set alongside bindFragment.
		signInButton.setOnClickListener(new MyClickBind());
	}

	/**
	 * 处理GooglePlus登录结果回调
	 *
	 * @param data
	 */
	public static void handleSignInResult(Intent data) {
		Log.i("BindAccountReg", "LoginError");
		GoogleSignInResult result = Auth.GoogleSignInApi
				.getSignInResultFromIntent(data);
		// A null result is dropped without feedback; an unsuccessful one shows a long toast with
		// its status.
		if (result != null) {

			if (result.isSuccess()) {
				GoogleSignInAccount acct = result.getSignInAccount();
				if (acct != null) {

					// The bind branch stores the ID token as a Google bind token and continues on
					// UIInstance.bindFrag.
					if(BindReg.equals("BindAccountReg")){
						UserStore.updataGoogleBind(acct.getIdToken(),
								mActivity);
						UIInstance.bindFrag.oBindOrBindO();
					}else {
						Log.i("BindAccountReg", "LoginSuccess_start");
						// The login token is written once for each of loginFragment and
						// bindFragment that has been set. onlyLoginOther then runs on
						// UIInstance.loginFrag, not on the fragment stored in this class.
						if (null != loginFragment){
							UserStore.updataGoogleLogin(acct.getIdToken(),
									mActivity);
						}
						if (null != bindFragment){
							UserStore.updataGoogleLogin(acct.getIdToken(),
									mActivity);
						}
						Log.i("BindAccountReg", "LoginSuccess_success");
						UIInstance.loginFrag.onlyLoginOther();
					}
				}
			} else {
				Toast.makeText(mActivity,
						"failed,result is :" + result.getStatus(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	// 传递生命周期
	static void initGooglePlusOnstart() {
		// Package-private lifecycle hook. connect needs a prior initGooglePlus; without one it
		// does nothing.
		if (null != mGoogleApiClient) {
			mGoogleApiClient.connect();
		}
	}

	static void initGooglePlusOnstop() {
		// Disconnects only while connected, so a second call, or a call before connecting, does
		// nothing.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	private static class MyGoogleConnectionFaliedListeners implements
			GoogleApiClient.OnConnectionFailedListener {
		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

			Log.i("casey", "google登录-->onConnectionFailed"
					+ ",connectionResult==" + connectionResult);
		}
	}

	private static class MyGoogleConnectionCallbacks implements
			GoogleApiClient.ConnectionCallbacks {

		@Override
		public void onConnected(@Nullable Bundle bundle) {

			Log.i("casey", "google登录-->onConnected" + ",bundle==" + bundle);
		}

		@Override
		public void onConnectionSuspended(int i) {

			Log.i("casey", "google登录-->onConnectionSuspended" + ",i==" + i);
		}
	}

	private static class MyClickBind implements View.OnClickListener {
		/**
		 * Both listeners use the same request code 10001, so the host cannot tell bind from login
		 * by the code; BindReg carries that distinction instead.
		 */
		public int REQUEST_CODE_GOOGLE_PLUS = 10001;

		@Override
		public void onClick(View v) {
			// Set before launching so that handleSignInResult, which runs later, sees the bind
			// flow.
			BindReg = "BindAccountReg";
			Intent signInIntent = Auth.GoogleSignInApi
					.getSignInIntent(mGoogleApiClient);
			bindFragment.startActivityForResult(signInIntent,
					REQUEST_CODE_GOOGLE_PLUS);
		}
	}

	private static class MyClickLogin implements View.OnClickListener {
		public int REQUEST_CODE_GOOGLE_PLUS = 10001;

		@Override
		public void onClick(View v) {
			BindReg = "";
			Intent signInIntent = Auth.GoogleSignInApi
					.getSignInIntent(mGoogleApiClient);
			loginFragment.startActivityForResult(signInIntent,
					REQUEST_CODE_GOOGLE_PLUS);
			Log.i("BindAccountReg", "LoginTrooSuccess");
		}
	}
}
