/*
 * Static references to the active fragments, read by the third-party sign-in helpers to call back
 * into those screens.
 */
package com.jay.sdk.hm.control;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;

/**
 * Description：UI实例
 */
public class UIInstance {

	public static BaseFragment baseFrag;

	public static LoginFragment loginFrag;

	public static BindFragment bindFrag;

}
