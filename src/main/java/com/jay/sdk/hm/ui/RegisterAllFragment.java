/*
 * Collects a username, password, real name and ID number and registers a new formal account.
 * onClick runs checkALLInput, which validates name and password and copies them into the static
 * Config fields; doRegister then posts the form through APIUtil.register. On success,
 * registerSuccess saves the token, notifies the static callback and requests the profile through
 * fetchUserInfo. That handler's userInfoSuccess stores the profile JSON, shows a welcome toast and
 * sets player login state from the returned flags. Error codes become toasts; code 21203 sends the
 * user to the login screen.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.utils.Validator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RegisterAllFragment extends BaseFragment {
    protected ImageView mClose;
    protected Button mNext;
    protected View mView;
    protected EditText mPassword;
    protected EditText mName;
    protected TextView mTitle;
    protected ImageView mLeft;
    protected TextView mErrorConfirm;
    protected TextView mErrorPassword;
    protected TextView mErrorName;
    protected EditText mAuthenNumber;
    protected EditText mAuthenName;
    /**
     * Static, so every instance shares one callback; each use is null-checked.
     */
    public static HmCallback mCallback;

    public static RegisterAllFragment newInstance() {
        return new RegisterAllFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is inflated and wired only on the first call; later calls return the cached view.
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
            // The close button is hidden, so the back (left) button is the visible way out, though
            // its click listener is still attached.
            mClose.setVisibility(View.GONE);
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.traffic_permit_register);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            mName.setOnFocusChangeListener(this);
            mPassword.setOnFocusChangeListener(this);
            mAuthenNumber.setOnFocusChangeListener(this);
            mAuthenName.setOnFocusChangeListener(this);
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
                doRegister();
            }
        } else if (id == R.id.close) {
            mActivity.finish();
        }
    }

    /**
     * Config.username and Config.password are overwritten with the typed values before the
     * request. Other code that reads Config, such as the bind screen's bindSuccess, therefore sees
     * the latest attempt's credentials. The map carries the game id, server type, the typed
     * fields, and isIdentification fixed at "1".
     */
    protected void doRegister() {
        Config.password = mPassword.getText().toString();
        Config.username = mName.getText().toString();
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("appId", Config.GAME_ID);
        map.put("userName", Config.username);
        map.put("password", Config.password);
        map.put("appServerType", Config.ServerType);
        map.put("realname", mAuthenName.getText().toString());
        map.put("idCard", mAuthenNumber.getText().toString());
        map.put("isIdentification","1");
        APIUtil.getUtil().register(map, new HMSubscriber<RegisterResult>() {
            @Override
            public void onNext(RegisterResult result) {
                doHideLoadingDialog();
                super.onNext(result);
                try {

                    // An error value of zero or below counts as success; positive values are
                    // server error codes.
                    if (result.error <= 0) {
                        registerSuccess(result);
                    } else {
                        switch (result.error) {
                            // For 21203 the shown message says registration succeeded but login
                            // failed and asks the user to log in again. The user is sent to
                            // LoginFragment and no callback fires.
                            case 21203:
                                String errorMsg = "注册成功,登录失败重新登录";
                                ToastUtil.getInstance(mActivity).showToast(errorMsg);
                                start(LoginFragment.newInstance());
                                break;
                            // Any other code is turned into text by analysisError, shown, and
                            // passed to registerFailed.
                            default:
                                errorMsg = analysisError(result.error, mActivity);
                                ToastUtil.getInstance(mActivity).showToast(errorMsg);
                                if (mCallback != null) {
                                    mCallback.registerFailed(errorMsg);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    /**
     * If the name fails, password() is not run, so at most one toast shows. The Config fields are
     * written whether or not validation passes. Real name and ID number are not checked here and
     * are sent as typed.
     */
    private boolean checkALLInput() {
        boolean flag = checkAccount()
                && password();
        Config.password = mPassword.getText().toString();
        Config.username = mName.getText().toString();


        return flag;
    }

    /**
     * Name and password swap hints and run their validators on blur. The two identification fields
     * only switch between a literal label when left empty and a resource hint otherwise; they get
     * no validation or error text.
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
        } else if (id == R.id.authentication_name) {
            int length = mAuthenName.getText().toString().length();
            if (!isOnFocus && length <= 0) {
                mAuthenName.setHint("真实姓名");
                mAuthenName.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAuthenName.setHint(R.string.authentication_name);
                mAuthenName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
        } else if (id == R.id.authentication_number) {
            int length = mAuthenNumber.getText().toString().length();
            if (!isOnFocus && length <= 0) {
                mAuthenNumber.setHint("身份证号");
                mAuthenNumber.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAuthenNumber.setHint(R.string.authentication_number);
                mAuthenNumber.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
        }
    }

    /**
     * Same contract as the bind screen's validators, but the toast goes through ToastUtil instead
     * of Toast.
     */
    private boolean checkAccount() {
        String account = mName.getText().toString();
        if (Validator.isUsername(account)) {
            mErrorName.setText("");
            return true;
        } else {
            mErrorName.setText(mActivity.getResources().getString(R.string.name_hint));
            ToastUtil.getInstance(mActivity).showToast(mActivity.getResources().getString(R.string.name_hint));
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
            ToastUtil.getInstance(mActivity).showToast(mActivity.getResources().getString(R.string.password_hint));
            return false;
        }
    }

    /**
     * Order: registerSuccess fires first, then the typed credentials are saved with the token and
     * "0" flags and the player is marked formal (0, false, true). Next the profile request is
     * sent, bindAccountSuccess reports the same token, and the activity is finished.
     */
    protected void registerSuccess(RegisterResult result) {
        if (mCallback != null) {
            mCallback.registerSuccess(result.token);
        }

        UserStore.userALogin(result.token, "", mName.getText().toString(), mPassword.getText().toString(), "0", "0", mActivity);
        Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();
        UserStore.setPlayerLoginInfo(getContext(), 0, false, true);//注册完成一定是正式用户
        fetchUserInfo(result.token);

        if (mCallback != null) {
            mCallback.bindAccountSuccess(result.token);
        }
        mActivity.finish();
    }

    /**
     * The body is read as a raw string and parsed with Gson into UserInfoResult. The string is
     * kept so userInfoSuccess can store the exact JSON. A positive error code produces a toast and
     * loginFailed; errors while reading or parsing are caught and only logged.
     */
    private void fetchUserInfo(final String token) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                doHideLoadingDialog();
                super.onNext(response);

                try {
                    String value = response.body().string();
                    UserInfoResult result = new Gson().fromJson(value, UserInfoResult.class);
                    if (result.error <= 0) {
                        userInfoSuccess(token, result, value);
                    } else {
                        String errorMsg = analysisError(result.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (mCallback != null) {
                            mCallback.loginFailed(errorMsg);
                        }
                    }

                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    /**
     * Saves the login again, now with the server's uuid, have_bind_email and quick_reg values, and
     * stores the full JSON. The welcome text is the typed name, a space, then the welcome string.
     */
    private void userInfoSuccess(String token, UserInfoResult result, String value) {
        UserStore.userALogin(token, result.uuid, mName.getText().toString(), mPassword.getText().toString(), result.have_bind_email, result.quick_reg, mActivity);
        UserStore.setUserInfo(mActivity, value);

        String lstr = mActivity.getResources().getString(R.string.welcome_loging);
        lstr = mName.getText().toString() + " " + lstr;
        // On API 24 (N) and above the shared ToastUtil is used; below that a LoginToast is built
        // on the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(lstr);
        } else {
            LoginToast.MakeText(mActivity.getApplicationContext(), lstr).show();
        }
        if (mCallback != null) {
            mCallback.loginSuccess(token);
        }
        // Only loginType "0" changes player state. quick_reg "1" gives (-1, false, false);
        // otherwise dentity_verification "1" gives (0, false, true); anything else gives (0,
        // false, false). For example, quick_reg "0" with dentity_verification "1" gives (0, false,
        // true). Other loginType values keep the state set in registerSuccess.
        if ("0".equals(result.loginType)) {
            if ("1".equals(result.quick_reg)) {//没有成功绑定账号，
                UserStore.setPlayerLoginInfo(mActivity, -1, false, false);
            } else if ("1".equals(result.dentity_verification)) {
                UserStore.setPlayerLoginInfo(mActivity, 0, false, true);//开启实名认证
            } else {
                UserStore.setPlayerLoginInfo(mActivity, 0, false, false);
            }
        }
        mActivity.finish();
    }
}
