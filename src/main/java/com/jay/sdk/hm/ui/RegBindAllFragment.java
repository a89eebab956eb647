/*
 * Turns the current login into a permanent account from a typed account name and password, with
 * real-name and ID-number fields alongside. The name and password are validated when their field
 * loses focus and again when Next is pressed. On Next, the stored login type decides whether
 * doOtherBindler or doBindler (both inherited) is called with the shared static callback and all
 * four fields; other types only show a toast. The two bindSuccess overrides rewrite the stored
 * credentials and token, clear cached SD data on a background thread, notify mCallback and finish
 * the activity.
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
import com.jay.sdk.hm.control.RegBindAllContorl;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.utils.Validator;

public class RegBindAllFragment extends RegBindAllContorl {

    protected Button mNext;
    protected ImageView mClose, mLeft;
    protected EditText mName, mPassword, mAuthenName, mAuthenNumber;
    //用于注册、绑定、登录结果的回调
    public static HmCallback mCallback;
    protected TextView mErrorPassword, mTitle, mErrorConfirm, mErrorName;
    protected View mView;

    public static RegBindAllFragment newInstance() {
        return new RegBindAllFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls return the same view with its
        // typed text intact, so listeners are attached once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_register_b, null);

            mNext = (Button) mView.findViewById(R.id.next);
            mErrorConfirm = (TextView) mView.findViewById(R.id.error_confirm);
            mErrorPassword = (TextView) mView.findViewById(R.id.error_password);
            mPassword = (EditText) mView.findViewById(R.id.password);

            mErrorName = (TextView) mView.findViewById(R.id.error_name);
            mName = (EditText) mView.findViewById(R.id.name);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            mAuthenNumber = (EditText) mView.findViewById(R.id.authentication_number);
            mAuthenName = (EditText) mView.findViewById(R.id.authentication_name);

            // The fragment is the listener for both clicks and focus changes, and onClick and
            // onFocusChange tell the views apart by id.
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.traffic_permit_register);

            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            mName.setOnFocusChangeListener(this);

            mPassword.setOnFocusChangeListener(this);
            mAuthenNumber.setOnFocusChangeListener(this);
            mAuthenName.setOnFocusChangeListener(this);

            mNext.setText(R.string.regiestlogin_page_title);
        }

        return mView;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (i == R.id.next) {
            if (checkALLInput()) {

                //根据当前登录类型调用对应的绑定方法
                if (UserStore.getLogingType(getContext()) == 2) {
                    doOtherBindler(mCallback, mName, mPassword, mAuthenName, mAuthenNumber);
                } else if (UserStore.getLogingType(getContext()) == 1) {
                    doBindler(mCallback, mName, mPassword, mAuthenName, mAuthenNumber);
                } else if (UserStore.getLogingType(getContext()) == 0) {

                    ToastUtil.getInstance(mActivity).showToast(getString(R.string.nowlogin_hmaccount));
                } else {

                    ToastUtil.getInstance(mActivity).showToast(getString(R.string.now_no_login_account));
                }
            }
        } else if (i == R.id.close) {
            mActivity.finish();
        }
    }

    /**
     * Because of the short-circuit, an invalid account stops the password check. With a bad name
     * and a bad password, only the name error and its toast appear.
     */
    private boolean checkALLInput() {
        boolean res = true;

        if (!checkAccount() || !password()) {
            res = false;
        }

        return res;
    }


    /**
     * Returns whether Validator accepts the password, clearing the error text when it does. When
     * it does not, the error text is set and a toast is shown, and this also happens each time the
     * field loses focus.
     */
    private boolean password() {
        boolean res = true;
        String password = mPassword.getText().toString();

        if (Validator.isPassword(password)) {
            mErrorPassword.setText("");
        } else {
            res = false;
            mErrorPassword.setText(mActivity.getResources().getString(R.string.password_hint));
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.password_hint), Toast.LENGTH_SHORT).show();

        }

        return res;
    }

    /**
     * Same pattern as password() for the account name: clear the error when valid, otherwise set
     * the error text, show a toast and return false.
     */
    private boolean checkAccount() {
        boolean res = true;
        String account = mName.getText().toString();

        if (Validator.isUsername(account)) {
            mErrorName.setText("");
        } else {
            res = false;
            mErrorName.setText(mActivity.getResources().getString(R.string.name_hint));
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.name_hint), Toast.LENGTH_SHORT).show();

        }
        return res;
    }

    /**
     * For every field, an empty field that has lost focus shows a short hint in darker grey
     * (#8a8a8a). Otherwise, the format hint is shown in lighter grey (#c0c0c0).
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int i = view.getId();

        if (i == R.id.name) {

            if (mName.getText().toString().length() <= 0 && !hasFocus) {
                mName.setHint(R.string.usersname_user);
                mName.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mName.setHint(R.string.name_hint);
                mName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            // Gaining focus clears the error, and losing focus validates again. The two
            // authentication fields only switch hints; they are checked neither here nor in
            // checkALLInput.
            if (hasFocus) {
                mErrorName.setText("");
            } else {
                checkAccount();


            }
        } else if (i == R.id.password) {
            if (mPassword.getText().toString().length() <= 0 && !hasFocus) {
                mPassword.setHint(R.string.keyin_password);
                mPassword.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mPassword.setHint(R.string.password_hint);
                mPassword.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            if (hasFocus) {
                mErrorPassword.setText("");
            } else {
                password();


            }
        } else if (i == R.id.authentication_name) {
            if (mAuthenName.getText().toString().length() <= 0 && !hasFocus) {
                mAuthenName.setHint("真实姓名");
                mAuthenName.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAuthenName.setHint(R.string.authentication_name);
                mAuthenName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }

        } else if (i == R.id.authentication_number) {
            if (mAuthenNumber.getText().toString().length() <= 0 && !hasFocus) {
                mAuthenNumber.setHint("身份证号");
                mAuthenNumber.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAuthenNumber.setHint(R.string.authentication_number);
                mAuthenNumber.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
        }

    }


    /**
     * Reports registration, stores the typed name and password with the new token, then reports
     * the bind. Unlike bindSuccess, it neither pops nor finishes the activity.
     */
    protected void registerSuccess(RegisterResult result) {
        if (mCallback != null) {
            mCallback.registerSuccess(result.token);
        }

        //存储账号密码
        UserStore.userALogin(result.token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();

        if (mCallback != null) {
            mCallback.bindAccountSuccess(result.token);
        }


    }

    //绑定成功
    @Override
    public void bindSuccess(RegisterResult result) {
        // The typed credentials are written after deleteQuickUserInfo, so they are the last
        // credentials stored with this token.
        UserStore.userALogin(result.token, "", Config.username, Config.password, "0", "0", mActivity);
        UserStore.deleteQuickUserInfo(mActivity);
        //用绑定后的账号密码重新存入本地
        UserStore.userALogin(result.token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);


        UserStore.updateToken(result.token, null, mActivity);


        // Also called again with getContext() just before finish().
        UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
        UserStore.SetQuickLoginShow(mActivity, 2);


        //绑定成功后删除SD卡上的缓存数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtil.deleteDataFromSD();
            }
        }).start();

        ToastUtil.getInstance(mActivity).showToast("正式账号绑定成功");
        // Pop comes before the callbacks, and finish() comes last.
        pop();
        //绑定成功后回调绑定和登录
        if (mCallback != null) {
            mCallback.bindAccountSuccess(result.token);
            mCallback.loginSuccess(result.token);
        }
        UserStore.setPlayerLoginInfo(getContext(), 0, false, true);
        mActivity.finish();
    }

    //账号绑定成功
    @Override
    public void bindSuccess(HmOtherResult result) {
        // Unlike the RegisterResult overload, deleteAllLogin runs after the typed credentials are
        // stored, and the callbacks fire before the toast and pop.
        UserStore.userALogin(result.token, "", Config.username, Config.password, "0", "0", mActivity);
        Log.i("result.token", Config.username + "||");

        //用绑定后的账号密码重新存入本地
        UserStore.userALogin(result.token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        //删除快速账号和三合一账号
        UserStore.deleteAllLogin(mActivity);

        //根据最新的token更新本地凭证
        UserStore.updateToken(result.token, null, mActivity);


        UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
        UserStore.SetQuickLoginShow(mActivity, 2);


        //绑定成功后删除SD卡上的缓存数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtil.deleteDataFromSD();
            }
        }).start();
        if (mCallback != null) {
            mCallback.bindAccountSuccess(result.token);
            mCallback.loginSuccess(result.token);
        }


        ToastUtil.getInstance(mActivity).showToast("账号绑定成功");
        pop();
        mActivity.finish();
    }
}
