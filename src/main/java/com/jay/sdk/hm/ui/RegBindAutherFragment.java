/*
 * Collects a real name and an ID number, then registers an account using the credentials in Config
 * together with those fields. After a successful registration, or one returning error 21203,
 * doOtherBindler binds the current third-party login to that account. A successful bind goes to
 * registerSuccess, which stores credentials, notifies LoginActivity.mCallback, clears SD data on a
 * background thread and finishes the activity. Each request shows the loading dialog before
 * sending and hides it in onNext or onError.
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
import android.widget.Toast;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

public class RegBindAutherFragment extends BaseFragment {

    protected Button mNext;
    protected EditText mAutherName;//用户输入框
    protected EditText mAutherNumber;//用户输入框
    protected ImageView mClose, mLeft;//标题
    protected TextView mTitle, mAuthenNumberError;//标题

    protected View mView;

    public static RegBindAutherFragment newInstance() {
        return new RegBindAutherFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated once and reused on later calls, keeping the entered text.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_authentica, null);
            mNext = (Button) mView.findViewById(R.id.log_reg);
            mAutherName = (EditText) mView.findViewById(R.id.authentication_name);
            mAutherNumber = (EditText) mView.findViewById(R.id.authentication_number);
            mAuthenNumberError = (TextView) mView.findViewById(R.id.authen_number_error);

            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            mClose.setOnClickListener(this);
            mTitle.setText(R.string.traffic_permit_register);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            mAutherName.setOnFocusChangeListener(this);
            mAutherNumber.setOnFocusChangeListener(this);


        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (i == R.id.log_reg) {
            // Only the ID number is checked before registering; the name may be empty.
            if (checkAuthen()) {
                doRegister();
            }
        } else if (i == R.id.close) {
            mActivity.finish();
        }
    }


    /**
     * In order: registerSuccess callback, credentials stored, bindAccountSuccess callback,
     * credentials stored again, quick-login info deleted, then SD cleanup, toast, pop and finish.
     */
    protected void registerSuccess(RegisterResult registerResult) {
        if (LoginActivity.mCallback != null) {
            LoginActivity.mCallback.registerSuccess(registerResult.token);
        }
        //存储账号密码
        UserStore.userALogin(registerResult.token, registerResult.uuid, Config.username, Config.password, "0", "0", mActivity);
        Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();


        //回调绑定成功
        if (LoginActivity.mCallback != null) {
            LoginActivity.mCallback.bindAccountSuccess(registerResult.token);
        }

        UserStore.userALogin(registerResult.token, registerResult.uuid, Config.username, Config.password, "0", "0", mActivity);
        UserStore.deleteQuickUserInfo(mActivity);


        //绑定后删除SD卡上的缓存数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtil.deleteDataFromSD();
            }
        }).start();
        ToastUtil.getInstance(mActivity).showToast(R.string.bind_mailbox_success);

        pop();
        mActivity.finish();

    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int i = view.getId();

        // An empty field that has lost focus gets the short hint in darker grey; otherwise it gets
        // the format hint in lighter grey. The name field is never validated here.
        if (i == R.id.authentication_name) {
            int length = mAutherName.getText().toString().length();
            if (length <= 0 && !hasFocus) {
                mAutherName.setHint(R.string.authenname_str);
                mAutherName.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAutherName.setHint(R.string.authentication_name);
                mAutherName.setHintTextColor(Color.parseColor("#c0c0c0"));
            }
        } else if (i == R.id.authentication_number) {
            int numberLength = mAutherNumber.getText().toString().length();
            if (numberLength <= 0 && !hasFocus) {
                mAutherNumber.setHint(R.string.authennumber_str);
                mAutherNumber.setHintTextColor(Color.parseColor("#8a8a8a"));
            } else {
                mAutherNumber.setHint(R.string.authentication_number);
                mAutherNumber.setHintTextColor(Color.parseColor("#c0c0c0"));
            }

            // Focus clears the ID error, and leaving the field runs the length check with its
            // toast.
            if (hasFocus) {
                mAuthenNumberError.setText("");
            } else {
                checkAuthen();
            }
        }


    }

    /**
     * Uses Config.username and Config.password, the entered name and ID, and isIdentification "1".
     * Error values of zero or less continue to the bind. Code 21203 also binds, but then shows a
     * message and starts LoginFragment. Any other code is turned into a message by analysisError,
     * shown, and passed to registerFailed.
     */
    protected void doRegister() {
        doShowLoadingDialog();

        Map<String, String> map = new HashMap<>();


        map.put("userName", Config.username);
        map.put("password", Config.password);

        map.put("appServerType", Config.ServerType);
        map.put("appId", Config.GAME_ID);
        map.put("realname", mAutherName.getText().toString());
        map.put("idCard", mAutherNumber.getText().toString());
        map.put("isIdentification", "1");
        APIUtil.getUtil().register(map, new HMSubscriber<RegisterResult>() {
            @Override
            public void onNext(RegisterResult registerResult) {
                // The dialog is hidden before handling, because doOtherBindler shows its own.
                doHideLoadingDialog();
                super.onNext(registerResult);
                try {
                    if (registerResult.error <= 0) {
                        doOtherBindler();


                    } else {
                        switch (registerResult.error) {
                            // doOtherBindler is asynchronous, so LoginFragment starts while the
                            // bind request is still running.
                            case 21203:
                                String errorMsg = "注册成功,登录失败重新登录";
                                doOtherBindler();
                                ToastUtil.getInstance(mActivity).showToast(errorMsg);

                                start(LoginFragment.newInstance());
                                break;
                            default:

                                String errorMsg2 = analysisError(registerResult.error, getContext());
                                ToastUtil.getInstance(mActivity).showToast(errorMsg2);

                                if (LoginActivity.mCallback != null) {
                                    LoginActivity.mCallback.registerFailed(errorMsg2);
                                }

                                break;
                        }
                    }
                } catch (Exception e) {
                    // An exception while handling the result is only logged, and the dialog is
                    // already hidden.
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
     * Counts characters only. Seventeen digits fail; any 18 characters, digits or not, pass and
     * clear the error.
     */
    private boolean checkAuthen() {
        boolean res = true;
        if (mAutherNumber.getText().toString().length() != 18) {

            Toast.makeText(mActivity, "请输入正常长度的居民身份证", Toast.LENGTH_SHORT).show();
            mAuthenNumberError.setText("请输入正常长度的居民身份证");
            res = false;
        } else {
            mAuthenNumberError.setText("");
        }
        return res;
    }


    /**
     * The map is filled only when one of the two stored login flags equals "login". If both do,
     * the second block writes the same values again. If neither does, an empty map is still sent.
     */
    protected void doOtherBindler() {
        doShowLoadingDialog();

        Map<String, String> map = new HashMap<>();

        if (UserStore.getWeiChartLogin(getContext()).equals("login")) {
            map.put("pToken", UserStore.getOtherLToken(mActivity));
            map.put("userName", Config.username);
            map.put("password", Config.password);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);

        }

        if (UserStore.getQQLogin(getContext()).equals("login")) {
            map.put("pToken", UserStore.getOtherLToken(mActivity));
            map.put("userName", Config.username);
            map.put("password", Config.password);
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);

        }

        // On success, the token is wrapped in a new RegisterResult so registerSuccess can be
        // reused, and its uuid stays unset. A positive error code only hides the dialog, with no
        // message or callback.
        APIUtil.getUtil().bindOtherToHmAccReg(map, new HMSubscriber<HmOtherResult>() {
            @Override
            public void onNext(HmOtherResult bindResult) {
                doHideLoadingDialog();
                super.onNext(bindResult);

                try {
                    if (bindResult.error <= 0) {

                        ToastUtil.getInstance(mActivity).showToast("请求成功success" + bindResult);
                        //第三方登录绑定成功后删除快速登录游客账号
                        UserStore.deleteQuickUserInfo(mActivity);
                        RegisterResult registerResult = new RegisterResult();
                        registerResult.token = bindResult.token;
                        registerSuccess(registerResult);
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


}
