/*
 * Binds an email address to the signed-in account by sending it, with the current token, to the
 * updateUser endpoint. Success clears the inline error text, notifies LoginActivity.mCallback and
 * opens BindEmailResultFragment with the address. A server error code is shown in the supplied
 * TextView rather than as a toast.
 */
package com.jay.sdk.hm.control;

import android.widget.EditText;
import android.widget.TextView;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.ui.BindEmailResultFragment;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定邮箱复杂业务逻辑处理。
 */

public class BindEmailControl extends BaseFragment {


    /**
     * 绑定邮箱
     */
    public void bindEmail(final EditText mEmail, final TextView mErrorTip) {
        doShowLoadingDialog();
        // The address is captured once as a final local, so the result fragment gets the text as
        // submitted even if the field changes while the request runs.
        final String email = mEmail.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        map.put("token", UserStore.getToken(mActivity));
        APIUtil.getUtil().updateUser(map, new HMSubscriber<BaseResult>() {
            @Override
            public void onNext(BaseResult result) {
                doHideLoadingDialog();
                super.onNext(result);
                try {
                    // Error codes of 0 or below count as success. For example, 0 clears the tip
                    // and navigates, while 1 shows its mapped message in the tip.
                    if (result.error <= 0) {
                        mErrorTip.setText("");
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindEmailSuccess();
                        }
                        start(BindEmailResultFragment.newInstance(email));
                    } else {
                        String errorMsg = analysisError(result.error, mActivity);
                        mErrorTip.setText(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindEmailFailed(errorMsg);
                        }
                    }
                } catch (Exception error) {
                    // Only this exception path uses a toast. An exception with a non-positive code
                    // shows bind_notfind_error.
                    HMLog.printStackTrace(error);
                    if (result.error > 0) {
                        String errorMsg = analysisError(result.error, mActivity);

                        ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        if (LoginActivity.mCallback != null) {
                            LoginActivity.mCallback.bindEmailFailed(errorMsg);
                        }
                    } else {
                        ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.bind_notfind_error));

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request failures show the generic error_msg toast and leave both the error
                // TextView and the bindEmailFailed callback untouched.
                super.onError(e);
                //显示错误提示。
                doHideLoadingDialog();

                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }
}
