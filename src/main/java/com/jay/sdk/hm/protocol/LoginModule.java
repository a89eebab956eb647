/*
 * Supplies the login screen for the module registry: generateFragment creates a LoginFragment and
 * copies every entry of the given map into its arguments as strings.
 */
package com.jay.sdk.hm.protocol;

import android.os.Bundle;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.LoginFragment;

import java.util.HashMap;
import java.util.Iterator;

public class LoginModule extends BaseProtocolModule {


    public LoginModule() {
        super("login");
    }


    @Override
    public BaseFragment generateFragment(HashMap<String, String> map) {
        Log.i("loginOther", "generateFragmentgenerateFragment");
        BaseFragment baseFragment = LoginFragment.newInstance();

        // A null map leaves the fragment without arguments, while an empty map still attaches an
        // empty bundle.
        if (map != null) {
            Bundle bundle = new Bundle();

            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                bundle.putString(key, value);
            }
            baseFragment.setArguments(bundle);
        }
        return baseFragment;
    }

}
