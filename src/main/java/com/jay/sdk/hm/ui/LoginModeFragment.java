/*
 * Shows the login-mode screen. On its first view creation it adjusts the resource locale from the
 * device language, hands a new LoginFragment to start, then inflates the layout once and caches it
 * in mView. The account button hands another LoginFragment to start, and the left icon finishes
 * the host activity.
 */
package com.jay.sdk.hm.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;

import java.util.Locale;

/**登陆页
 */

public class LoginModeFragment extends BaseFragment implements View.OnClickListener {
	private View mView;
	private int RequestCode = 10;
	private ImageView mLeft;
	private TextView mTitle;
	private Button mLoginAccount;
	private Button mLoginTelenumber;
	private Button mLogingFaceBook;
	public GoogleApiClient mGoogleApiClient;
	public GoogleSignInOptions gso;
	private String token, openId, expires;
	public Button mLogingoogleSignOut;

	public static LoginModeFragment newInstance() {
		return new LoginModeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The locale change, the start call and the inflation run only on the first call; later
		// calls return the cached mView unchanged.
		if (mView == null) {
			//判断当前系统语言
			this.setLanguage();
			// This runs before the layout is inflated, so LoginFragment is handed to start as soon
			// as this screen is first created, with no button press.
			start(LoginFragment.newInstance());
			mView = inflater.inflate(R.layout.fragment_login_mode, null);
			mLoginAccount = (Button) mView.findViewById(R.id.login_account);
			mTitle = (TextView) mView.findViewById(R.id.title);
			mLeft = (ImageView) mView.findViewById(R.id.left);
			mLoginTelenumber = (Button) mView.findViewById(R.id.login_telenumber);
			mLeft.setVisibility(View.GONE);

			mLoginAccount.setOnClickListener(this);
			mLoginTelenumber.setOnClickListener(this);
		}
		return mView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_account) {
			start(LoginFragment.newInstance());
		} else if (id == R.id.left) {
			mActivity.finish();
		}
	}

	/**
	 * Korean maps to Locale.KOREA (ko_KR), so a device set to Korean in any region gets ko_KR.
	 * Every other language, zh included, keeps the device default. The change is then written back
	 * into this fragment's Resources.
	 */
	private void setLanguage() {
		String language = Locale.getDefault().getLanguage();
		Configuration config = getResources().getConfiguration();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		switch (language) {
			case "zh":
				config.locale = Locale.getDefault();
				break;
			case "ko":
				config.locale = Locale.KOREA;
				break;
			default:
				config.locale = Locale.getDefault();
		}
		getResources().updateConfiguration(config, dm);
	}

}
