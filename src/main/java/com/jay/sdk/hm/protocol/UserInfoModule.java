/*
 * Module named "info". Its factory ignores the parameter map and returns a new user centre page on
 * each call.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;

import java.util.HashMap;

/**
 * 打开用户中心页 UserInfoFragment。
 */
public class UserInfoModule extends BaseProtocolModule {

    public UserInfoModule() {
        super("info");
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> map) {
        return UserInfoFragment.newInstance();
    }
}
