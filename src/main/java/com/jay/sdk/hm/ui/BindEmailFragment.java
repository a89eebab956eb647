/*
 * Screen for binding an email address. It inflates its layout once, checks the typed address and,
 * only when the check passes, hands the input field and the error label to the inherited
 * bindEmail. The back arrow pops the back stack and the close icon finishes the host activity.
 * checkInput both returns its verdict and updates the error label and a toast, so the label is
 * cleared only when an address passes.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.control.BindEmailControl;
import com.jay.sdk.hm.utils.Validator;

/**
 * 修改注册方式 绑定邮箱
 */

public class BindEmailFragment extends BindEmailControl {
    private ImageView mLeft;
    private TextView mTitle;
    private TextView mErrorTip;
    private Button mNext;
    private EditText mEmail;
    private ImageView mClose;
    private View mView;


    public BindEmailFragment() {
    }

    public static BindEmailFragment newInstance() {
        return new BindEmailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so a return from the back stack reuses it
        // and keeps the typed text; views are looked up and listeners set only on the first
        // inflate.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_bind_mail, null);
            mNext = (Button) mView.findViewById(R.id.next);
            mErrorTip = (TextView) mView.findViewById(R.id.error_tip);
            mEmail = (EditText) mView.findViewById(R.id.email);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            mTitle.setText(R.string.bind_mailbox_account);
            mLeft.setOnClickListener(this);
            mNext.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }
        return mView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left) {
            // This returns to the previous fragment without binding anything.
            getFragmentManager().popBackStack();
        } else if (id == R.id.next) {
            // bindEmail reads the address from the field itself.
            if (checkInput()) {
                bindEmail(mEmail, mErrorTip);
            }

        } else if (id == R.id.close) {
            mActivity.finish();
        }
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // An empty field and an address that fails Validator.isEmail each show their own message
        // in both the label and a toast; only an address that passes clears the label and returns
        // true.
        String emailString = mEmail.getText().toString();
        boolean isCanSubmit = false;
        if (TextUtils.isEmpty(emailString)) {
            isCanSubmit = false;
            mErrorTip.setText(R.string.mail_error_null);
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.mail_error_null), Toast.LENGTH_SHORT).show();
            return isCanSubmit;
        } else if (Validator.isEmail(emailString)) {
            isCanSubmit = true;
            mErrorTip.setText("");
        } else {
            isCanSubmit = false;
            mErrorTip.setText(R.string.mail_error_format);
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.mail_error_format), Toast.LENGTH_SHORT).show();
        }

        return isCanSubmit;
    }
}
