/*
 * Shows a fixed message after a password reset has been requested by email. The back arrow and the
 * confirm button both pop this fragment off the back stack, and the close icon is hidden.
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

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;

public class ForgetPwdResultFragment extends BaseFragment {

    private TextView mDesc;
    private TextView mTitle;

    private ImageView mLeft;
    private ImageView mClose;

    @SuppressWarnings("unused")
    private String mEmail;
    private View mView;

    private Button mSureClose;

    public static ForgetPwdResultFragment newInstance() {
        return new ForgetPwdResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built once and cached, so returning to this fragment reuses it.
        if (mView == null) {
            mView = inflater.inflate(R.layout.forget_password_result, null);

            mDesc = (TextView) mView.findViewById(R.id.desc);

            mTitle = (TextView) mView.findViewById(R.id.title);

            mLeft = (ImageView) mView.findViewById(R.id.left);

            mClose = (ImageView) mView.findViewById(R.id.close);

            mSureClose = (Button) mView.findViewById(R.id.sure_pasclose);

            mClose.setVisibility(View.GONE);

            mLeft.setOnClickListener(this);
            mSureClose.setOnClickListener(this);
            mClose.setOnClickListener(this);

            mTitle.setText(R.string.suremail_page_title);
            mDesc.setText(R.string.mail_find_password);

        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow and the confirm button do the same thing. Only the hidden close icon
        // would finish the whole Activity.
        if (id == R.id.left) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.close) {
            mActivity.finish();
        } else if (id == R.id.sure_pasclose) {
            getFragmentManager().popBackStack();
        }
    }

}
