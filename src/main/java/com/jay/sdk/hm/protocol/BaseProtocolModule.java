/*
 * Base for modules that turn a map of string parameters into a fragment; each module carries a
 * name passed in by its subclass.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;

import java.util.HashMap;

public abstract class BaseProtocolModule {

    public String mModuleName;

    public BaseProtocolModule(String protocolName) {
        this.mModuleName = protocolName;
    }

    public abstract BaseFragment generateFragment(HashMap<String, String> map);

}
