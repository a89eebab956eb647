/*
 * Runs the quick-login screen for one stored account. The user name and password arrive as
 * fragment arguments and are read into fields each time the view is created. The login button
 * passes them to the inherited login. loginSuccess forwards the returned token to fetchUserInfo,
 * and userInfoSuccess receives the result. It stores the session, shows a welcome toast, saves the
 * encrypted credentials off the UI thread and records the login type. It then either pops back,
 * when a quick account was just bound, or reports the token to LoginActivity.mCallback and
 * finishes.
 */
package com.jay.sdk.hm.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.control.LoginQucikControl;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.view.UnderLineTextView;

public class LoginQuickFragment extends LoginQucikControl {
	private View mView;
	private UnderLineTextView mOtherLogin;
	private Button mLogin;

	private ImageView mLeft;
	private ImageView mClose;
	private TextView mTitle;
	private TextView mAccount;

	private String userName;
	private String password;


	/**
	 * Credentials go into the arguments bundle rather than fields, so Android keeps them when it
	 * recreates the fragment.
	 */
	public static LoginQuickFragment newInstance(String userName,String password) {
		LoginQuickFragment fragment = new LoginQuickFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userName", userName);
		bundle.putString("password", password);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_login_quick, null);
			mOtherLogin = (UnderLineTextView) mView.findViewById(R.id.other_login);
			mLogin = (Button) mView.findViewById(R.id.login);
			mAccount = (TextView) mView.findViewById(R.id.account);
			mTitle = (TextView) mView.findViewById(R.id.title);
			mLeft = (ImageView) mView.findViewById(R.id.left);
			mClose = (ImageView) mView.findViewById(R.id.close);
			mClose.setVisibility(View.GONE);
			mTitle.setText(R.string.quicklogin_page_title);
			mClose.setOnClickListener(this);
			mLeft.setOnClickListener(this);
			mLogin.setOnClickListener(this);
			mOtherLogin.setOnClickListener(this);
		}
		// Arguments are re-read on every call, even when the cached view is reused. A missing key
		// becomes "".
		Bundle bundle = getArguments();
		if (bundle != null) {
			userName = bundle.getString("userName", "");
			password = bundle.getString("password", "");
		}
		mAccount.setText(userName);
		return mView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left) {
			this.getFragmentManager().popBackStack();
		} else if (id == R.id.login) {
			Log.i("LogingSuccess", "UserInfor Success");
			// The callback is the static one held by LoginActivity, shared by every screen that
			// reads it.
			login(userName, password, LoginActivity.mCallback);
		} else if (id == R.id.other_login) {
			pop();
		} else if (id == R.id.close) {
			mActivity.finish();
		}
	}

	@Override
	public void loginSuccess(LoginResult loginResult) {
		fetchUserInfo(loginResult.token);
	}

	@Override
	public void userInfoSuccess(String token,UserInfoResult result,String info) {
		Log.i("LogingSuccess", "UserInfor Success");
		UserStore.userQuickLogin(token,"", userName,password,mActivity);
		UserStore.setUserInfo(mActivity, info);
		UserStore.deleteAllLogin(mActivity);
		String lstr = mActivity.getResources().getString(R.string.welcome_loging);
		lstr = userName + " " + lstr;
		// On API 24 (N) and above the welcome text goes through ToastUtil. Older versions use
		// LoginToast with the application context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			ToastUtil.getInstance(mActivity).showToast(lstr);
		} else {
			LoginToast.MakeText(mActivity.getApplicationContext(), lstr).show();
		}
		// The SD write runs on its own thread, keeping storage I/O off the UI thread. For user
		// "alice" and password "pw1", the text encrypted is "alice,pw1".
		new Thread(new Runnable() {
			@Override
			public void run() {
				SDUtil.writeDataToSD(AESUtil.encrypt(String.format("%s,%s", userName, password)));
			}
		}).start();
		// Only loginType "0" changes the stored login type. If quick_reg is "1", the type is 1
		// with info (-1,false,false). Otherwise it is type 0, with the last flag true only when
		// dentity_verification is "1".
		if("0".equals(result.loginType)){
			if("1".equals(result.quick_reg)){
				UserStore.setLogingType(getContext(),1);
				UserStore.setPlayerLoginInfo(getContext(),-1,false,false);
			}else{
				if("1".equals(result.dentity_verification)){//实名认证
					UserStore.setLogingType(getContext(),0);
					UserStore.setPlayerLoginInfo(getContext(),0,false,true);
				}else {
					UserStore.setLogingType(getContext(),0);
					UserStore.setPlayerLoginInfo(getContext(),0,false,false);
				}
			}
		}
		Log.i("gameAccountExists","if has"+result.gameAccountExists);
		// A quick-registered login with no game account clears the quick info and token and pops
		// back without calling the callback. Every other case reports the token and finishes.
		// deletOtherLogin still runs after finish(), because finish() does not stop this method.
		if(result.gameAccountExists==0&&"1".equals(result.quick_reg)){
			ToastUtil.getInstance(mActivity).showToast(getString(R.string.bindsuccess_to_hmaccount));
			UserStore.deleteQuickUserInfo(getContext());
			UserStore.deleteToken(mActivity);
			pop();
		}else{
				if (LoginActivity.mCallback != null) {
						LoginActivity.mCallback.loginSuccess(token);
				}
				mActivity.finish();
			UserStore.deletOtherLogin(mActivity);
		}
	}
}
