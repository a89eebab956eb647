/*
 * Runs the first step of password recovery: the user types an account, which must not be empty,
 * and it is sent as "userName" in a resetPassword request. A successful reply clears the error
 * text, tells the static LoginActivity.mCallback, and opens ForgetPwdResultFragment. A server
 * error code is turned into a message for the error tip and passed to the callback as a failure. A
 * network failure only shows a generic toast.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdStep1Fragment extends BaseFragment {
    private View mView;
    private Button mNext;
    private EditText mAccount;
    private TextView mTitle;
    private TextView mErrorTip;
    private ImageView mLeft;
    private ImageView mClose;

    public static ForgetPwdStep1Fragment newInstance() {
        return new ForgetPwdStep1Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView, so returning to this fragment reuses the same
        // widgets and the typed account, and the listeners are attached only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.forget_password_step1, null);
            mNext = (Button) mView.findViewById(R.id.next);
            mErrorTip = (TextView) mView.findViewById(R.id.error_tip);
            mAccount = (EditText) mView.findViewById(R.id.account);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            // The close button is hidden on this page, though its listener is still registered
            // below.
            mClose.setVisibility(View.GONE);
            mTitle.setText(R.string.passgetold_page_title);
            mNext.setOnClickListener(this);
            mClose.setOnClickListener(this);
            mLeft.setOnClickListener(this);
        }
        return mView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.next) {
            // The request is sent only after checkInput passes, so an empty account never reaches
            // the server.
            if (checkInput()) {
                checkAccount();
            }

        } else if (id == R.id.close) {
            mActivity.finish();
        }
    }

    private void checkAccount() {
        // The loading dialog is hidden again in both onNext and onError.
        doShowLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userName", mAccount.getText().toString());
        APIUtil.getUtil().resetPassword(params, new HMSubscriber<BaseResult>() {

            @Override
            public void onNext(BaseResult baseResult) {
                doHideLoadingDialog();
                super.onNext(baseResult);
                try {
                    // Any error value of zero or below counts as success; for example, error 0
                    // takes this branch, while error 3 goes to analysisError for its message.
                    if (baseResult.error <= 0) {
                        // 下一步
                        mErrorTip.setText("");
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.retrievePasswordSuccess();
                        }
                        start(ForgetPwdResultFragment.newInstance());
                    } else {
                        String error = analysisError(baseResult.error, mActivity);
                        mErrorTip.setText(error);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.retrievePasswordFailed(error);
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport failure leaves the error tip unchanged and does not notify
                // mCallback.
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    private boolean checkInput() {
        boolean valid = true;
        String account = mAccount.getText().toString();
        // TextUtils.isEmpty checks only for zero length, so an account made of spaces passes. A
        // valid entry also clears any earlier tip.
        if (TextUtils.isEmpty(account)) {
            valid = false;
            mErrorTip.setText(R.string.account_null_error);
        } else {
            mErrorTip.setText("");
        }
        return valid;
    }
}
