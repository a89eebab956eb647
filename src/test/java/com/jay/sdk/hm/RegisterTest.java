/*
 * Covers registration through the login screen's register link in two layouts. With
 * Config.localEnviron left unchanged, the link opens RegisterAllFragment with real-name fields.
 * With localEnviron 2, it opens RegisterFragment with a confirm-password field and signs in after
 * registering. Form checks are read from the error views, while server refusals and failures
 * arrive as host callback events.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.RegisterAllFragment;
import com.jay.sdk.hm.ui.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration from the login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends SdkHarness {

    @Test
    public void environmentOneRegistersWithRealNameAndIdNumber() {
        startLogin();
        click(screen(LoginFragment.class), R.id.register);
        RegisterAllFragment register = screen(RegisterAllFragment.class);
        type(register, R.id.name, "newplayer1");
        type(register, R.id.password, "secret01");
        type(register, R.id.authentication_name, "张三");
        type(register, R.id.authentication_number, "11010519491231002X");
        click(register, R.id.next);
        // Waits for bindAccountSuccess, which in this layout follows the registration, before
        // reading the registerSuccess token.
        waitForEvent("bindAccountSuccess");
        assertEquals("newplayer1", server.userNameOf(callback.last("registerSuccess")));
        waitFor("finish", () -> activity.isFinishing());
    }

    @Test
    public void environmentTwoRegistersAndSignsIn() {
        Config.localEnviron = 2;
        startLogin();
        click(screen(LoginFragment.class), R.id.register);
        RegisterFragment register = screen(RegisterFragment.class);
        type(register, R.id.name, "newplayer2");
        type(register, R.id.password, "secret02");
        type(register, R.id.confirm_password, "secret02");
        click(register, R.id.next);
        waitForEvent("loginSuccess");
        assertEquals("newplayer2", server.userNameOf(callback.last("registerSuccess")));
        assertEquals("newplayer2", server.userNameOf(callback.last("loginSuccess")));
        waitFor("finish", () -> activity.isFinishing());
    }

    @Test
    public void badInputIsShownAndATakenNameIsRefused() {
        Config.localEnviron = 2;
        server.addAccount("taken01", "secret01", null);
        startLogin();
        click(screen(LoginFragment.class), R.id.register);
        RegisterFragment register = screen(RegisterFragment.class);
        // A name starting with a digit fails the name rule shown in error_name.
        type(register, R.id.name, "1bad");
        type(register, R.id.password, "secret01");
        type(register, R.id.confirm_password, "secret01");
        click(register, R.id.next);
        assertEquals("6-20位字母、数字或下划线，以字母开头", text(register, R.id.error_name));

        // The name is now valid but the confirmation differs, so only the confirm error is
        // expected.
        type(register, R.id.name, "taken01");
        type(register, R.id.confirm_password, "secret02");
        click(register, R.id.next);
        assertEquals("两次输入的密码不一致", text(register, R.id.error_confirm));

        // With both fields matching, the request reaches the server, which refuses taken01 because
        // the test added that account first.
        type(register, R.id.confirm_password, "secret01");
        click(register, R.id.next);
        waitForEvent("registerFailed");
        assertEquals("该账号已被注册", callback.last("registerFailed"));
        waitForToast("该账号已被注册");
        assertNull(callback.last("registerSuccess"));

        // newplayer3 registers on the server, but the following sign-in's user-info call gets HTTP
        // 500, so both registerSuccess and loginFailed are reported.
        userInfoFails = true;
        type(register, R.id.name, "newplayer3");
        click(register, R.id.next);
        waitForEvent("loginFailed");
        assertEquals("newplayer3", server.userNameOf(callback.last("registerSuccess")));
        assertEquals("未知错误，请稍后再试", callback.last("loginFailed"));
    }
}
