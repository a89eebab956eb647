/*
 * Binds the currently logged-in account to a typed username and password. onCreateView inflates
 * the form once and routes every click and focus change back to this fragment. onClick validates
 * all three fields through checkALLInput, then uses the stored login type to start one of two
 * inherited bind calls with the typed name and password. The two bindSuccess overrides, one per
 * result type, save the new credentials and token through UserStore, clear local data on a worker
 * thread, notify the static callback, pop this screen and finish the host activity.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.RegBindContorl;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.utils.Validator;

public class RegBindFragment extends RegBindContorl {
    protected ImageView mClose;
    protected Button mNext;
    protected View mView;
    protected EditText mConfirmPassword;
    protected EditText mPassword;
    protected EditText mName;
    protected TextView mTitle;
    protected ImageView mLeft;
    protected TextView mErrorConfirm;
    protected TextView mErrorPassword;
    protected TextView mErrorName;
    /**
     * Static, so every instance of this screen shares one callback; each use is guarded by a null
     * check.
     */
    public static HmCallback mCallback;

    public static RegBindFragment newInstance() {
        return new RegBindFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView, so later calls return the same view and the
        // listeners are attached only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_register, null);
            mNext = (Button) mView.findViewById(R.id.next);
            mErrorConfirm = (TextView) mView.findViewById(R.id.error_confirm);
            mConfirmPassword = (EditText) mView.findViewById(R.id.confirm_password);
            mErrorPassword = (TextView) mView.findViewById(R.id.error_password);
            mPassword = (EditText) mView.findViewById(R.id.password);
            mErrorName = (TextView) mView.findViewById(R.id.error_name);
            mName = (EditText) mView.findViewById(R.id.name);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            // This fragment is the click and focus listener for every control, so onClick and
            // onFocusChange branch on the view id.
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.traffic_permit_register);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            mName.setOnFocusChangeListener(this);
            mPassword.setOnFocusChangeListener(this);
            mConfirmPassword.setOnFocusChangeListener(this);
            mNext.setText(R.string.regbind_login);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.next) {
            boolean checkOK = checkALLInput();
            if (checkOK) {
                // The login type picks the bind call: 2 uses the other-login bind and 1 the
                // standard bind. For 0 the user is told the account is already a formal one and
                // nothing is sent; any other value means no account is logged in.
                if (UserStore.getLogingType(getContext()) == 2) {//其他方式登陆账号
                     doOtherBindler(mCallback, mName, mPassword);
                } else if (UserStore.getLogingType(getContext()) == 1) {
                    doBindler(mCallback, mName, mPassword);
                } else if (UserStore.getLogingType(getContext()) == 0) {
                    ToastUtil.getInstance(mActivity).showToast("当前为正式账号");
                } else {
                    ToastUtil.getInstance(mActivity).showToast("当前没有账号登录");
                }
            }
        } else if (id == R.id.close) {
            // Close finishes the host activity instead of popping the back stack, which leaves the
            // whole flow.
            mActivity.finish();
        }
    }

    /**
     * The && chain stops at the first failing field, so only that field's error text and toast
     * appear. The equality test runs only after all three pass the format rules. For example,
     * "abc123" and "abc124" both pass, then differ, so flag becomes false and the mismatch message
     * goes to the confirm error view and a toast.
     */
    private boolean checkALLInput() {
        boolean flag = checkAccount()
                && password()
                && confirmPassword();

        if (flag) {
            if (mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
                flag = true;
            } else {
                flag = false;
                mErrorConfirm.setText(R.string.password_different);
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.password_different), Toast.LENGTH_SHORT).show();
            }
        }


        return flag;
    }

    /**
     * If a field loses focus while empty, its hint switches to the field label in one color; in
     * every other case it shows the format hint in the other color. Gaining focus clears that
     * field's error text, and losing focus re-runs the field's validator, which can also show a
     * toast.
     */
    @Override
    public void onFocusChange(View view, boolean isOnFocus) {
        int id = view.getId();
        if (id == R.id.name) {
            int length = mName.getText().toString().length();
            if (!isOnFocus && length <= 0) {
                mName.setHint(R.string.usersname_user);
                mName.setHintTextColor(Color.parseColor("#8a8a8a"));

            } else {
                mName.setHint(R.string.name_hint);
                mName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }

            if (isOnFocus) {
                mErrorName.setText("");
            } else {
                checkAccount();
            }
        } else if (id == R.id.password) {
            int length = mPassword.getText().toString().length();
            if (!isOnFocus && length <= 0) {
                mPassword.setHint(R.string.keyin_password);
                mPassword.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mPassword.setHint(R.string.password_hint);
                mPassword.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            if (isOnFocus) {
                mErrorPassword.setText("");
            } else {
                password();
            }
        } else if (id == R.id.confirm_password) {

            int length = mConfirmPassword.getText().toString().length();
            if (!isOnFocus && length <= 0) {
                mConfirmPassword.setHint(R.string.sure_password);
                mConfirmPassword.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mConfirmPassword.setHint(R.string.confirm_pwd_hint);
                mConfirmPassword.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            if (isOnFocus) {
                mErrorConfirm.setText("");
            } else {
                confirmPassword();
            }
        }
    }

    /**
     * Each validator sets or clears its own error TextView and shows a toast on failure. It serves
     * both the live feedback in onFocusChange and the final check in checkALLInput.
     */
    private boolean checkAccount() {
        String account = mName.getText().toString();
        if (Validator.isUsername(account)) {
            mErrorName.setText("");
            return true;
        } else {
            mErrorName.setText(mActivity.getResources().getString(R.string.name_hint));
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.name_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private boolean password() {
        String pwd = mPassword.getText().toString();
        if (Validator.isPassword(pwd)) {
            mErrorPassword.setText("");
            return true;
        } else {
            mErrorPassword.setText(mActivity.getResources().getString(R.string.password_hint));
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.password_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Only the confirm field's format is checked here; whether it matches the password is checked
     * in checkALLInput.
     */
    private boolean confirmPassword() {
        String pwd = mConfirmPassword.getText().toString();
        if (Validator.isPassword(pwd)) {
            mErrorConfirm.setText("");
            return true;
        } else {
            mErrorConfirm.setText(mActivity.getResources().getString(R.string.password_hint));
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.password_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Login is first saved with the Config credentials and the quick-user record is deleted; then
     * the typed name and password are saved under the same token. The player is marked formal (0,
     * false, true) and quick-login display is set to 2.
     */
    @Override
    public void bindSuccess(RegisterResult model) {
        UserStore.userALogin(model.token, "", Config.username, Config.password, "0", "0", mActivity);
        UserStore.deleteQuickUserInfo(mActivity);
        UserStore.userALogin(model.token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        UserStore.updateToken(model.token, null, mActivity);
        UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
        UserStore.SetQuickLoginShow(mActivity, 2);
        // The SD-card cleanup runs on its own thread so file deletion does not hold up the UI
        // thread; nothing waits for it before the activity finishes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                SDUtil.deleteDataFromSD();
            }
        }.start();
        ToastUtil.getInstance(mActivity).showToast(getString(R.string.hmaccount_bindsuccess));
        // pop() runs before the callbacks fire; bindAccountSuccess is reported before
        // loginSuccess, both with the new token.
        pop();
        if (mCallback != null) {
            mCallback.bindAccountSuccess(model.token);
            mCallback.loginSuccess(model.token);
        }
        // Player info is written again, this time through getContext(), just before the activity
        // is finished.
        UserStore.setPlayerLoginInfo(getContext(), 0, false, true);//绑定完成正式用户
        mActivity.finish();
    }

    /**
     * Follows the same steps as the other bindSuccess, with these differences: all stored logins
     * are removed through deleteAllLogin after the typed credentials are saved, the callbacks fire
     * before the toast and pop, and a different success string is shown.
     */
    @Override
    public void bindSuccess(HmOtherResult model) {
        UserStore.userALogin(model.token, "", Config.username, Config.password, "0", "0", mActivity);
        Log.i("result.token", "||" + Config.username + "||");
        UserStore.userALogin(model.token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        UserStore.deleteAllLogin(mActivity);
        UserStore.updateToken(model.token, null, mActivity);
        UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
        UserStore.SetQuickLoginShow(mActivity, 2);
        new Thread() {
            @Override
            public void run() {
                super.run();
                SDUtil.deleteDataFromSD();
            }
        }.start();
        if (mCallback != null) {
            mCallback.bindAccountSuccess(model.token);
            mCallback.loginSuccess(model.token);
        }
        ToastUtil.getInstance(mActivity).showToast(getString(R.string.account_bindsuccess));
        pop();
        mActivity.finish();
    }

}
