/*
 * Runs a real-name verification form that takes a name and an ID number and checks them against
 * the server. Focus changes swap each field's hint and hint colour, and leaving the number field
 * runs a length check. The Next button sends the stored token, ID number and name to
 * DentityVerificaReg behind a loading dialog. The result is reported through the static mCallback:
 * success finishes the activity, while a failure shows a toast and hands a fresh instance of this
 * form to start.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 只验证游戏实名和身份信息
 */

public class OnlyAutherFragment extends BaseFragment {
	protected View mView;
	/**
	 * Static, so it is shared by every instance and must be set from outside. The success path
	 * calls it without a null check. If it is null there, the exception falls to the catch below,
	 * which shows the unknown-error toast.
	 */
	public static HmCallback mCallback;
	protected Button mNext;
	protected EditText mAutherName;
	protected EditText mAutherNumber;
	protected TextView mAuthenNumberError;
	protected TextView mTitle;
	protected ImageView mLeft;
	protected ImageView mClose;
	public static OnlyAutherFragment newInstance() {
		return new OnlyAutherFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_authentica, null);
			mNext = (Button) mView.findViewById(R.id.log_reg);
			mAutherName = (EditText) mView.findViewById(R.id.authentication_name);
			mAutherNumber = (EditText) mView.findViewById(R.id.authentication_number);
			mAuthenNumberError = (TextView) mView.findViewById(R.id.authen_number_error);

			mTitle = (TextView) mView.findViewById(R.id.title);
			mLeft = (ImageView) mView.findViewById(R.id.left);
			mClose = (ImageView) mView.findViewById(R.id.close);
			// Passing this as both click and focus listener compiles only because BaseFragment or
			// its supertypes implement both View.OnClickListener and View.OnFocusChangeListener.
			mClose.setOnClickListener(this);
			mTitle.setText(R.string.anther_pape_title);
			mLeft.setOnClickListener(this);
			mNext.setOnClickListener(this);
			mAutherName.setOnFocusChangeListener(this);
			mAutherNumber.setOnFocusChangeListener(this);
		}
		return mView;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left) {
			this.getFragmentManager().popBackStack();
		} else if (id == R.id.log_reg) {
			doDentityVerifica();
		} else if (id == R.id.close) {
			mActivity.finish();
		}
	}

	/**
	 * Only the length is checked, and it must be exactly 18 characters. A 17-character entry shows
	 * the error text and returns false. An 18-character entry clears the error.
	 */
	private boolean checkAuthen() {
		boolean valid = true;
		if (mAutherNumber.getText().toString().length() == 18) {
			mAuthenNumberError.setText("");
		} else {
			mAuthenNumberError.setText("请输入正常长度的居民身份证");
			valid = false;
		}
		return valid;
	}

	protected void doDentityVerifica() {
		// The dialog is hidden in both onNext and onError, so every response path closes it.
		doShowLoadingDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", UserStore.getToken(mActivity));
		map.put("idCard",mAutherNumber.getText().toString());
		map.put("realname",mAutherName.getText().toString());
		APIUtil.getUtil().DentityVerificaReg(map, new HMSubscriber<AuthenticaVerifyResult>() {
			@Override
			public void onNext(AuthenticaVerifyResult verifyResult) {
				doHideLoadingDialog();
				super.onNext(verifyResult);
				try {
					// Any error value of zero or below counts as success.
					if (verifyResult.error <= 0) {
						mCallback.autherVerificaSuccess();
						mActivity.finish();
					} else {

						// Codes 21003, 21202 and 31004 call analysisError but ignore its text and
						// show a fixed retry toast. Other codes show the text analysisError
						// returns. Every branch hands a fresh instance of this form to start.
						switch (verifyResult.error){
							case 21003:
								analysisError(verifyResult.error, getContext());
								ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证");
								start( newInstance());
								break;
							case 21202:
								analysisError(verifyResult.error, mActivity);
								ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证");
								start(newInstance());
								break;
							case 31004:
								analysisError(verifyResult.error, mActivity);
								ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证");
								start(newInstance());
								break;
							default:
								String info = analysisError(verifyResult.error, getContext());
								ToastUtil.getInstance(mActivity).showToast(info);
								start(newInstance());
								break;
						}
						// The failure callback runs once, after the switch, and only when one is
						// set.
						if (mCallback != null) {
							mCallback.autherVerificaFailed();
						}
					}
				} catch (Exception e) {
					// In the catch, a positive error code still gets its analysisError text and
					// the failure callback. Otherwise a generic unknown-error toast is shown.
					HMLog.printStackTrace(e);
					if(verifyResult.error > 0 ){
						String info = analysisError(verifyResult.error, getContext());
						ToastUtil.getInstance(mActivity).showToast(info);
						if (mCallback != null) {
							mCallback.autherVerificaFailed();
						}
					}else {
						ToastUtil.getInstance(mActivity).showToast("实名认证，发生未知错误");
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				// A transport failure shows a generic message and reopens the form, with no
				// callback.
				super.onError(e);
				doHideLoadingDialog();
				ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
				start( newInstance());
			}
		});
	}

	/**
	 * A field that has focus or holds text gets one hint in light grey (#c0c0c0). An empty,
	 * unfocused field gets the other hint in darker grey (#8a8a8a).
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == R.id.authentication_name) {
			int length = mAutherName.getText().toString().length();
			if (hasFocus || length > 0) {
				mAutherName.setHint(R.string.authentication_name);
				mAutherName.setHintTextColor(Color.parseColor("#c0c0c0"));
			} else {
				mAutherName.setHint(R.string.authenname_str);
				mAutherName.setHintTextColor(Color.parseColor("#8a8a8a"));
			}
		} else if (id == R.id.authentication_number) {
			int numberLength= mAutherNumber.getText().toString().length();
			if (hasFocus || numberLength> 0) {
				mAutherNumber.setHint(R.string.authentication_number);
				mAutherNumber.setHintTextColor(Color.parseColor("#c0c0c0"));
			} else {
				mAutherNumber.setHint(R.string.authennumber_str);
				mAutherNumber.setHintTextColor(Color.parseColor("#8a8a8a"));
			}
			// Gaining focus clears the number error. Losing it runs checkAuthen, so the error only
			// reflects the length once the user leaves the field.
			if (hasFocus) {
				mAuthenNumberError.setText("");
			} else {
				checkAuthen();
			}
		}
	}
}
