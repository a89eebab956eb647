/*
 * Changes the account password by sending the new and old passwords, with the current token, to
 * the updateUser endpoint. On success it notifies LoginActivity.mCallback, shows a confirmation
 * toast and pops back to the previous fragment. Failures are reported by toast and through
 * modifyPasswordFailed.
 */
package com.jay.sdk.hm.control;

import android.widget.EditText;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码逻辑处理。
 */

public class ChangePwdControl extends BaseFragment {
    /**
     * 接口访问。修改密码
     */

    public void updateUser(EditText mNewPassword, final EditText mOldPassword) {
        doShowLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        // Both passwords are read straight from the fields with no checks here, so any validation
        // has to happen before this call.
        map.put("password", mNewPassword.getText().toString());
        map.put("oldPassword", mOldPassword.getText().toString());
        map.put("token", UserStore.getToken(mActivity));
        APIUtil.getUtil().updateUser(map, new HMSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                doHideLoadingDialog();
                super.onNext(result);
                try {
                    // A code of 0 or below is success; pop() then leaves this screen after the
                    // callback and the toast.
                    if (result.error <= 0) {
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.modifyPasswordSuccess();
                        }
                        ToastUtil.getInstance(mActivity).showToast(R.string.infor_update_success);
                        pop();
                    } else {
                        // Any positive code on this path is reported as a wrong old password,
                        // whatever the code. For example, both 1 and 50203 show oldpassword_error;
                        // only the catch path maps the code through analysisError.
                        String errorMsg = mActivity.getString(R.string.oldpassword_error);
                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.modifyPasswordFailed(errorMsg);
                        }
                    }
                } catch (Exception error) {
                    HMLog.printStackTrace(error);
                    if (result.error > 0) {
                        String errorMsg = analysisError(result.error, mActivity);

                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.modifyPasswordFailed(errorMsg);
                        }
                    } else {
                        // An exception with a non-positive code shows rewritepassword_error
                        // instead.
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.rewritepassword_error));

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request failures show only the generic error_msg toast and do not call
                // modifyPasswordFailed.
                super.onError(e);
                //显示错误提示。
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);


            }
        });

    }

}
