/*
 * Fragment base class that sends account-binding requests built from the text of two EditText
 * fields, then reports the outcome through toasts, an HmCallback and overridable bindSuccess
 * hooks. doOtherBindler sends the session token with a new user name and password to
 * bindOtherToHmAccReg when a third-party login flag in UserStore reads "login". doBindler sends
 * the stored quick-account credentials plus the new ones to bindAccount. Each request shows the
 * loading dialog first and hides it when the subscriber gets either a result or an error.
 * Subclasses override the two bindSuccess overloads to react to success.
 */
package com.jay.sdk.hm.control;

import android.util.Log;
import android.widget.EditText;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

public class RegBindContorl extends BaseFragment {

    protected void doOtherBindler(final HmCallback mCallback, EditText mName,
                                  EditText mPassword) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();

        // The four flag checks put identical values under the same keys, so the map holds the same
        // five entries whether one or several flags are set. If no flag reads "login", only isReg,
        // appServerType and isIdentification are sent. Each flag getter's result is dereferenced
        // with equals, so it must not return null.
        if (UserStore.getWeiChartLogin(mActivity).equals("login")) {
            map.put("token", UserStore.getToken(mActivity));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getQQLogin(mActivity).equals("login")) {
            map.put("token", UserStore.getToken(mActivity));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getFaceBookLogin(mActivity).equals("login")) {
            map.put("token", UserStore.getToken(mActivity));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }

        if (UserStore.getGoogleLogin(mActivity).equals("login")) {
            map.put("token", UserStore.getToken(mActivity));
            map.put("userName", mName.getText().toString());
            map.put("password", mPassword.getText().toString());
            map.put("os", "0");
            map.put("appId", Config.GAME_ID);
        }
        // These three keys are added after the flag blocks so they are present on every request,
        // including when no third-party flag matched.
        map.put("isReg", "1");
        map.put("appServerType", Config.ServerType);
        map.put("isIdentification", "0");

        APIUtil.getUtil().bindOtherToHmAccReg(map,
                new HMSubscriber<HmOtherResult>() {
                    @Override
                    public void onNext(HmOtherResult registerResult) {
                        doHideLoadingDialog();
                        super.onNext(registerResult);
                        try {
                            // A non-positive error code counts as success. For example, error 0 or
                            // -1 both go to bindSuccess, while any positive code goes to the
                            // failure branch.
                            if (registerResult.error <= 0) {
                                bindSuccess(registerResult);
                            } else {
                                // On failure, the message from analysisError is toasted and passed
                                // to the callback first. For code 50203 a second toast with the
                                // error_50203 string follows and LoginFragment is started, so the
                                // user sees both messages in turn.
                                String errorMsg = analysisError(registerResult.error,
                                        mActivity);
                                ToastUtil.getInstance(mActivity).showToast(
                                        errorMsg);
                                if (null != mCallback) {
                                    mCallback.bindAccountFailed(errorMsg);
                                }
                                if (registerResult.error == 50203) {
                                    errorMsg = mActivity.getString(R.string.error_50203);
                                    ToastUtil.getInstance(mActivity).showToast(
                                            errorMsg);
                                    start(LoginFragment.newInstance());
                                }
                                Log.i("BinderOther",
                                        "BinderOther " + registerResult.error);
                            }
                        } catch (Exception e) {
                            // Exceptions thrown while handling the result, including any from a
                            // subclass's bindSuccess, are only logged, and mCallback is not told
                            // of them.
                            HMLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures delivered to onError hide the dialog and show the generic
                        // error_msg toast; mCallback is not notified on this path.
                        doHideLoadingDialog();
                        ToastUtil.getInstance(mActivity).showToast(
                                R.string.error_msg);
                    }
                });
    }

    /**
     * Empty hook called with the HmOtherResult when the third-party bind succeeds; subclasses
     * override it to continue the flow.
     */
    public void bindSuccess(HmOtherResult result) {

    }


    public void doBindler(final HmCallback mCallback, EditText mName,
                          EditText mPassword) {
        // The quick-login user name and password kept in UserStore are sent as
        // oldUserName/oldPassword, and the field values as newUserName/newPassword, together with
        // the session token.
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("appId", Config.GAME_ID);
        map.put("oldUserName", UserStore.getQuickUserAccount(mActivity));
        map.put("oldPassword", UserStore.getQuickUserPwd(mActivity));
        map.put("newUserName", mName.getText().toString());
        map.put("newPassword", mPassword.getText().toString());
        map.put("appServerType", Config.ServerType);
        map.put("isIdentification", "0");
        map.put("token", UserStore.getToken(mActivity));
        APIUtil.getUtil().bindAccount(map,new HMSubscriber<RegisterResult>() {
                    @Override
                    public void onNext(RegisterResult registerResult) {
                        doHideLoadingDialog();
                        super.onNext(registerResult);
                        try {
                            if (registerResult.error <= 0) {
                                // Unlike doOtherBindler, success here also shows the bind_success
                                // toast after bindSuccess returns; if bindSuccess throws, that
                                // toast is skipped.
                                bindSuccess(registerResult);
                                ToastUtil.getInstance(mActivity).showToast(
                                        mActivity.getString(R.string.bind_success));
                            } else {
                                String errorMsg = analysisError(registerResult.error,
                                        mActivity);
                                ToastUtil.getInstance(mActivity).showToast(
                                        errorMsg);
                                if (null != mCallback) {
                                    mCallback.bindAccountFailed(errorMsg);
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
                        ToastUtil.getInstance(mActivity).showToast(
                                R.string.error_msg);
                    }
                });

    }

    /**
     * Empty hook for the doBindler success path. It overloads the HmOtherResult version, so the
     * static type of the result decides which one runs.
     */
    public void bindSuccess(RegisterResult result) {

    }

}
