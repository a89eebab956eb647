package com.jay.sdk.hm.protocol;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.LoginActivity;

/**
 * Holds the FragmentManager of the newest instance created in a static field so fragments can be
 * shown from static code.
 */
public class ShowFragmentModule extends LoginActivity {

    public static FragmentManager fragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate sets it, so fragments are shown in the live activity, not a destroyed one.
        fragmentManager = getSupportFragmentManager();

    }

    /**
     * Fails with a NullPointerException if no instance has been created yet. Each call is pushed
     * on the back stack, so back returns to the previous fragment.
     */
    public static void ShowFragmentModule(BaseFragment baseFragment) {
        Log.i("fragmentManager", "fragmentManager:::" + fragmentManager);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.addToBackStack(null);

        ft.replace(R.id.container, baseFragment);
        ft.commit();
    }


}
