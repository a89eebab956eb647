/*
 * Confirmation screen shown after an email bind. It shows a fixed message, and whichever of its
 * three buttons the user leaves by, it first starts a refresh of the user's info from the server.
 * The result is written to UserStore and SdkBase.bind_status so the rest of the app sees the new
 * binding. The request is asynchronous, so the screen closes before the reply arrives, and the
 * callbacks still use mActivity when it comes.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BindEmailResultFragment extends BaseFragment {

    private ImageView mLeft;
    private TextView mTitle, mDesc;
    private Button mSure;
    private View mView;
    /**
     * Filled from the email argument set by newInstance, or empty when that key is absent.
     */
    private String mEmail;
    private ImageView mClose;

    /**
     * The address is stored under the key email, which onCreateView reads back.
     */
    public static BaseFragment newInstance(String email) {
        BaseFragment baseFragment = new BindEmailResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is kept and reused across onCreateView calls, as in the bind screen; here it
        // is retitled for binding.
        if (mView == null) {
            mView = inflater.inflate(R.layout.forget_password_result, null);
            mDesc = (TextView) mView.findViewById(R.id.desc);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mSure = (Button) mView.findViewById(R.id.sure_pasclose);
            mClose = (ImageView) mView.findViewById(R.id.close);
            mTitle.setText(R.string.bind_mailbox_account);
            mLeft.setOnClickListener(this);
            mSure.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }
        // Arguments are read on every onCreateView, not only on the first inflate.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEmail = bundle.getString("email", "");
        }
        mDesc.setText(R.string.suremailworr_cui);
        return mView;

    }

    @Override
    public void onClick(View v) {
        // Each exit path starts the refresh before leaving, so no way out skips the update.
        if (v.getId() == R.id.left) {
            asyncUserInfo();
            getFragmentManager().popBackStack();

        } else if (v.getId() == R.id.sure_pasclose) {

            asyncUserInfo();
            mActivity.finish();
        } else if (v.getId() == R.id.close) {
            asyncUserInfo();
            mActivity.finish();
        }

    }

    /**
     * 从服务器拉去最新的用户数据进行更新
     * <p/>
     * 在绑定后，这里的界面关闭时调用此方法，更新整个app的邮箱绑定信息
     */
    private void asyncUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserStore.getToken(mActivity));
        // The token stored for the current user is the only request parameter.
        APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> response) {
                // The loading dialog is hidden before parsing, whether or not parsing succeeds.
                doHideLoadingDialog();
                super.onNext(response);
                try {
                    // The body is read once as a string, so the same JSON is both parsed here and
                    // stored raw in userInfoSuccess.
                    String data = response.body().string();
                    UserInfoResult result = new Gson().fromJson(data, UserInfoResult.class);
                    // An error code of zero or below counts as success; a positive code is mapped
                    // to a message by analysisError and shown as a toast.
                    if (result.error <= 0) {
                        userInfoSuccess(result, data);
                    } else {
                        String errMsg = analysisError(result.error, mActivity);
                        ToastUtil.getInstance(mActivity).showToast(errMsg);
                    }
                } catch (Exception e) {
                    // Any failure in reading or parsing the body, such as a null body or bad JSON,
                    // is only logged.
                    HMLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the generic error message is shown and the stored user data stays as
                // it was.
                super.onError(e);
                doHideLoadingDialog();
                ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
            }
        });
    }

    /**
     * Updates run in order: email, quick-register flag, bind status, then the raw JSON. If
     * bind_status is not a number, Integer.parseInt throws and the caller's catch logs it;
     * setUserInfo is then skipped, although the email and quick-register updates have already been
     * written.
     */
    private void userInfoSuccess(UserInfoResult result, String data) {
        //更新绑定的邮箱
        UserStore.updateEmail(result.have_bind_email, mActivity);
        //更新是否快速注册的标记
        UserStore.updateReg(result.quick_reg, mActivity);
        //更新绑定状态
        SdkBase.bind_status = Integer.parseInt(result.bind_status);
        UserStore.setUserInfo(mActivity, data);
    }
}
