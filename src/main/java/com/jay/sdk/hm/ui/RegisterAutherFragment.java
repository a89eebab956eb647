/*
 * Shows a real-name verification form (name and ID number) and sends it to the server together
 * with the saved token. On a success code it notifies the static mCallback, stores login info
 * through UserStore and finishes the host activity. On an error code or a network failure it shows
 * a toast and opens OnlyAutherFragment. Focus changes swap the field hints and check the length of
 * the ID number.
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

public class RegisterAutherFragment extends BaseFragment {


    /**
     * Inflated once and kept, so later onCreateView calls, for example after returning from the
     * back stack, reuse the same views and the text already typed.
     */
    protected View mView;

    protected TextView mAuthenNumberError;

    protected TextView mTitle;

    protected ImageView mLeft;

    protected EditText mAutherNumber;

    protected Button mNext;

    protected EditText mAutherName;

    protected ImageView mClose;

    /**
     * Static, so every instance shares it, and it must be set from outside before a result
     * arrives. The success branch calls it without a null check; the failure branch checks it
     * first.
     */
    public static HmCallback mCallback;

    public static RegisterAutherFragment newInstance() {
        return new RegisterAutherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_authentica, null);
            mNext = (Button) mView.findViewById(R.id.log_reg);
            mAutherName = (EditText) mView.findViewById(R.id.authentication_name);
            mAutherNumber = (EditText) mView.findViewById(R.id.authentication_number);
            mAuthenNumberError = (TextView) mView.findViewById(R.id.authen_number_error);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            // The close button is hidden, so the close branch of onClick runs only if the button
            // is made visible elsewhere.
            mClose.setVisibility(View.GONE);
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.traffic_permit_register);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            // Both fields send focus events to onFocusChange, which tells them apart by view id.
            mAutherName.setOnFocusChangeListener(this);
            mAutherNumber.setOnFocusChangeListener(this);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            //返回
            getFragmentManager().popBackStack();
        } else if (id == R.id.log_reg) {
            doRegister();
        } else if (id == R.id.close) {
            //关闭
            mActivity.finish();
        }
    }

    /**
     * Protected hook that subclasses can override; here it only forwards to the verification
     * request.
     */
    protected void doRegister() {
        doDentityVerifica();
    }

    //身份验证结果
    protected void doDentityVerifica() {
        // The loading dialog is shown before the request and hidden in both onNext and onError.
        doShowLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // The request carries the stored session token plus the raw field text, which is not
        // trimmed.
        params.put("token", UserStore.getToken(mActivity));
        params.put("idCard", mAutherNumber.getText().toString());
        params.put("realname", mAutherName.getText().toString());
        APIUtil.getUtil().DentityVerificaReg(params, new HMSubscriber<AuthenticaVerifyResult>() {
            @Override public void onNext(AuthenticaVerifyResult verifyResult) {
                doHideLoadingDialog();
                super.onNext(verifyResult);
                try {
                    // Any error value of zero or below counts as success; for example, 0 and -1
                    // both take this branch.
                    if (verifyResult.error <= 0) {
                        mCallback.autherVerificaSuccess();
                        // Stores the same login-info values that RegisterFragment stores when
                        // dentity_verification is "1".
                        UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
                        mActivity.finish();
                    } else {
                        // The three listed codes show a fixed retry toast, and any other code
                        // shows the text analysisError returns. Every branch then opens
                        // OnlyAutherFragment.
                        switch (verifyResult.error) {
                            case 21202: {
                                String errorMsg = analysisError(verifyResult.error, mActivity);
                                ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证");
                                start(OnlyAutherFragment.newInstance());
                                break;
                            }
                            case 21003: {
                                String errorMsg = analysisError(verifyResult.error, mActivity);

                                ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证");
                                start(OnlyAutherFragment.newInstance());
                                break;
                            }
                            case 31004: {
                                String errorMsg = analysisError(verifyResult.error, mActivity);
                                ToastUtil.getInstance(mActivity).showToast("验证不通过重新验证");
                                start(OnlyAutherFragment.newInstance());
                                break;
                            }
                            default: {
                                String errorMsg = analysisError(verifyResult.error, mActivity);
                                ToastUtil.getInstance(mActivity).showToast(errorMsg);
                                start(OnlyAutherFragment.newInstance());
                                break;
                            }
                        }
                        // The failure callback runs after the switch to OnlyAutherFragment has
                        // been started.
                        if (null != mCallback) {
                            mCallback.autherVerificaFailed();
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }

            // On a transport failure the dialog is hidden, a generic toast is shown and the user
            // goes to OnlyAutherFragment, as with a rejected code. mCallback is not told.
            @Override public void onError(Throwable e) {

                super.onError(e);
                doHideLoadingDialog();

                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
                start(OnlyAutherFragment.newInstance());
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.authentication_name) {
            int size = mAutherName.getText().toString().length();
            // An empty field that loses focus gets the darker #8a8a8a prompt hint; in every other
            // case it gets the lighter #c0c0c0 hint. For example, leaving the name field blank
            // shows authenname_str in dark grey.
            if (!hasFocus && size <= 0) {
                mAutherName.setHint(R.string.authenname_str);
                mAutherName.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAutherName.setHint(R.string.authentication_name);
                mAutherName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
        } else if (id == R.id.authentication_number) {
            int size = mAutherNumber.getText().toString().length();
            if (!hasFocus && size <= 0) {
                mAutherNumber.setHint(R.string.authennumber_str);
                mAutherNumber.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAutherNumber.setHint(R.string.authentication_number);
                mAutherNumber.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            // Focusing the ID field clears the old error, and leaving it runs checkAuthen again.
            if (hasFocus) {
                mAuthenNumberError.setText("");
            } else {
                checkAuthen();
            }
        }
    }

    // 检测身份证号
    private boolean checkAuthen() {
        // Checks only that the text has exactly 18 characters, not which characters they are. For
        // example, 17 digits set the message and return false, while any 18 characters pass.
        boolean iscorrect = true;
        String idNumber = mAutherNumber.getText().toString();
        if (idNumber.length() == 18) {
            mAuthenNumberError.setText("");
        } else {
            mAuthenNumberError.setText("请输入正常长度的居民身份证");
            iscorrect = false;
        }

        return iscorrect;
    }

}
