/*
 * Runs the change-password form, with old, new and confirm fields that each have their own error
 * line. Each field is checked with Validator.isPassword when it loses focus and its error is
 * cleared when it gains focus. Confirm checks all three again plus a match test before it calls
 * the inherited updateUser with the new and old passwords.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.control.ChangePwdControl;
import com.jay.sdk.hm.utils.Validator;

/**
 * The base class supplies updateUser and the click and focus listener types this fragment uses.
 */
public class ChangePwdFragment extends ChangePwdControl {

    private TextView mTitle;
    private TextView mErrorConfirmPwd;
    private TextView mErrorNewPwd;
    private TextView mErrorPassword;

    private ImageView mLeft;
    private ImageView mClose;

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    private View mView;
    private Button mConfirm;

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once. A repeat onCreateView returns the same view,
        // so typed text and error lines are kept.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_change_password, null);

            mConfirm = (Button) mView.findViewById(R.id.confirm);

            mErrorConfirmPwd = (TextView) mView.findViewById(R.id.error_confirm_pwd);

            mConfirmPassword = (EditText) mView.findViewById(R.id.confirm_password);

            mErrorNewPwd = (TextView) mView.findViewById(R.id.error_new_pwd);

            mNewPassword = (EditText) mView.findViewById(R.id.new_password);

            mErrorPassword = (TextView) mView.findViewById(R.id.error_password);

            mOldPassword = (EditText) mView.findViewById(R.id.old_password);

            mTitle = (TextView) mView.findViewById(R.id.title);

            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);

            mTitle.setText(R.string.chanpass_page_title);
            // The close listener below is still attached, but the hidden icon cannot be tapped, so
            // in practice only the left arrow navigates and it pops back to the previous fragment.
            mClose.setVisibility(View.GONE); // 隐藏右边的x

            mLeft.setOnClickListener(this);
            mClose.setOnClickListener(this);

            mConfirm.setOnClickListener(this);

            mOldPassword.setOnFocusChangeListener(this);
            mNewPassword.setOnFocusChangeListener(this);
            mConfirmPassword.setOnFocusChangeListener(this);

        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.confirm) {
            if (checkAllInput()) {
                // Passwords are sent only after checkAllInput passes, with the new password first
                // and the old one second.
                updateUser(mNewPassword, mOldPassword);
            }
        } else if (id == R.id.close) {
            mActivity.finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.old_password) {
            int length = mOldPassword.getText().toString().length();
            // An empty field that has lost focus shows its label ("old password") in blue. A
            // focused or filled field shows the password-rule hint in light grey instead.
            if (!hasFocus && length <= 0) {
                mOldPassword.setHint(R.string.old_password);
                mOldPassword.setHintTextColor(Color.parseColor("#26a3e5"));
            } else {
                mOldPassword.setHint(R.string.password_hint);
                mOldPassword.setHintTextColor(Color.parseColor("#c0c0c0"));
            }

            // Gaining focus clears this field's error so the user can retype. Losing focus runs
            // the validator at once, so mistakes show before confirm is tapped.
            if (hasFocus) {
                mErrorPassword.setText("");
            } else {
                oldPassword();
            }
        } else if (id == R.id.new_password) {
            int length = mNewPassword.getText().toString().length();
            if (!hasFocus && length <= 0) {
                mNewPassword.setHint(R.string.new_password);
                mNewPassword.setHintTextColor(Color.parseColor("#26a3e5"));
            } else {
                mNewPassword.setHint(R.string.password_hint);
                mNewPassword.setHintTextColor(Color.parseColor("#c0c0c0"));
            }

            if (hasFocus) {
                mErrorNewPwd.setText("");
            } else {
                newPassword();
            }
        } else if (id == R.id.confirm_password) {
            int length = mConfirmPassword.getText().toString().length();
            if (!hasFocus && length <= 0) {
                mConfirmPassword.setHint(R.string.sure_password);
                mConfirmPassword.setHintTextColor(Color.parseColor("#26a3e5"));
            } else {
                mConfirmPassword.setHint(R.string.confirm_pwd_hint);
                mConfirmPassword.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            if (hasFocus) {
                mErrorConfirmPwd.setText("");
            } else {
                confirmPassword();
            }
        }
    }

    /**
     * The && stops at the first invalid field, so a bad old password leaves the new and confirm
     * errors as they were. Only when all three pass is the match checked: new "abc123" with
     * confirm "abc124" sets password_different and returns false.
     */
    private boolean checkAllInput() {
        boolean flag = oldPassword() && newPassword() && confirmPassword();
        if (flag) {
            String newPwd = mNewPassword.getText().toString();
            String confirmPwd = mConfirmPassword.getText().toString();
            if (newPwd.equals(confirmPwd)) {
                flag = true;
            } else {
                flag = false;
                mErrorConfirmPwd.setText(R.string.password_different);
            }
        }
        return flag;
    }

    private boolean oldPassword() {
        String password = mOldPassword.getText().toString();
        boolean flag;
        if (Validator.isPassword(password)) {
            mErrorPassword.setText("");
            flag = true;
        } else {
            // The password-rule hint text is reused as the error message, so the error repeats the
            // rule the field failed.
            mErrorPassword.setText(mActivity.getResources().getString(R.string.password_hint));
            flag = false;
        }
        return flag;
    }

    private boolean newPassword() {
        String password = mNewPassword.getText().toString();
        boolean flag;
        if (Validator.isPassword(password)) {
            mErrorNewPwd.setText("");
            flag = true;
        } else {
            mErrorNewPwd.setText(mActivity.getResources().getString(R.string.password_hint));
            flag = false;
        }
        return flag;
    }

    private boolean confirmPassword() {
        String password = mConfirmPassword.getText().toString();
        boolean flag;
        if (Validator.isPassword(password)) {
            mErrorConfirmPwd.setText("");
            flag = true;
        } else {
            mErrorConfirmPwd.setText(mActivity.getResources().getString(R.string.password_hint));
            flag = false;
        }
        return flag;
    }
}
