/*
 * Module named "binding". It ignores the parameter map and creates a fresh binding page each time.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.BindFragment;

import java.util.HashMap;

/**
 * 打开绑定账号页 BindFragment。
 */
public class BindModule extends BaseProtocolModule {

    public BindModule() {
        super("binding");
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> map) {
        return BindFragment.newInstance();
    }
}
