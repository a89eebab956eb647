/*
 * Protocol module named "auther" through its base constructor. generateFragment ignores the map
 * and returns a new page on every call.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.RegisterAutherFragment;

import java.util.HashMap;

/**
 * 打开实名认证页 RegisterAutherFragment。
 */
public class AutherFragment extends BaseProtocolModule {

    public AutherFragment() {
        super("auther");
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> map) {
        return RegisterAutherFragment.newInstance();
    }
}
