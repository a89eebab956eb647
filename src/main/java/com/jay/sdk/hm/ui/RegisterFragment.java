/*
 * Collects a username, a password and its confirmation, validates them with Validator, and
 * registers through APIUtil using values copied into static Config fields. After a successful
 * registration it stores the credentials with UserStore and fetches user info with the returned
 * token. It parses that raw JSON with Gson, stores it, shows a welcome toast, reports to
 * LoginActivity.mCallback and finishes the activity. Error code 21203 sends the user to
 * LoginFragment, and other failures are reported through toasts and the callback. The order
 * matters: checkALLInput writes Config.username and Config.password before doRegister reads them.
 */
package com.jay.sdk.hm.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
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

public class RegisterFragment extends BaseFragment {

    /**
     * Inflated once and reused across onCreateView calls, so the typed values survive a trip
     * through the back stack.
     */
    protected View mView;

    protected TextView mErrorName;

    protected Button mNext;

    protected TextView mErrorConfirm;

    protected EditText mConfirmPassword;

    protected EditText mPassword;

    protected TextView mErrorPassword;

    protected EditText mName;

    protected TextView mTitle;

    protected ImageView mLeft;

    protected ImageView mClose;


    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mView) {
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
            // The close button is hidden, so the close branch in onClick is not reached unless the
            // button is shown elsewhere.
            mClose.setVisibility(View.GONE);
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.traffic_permit_register);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            mName.setOnFocusChangeListener(this);
            mPassword.setOnFocusChangeListener(this);
            mConfirmPassword.setOnFocusChangeListener(this);
            // Sets the button label in code, replacing whatever text the layout gives it.
            mNext.setText(R.string.regbind_login);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            //返回
            getFragmentManager().popBackStack();
        } else if (id == R.id.next) {
            // The request is sent only when all three field checks and the password equality check
            // pass.
            if(checkALLInput()){
                doRegister();
            }
        } else if (id == R.id.close) {
            //关闭
            mActivity.finish();
        }
    }

    protected void doRegister() {
        // Shown here and hidden when the registration response arrives. On success, fetchUserInfo
        // runs its request without re-showing the dialog and hides it again when that request
        // finishes.
        doShowLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // Username and password come from Config, which checkALLInput fills just before this call.
        // isIdentification is always sent as "0".
        params.put("appId", Config.GAME_ID);
        params.put("userName", Config.username);
        params.put("password", Config.password);
        params.put("appServerType", Config.ServerType);
        params.put("isIdentification", "0");
        APIUtil.getUtil().register(params, new HMSubscriber<RegisterResult>() {
            @Override public void onNext(RegisterResult registerResult) {
                doHideLoadingDialog();
                super.onNext(registerResult);
                try {
                    // Zero or a negative error value means success and starts the user-info fetch.
                    if (registerResult.error <= 0) {
                        registerSuccess(registerResult);
                    } else {
                        switch (registerResult.error) {
                            //注册成功但登录失败，转到登录界面
                            case 21203: {
                                String errorMsg = "注册成功,登录失败需要重新登录";
                                ToastUtil.getInstance(mActivity).showToast(errorMsg);
                                start(LoginFragment.newInstance());
                                break;
                            }
                            // Any other code shows the text analysisError returns and passes it to
                            // registerFailed when LoginActivity.mCallback is set. The user stays
                            // on the form.
                            default: {
                                String errorMsg = analysisError(registerResult.error, mActivity);
                                ToastUtil.getInstance(mActivity).showToast(errorMsg);

                                if(null != LoginActivity.mCallback){
                                    LoginActivity.mCallback.registerFailed(errorMsg);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                }
            }

            // On a transport failure only a toast is shown. No callback runs and the form stays
            // open.
            @Override public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    private boolean checkALLInput() {
        // The && stops at the first failure. If the name is invalid, the password checks do not
        // run and their error labels keep their earlier text.
        boolean isCorrect = checkAccount() && password() && confirmPassword();
        if(isCorrect){
            // Equality is checked only after all three fields pass on their own. A mismatch writes
            // password_different to the confirm error label.
            if (mPassword.getText().toString()
                    .equals(mConfirmPassword.getText().toString())) {
                isCorrect = true;
            } else {
                isCorrect = false;
                mErrorConfirm.setText(R.string.password_different);
            }
        }
        // Runs even when validation fails, so Config always holds the latest field text;
        // doRegister sends these values.
        Config.password = mPassword.getText().toString();
        Config.username = mName.getText().toString();
        return isCorrect;
    }






    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.name) {
            int size = mName.getText().toString().length();
            // An empty field that loses focus shows the darker #8a8a8a prompt hint; otherwise the
            // lighter #c0c0c0 hint is used. The password fields follow the same pattern.
            if (!hasFocus && size <= 0) {
                mName.setHint(R.string.usersname_user);
                mName.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mName.setHint(R.string.name_hint);
                mName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            // Focusing a field clears its error label, and losing focus validates it again. The
            // returned boolean is not needed here.
            if (hasFocus) {
                mErrorName.setText("");
            } else {
                checkAccount();
            }
        } else if (id == R.id.password) {
            int size = mPassword.getText().toString().length();
            if (!hasFocus && size <= 0) {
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
        } else if (id == R.id.confirm_password) {
            int size = mConfirmPassword.getText().toString().length();
            if (!hasFocus && size <= 0) {
                mConfirmPassword.setHint(R.string.sure_password);
                mConfirmPassword.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mConfirmPassword.setHint(R.string.confirm_pwd_hint);
                mConfirmPassword.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
            if (hasFocus) {
                mErrorConfirm.setText("");
            } else {
                confirmPassword();
            }
        }
    }

    // 检测账号
    private boolean checkAccount() {
        boolean iscorrect = true;
        String account = mName.getText().toString();
        if (Validator.isUsername(account)) {
            mErrorName.setText("");
            iscorrect = true;
        } else {
            // The error text reuses the name_hint string, so the error repeats the input rule.
            mErrorName.setText(mActivity.getResources().getString(R.string.name_hint));
            iscorrect = false;
        }
        return iscorrect;
    }

    private boolean password() {
        boolean iscorrect = true;
        String pwd = mPassword.getText().toString();
        if (Validator.isPassword(pwd)) {
            mErrorPassword.setText("");
            iscorrect = true;
        } else {
            mErrorPassword.setText(mActivity.getResources().getString(R.string.password_hint));
            iscorrect = false;
        }

        return iscorrect;
    }


    private boolean confirmPassword() {
        boolean iscorrect = true;
        String pwd = mConfirmPassword.getText().toString();
        // The confirmation field uses the same Validator rule as the password; whether the two
        // match is checked only in checkALLInput.
        if (Validator.isPassword(pwd)) {
            mErrorConfirm.setText("");
            iscorrect = true;
        } else {
            mErrorConfirm.setText(mActivity.getResources().getString(R.string.password_hint));
            iscorrect = false;
        }

        return iscorrect;
    }

    protected void registerSuccess(RegisterResult result) {

        // registerSuccess is reported with the new token before the user-info fetch, so it fires
        // even if that fetch later fails.
        if(null != LoginActivity.mCallback){
            LoginActivity.mCallback.registerSuccess(result.token);
        }
        // The first save uses the Config credentials and "0" for both trailing flags.
        // userInfoSuccess later saves again with the values from the server.
        UserStore.userALogin(result.token, result.uuid, Config.username,
                Config.password, "0", "0", mActivity);

        fetchUserInfo(result.token);

    }

    private void fetchUserInfo(final String token) {


        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        // Asks for the raw response body so that the same JSON string can be parsed here and also
        // stored unchanged by UserStore.setUserInfo.
        APIUtil.getUtil().GetUserInfoReg(params, new HMSubscriber<Response<ResponseBody>>() {

            @Override public void onNext(Response<ResponseBody> response) {
                doHideLoadingDialog();
                super.onNext(response);
                try {
                    // The body is read once into a string, which is then used for both parsing and
                    // storage.
                    String result = response.body().string();
                    Gson gson = new Gson();
                    UserInfoResult userInfoResult = gson.fromJson(result, UserInfoResult.class);
                    if (userInfoResult.error <= 0) {
                        userInfoSuccess(token, userInfoResult, result);
                    } else {
                        String errorMsg = analysisError(userInfoResult.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if(null != LoginActivity.mCallback){
                            LoginActivity.mCallback.loginFailed(errorMsg);
                        }
                    }

                } catch (Exception e) {
                    HMLog.printStackTrace(e);
                    String errorMsg = mActivity.getString(R.string.error_00000);
                    ToastUtil.getInstance(mActivity).showToast(errorMsg);
                    if(null != LoginActivity.mCallback){
                        LoginActivity.mCallback.loginFailed(errorMsg);
                    }
                }

            }

            // Registration has already been saved and reported at this point; a failure of this
            // request only shows a toast, with no loginFailed callback.
            @Override public void onError(Throwable e) {
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    private void userInfoSuccess(String token, UserInfoResult result, String value) {
        // The credentials are read from the fields again; checkALLInput copied the same text into
        // Config.
        UserStore.userALogin(token, result.uuid, mName.getText().toString(),
                mPassword.getText().toString(), result.have_bind_email,
                result.quick_reg, mActivity);
        UserStore.setUserInfo(mActivity, value);
        String lstr = mActivity.getResources().getString(R.string.welcome_loging);
        lstr = mName.getText().toString() + " " + lstr;
        Log.i("123123", "" + mActivity);
        // API 24 (N) and above use ToastUtil; older versions use LoginToast with the application
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(lstr);
        } else {
            LoginToast.MakeText(mActivity.getApplicationContext(), lstr).show();
        }
        if(null != LoginActivity.mCallback){
            LoginActivity.mCallback.loginSuccess(token);
        }
        // Login info is stored only when loginType is "0". If quick_reg is "1" it stores (-1,
        // false, false). Otherwise dentity_verification "1" stores (0, false, true), and any other
        // value stores (0, false, false). For any other loginType nothing is stored.
        if ("0".equals(result.loginType)) {
            if ("1".equals(result.quick_reg)) {
                UserStore.setPlayerLoginInfo(mActivity, -1, false, false);
            } else {
                if ("1".equals(result.dentity_verification)) {
                    UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
                } else {
                    UserStore.setPlayerLoginInfo(mActivity, 0, false, false);
                }
            }
        }
        // Finishes the activity in every case that reaches this point.
        mActivity.finish();

    }
}
