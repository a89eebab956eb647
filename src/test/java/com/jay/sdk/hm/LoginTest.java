/*
 * Exercises the login screen through SdkHarness: each test adds accounts to the server, opens
 * LoginActivity with startLogin, types and clicks, then runs the main looper until a callback
 * event, a toast or the activity finishing shows up. Failures are forced with userInfoFails, which
 * makes the gate answer user-info calls with HTTP 500, or by closing the server so the gate drops
 * each call.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.ui.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account login from the login screen, and the automatic login at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkHarness {

    /**
     * Waits until the login screen is on top before typing, so the fields exist. It returns the
     * fragment so that callers can read its error text after the click.
     */
    private LoginFragment typeAndLogin(String name, String password) {
        LoginFragment login = screen(LoginFragment.class);
        type(login, R.id.name, name);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    @Test
    public void typedAccountSignsInAndTheActivityFinishes() {
        server.addAccount("player01", "secret01", null);
        startLogin();
        typeAndLogin("player01", "secret01");
        waitFor("finish", () -> activity.isFinishing());
        // callback.last strips the "loginSuccess:" prefix, leaving the token, which the server
        // maps back to its account name.
        assertEquals("player01", server.userNameOf(callback.last("loginSuccess")));
        waitForToast("player01 欢迎回来");
        closeSdk();
        assertNull("the finished activity is released", LoginFragment.context);
        assertNull(UIInstance.loginFrag);
    }

    @Test
    public void emptyFieldsRefusedPasswordAndNoServerAreShown() throws Exception {
        server.addAccount("player01", "secret01", null);
        startLogin();
        LoginFragment login = typeAndLogin("", "secret01");
        assertEquals("请输入账号", text(login, R.id.error));
        typeAndLogin("player01", "");
        assertEquals("请输入密码", text(login, R.id.error));

        typeAndLogin("player01", "wrong-pw");
        waitForEvent("loginFailed");
        assertEquals("密码错误", callback.last("loginFailed"));
        assertEquals("密码错误", text(login, R.id.error));
        waitForToast("密码错误");

        // From here on the name and password are right, so the failure comes only from the
        // user-info call answered with 500, and the loading dialog must be closed again.
        userInfoFails = true;
        // Clearing the events keeps the earlier wrong-password loginFailed from satisfying the
        // next waitForEvent.
        callback.events.clear();
        typeAndLogin("player01", "secret01");
        waitForEvent("loginFailed");
        assertEquals("未知错误，请稍后再试", callback.last("loginFailed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        userInfoFails = false;

        server.close();
        typeAndLogin("player01", "secret01");
        waitForToast("网络连接失败，请检查网络后重试");
        assertNull(callback.last("loginSuccess"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nextStartSignsInWithTheStoredTokenOrElseTheStoredPassword() throws Exception {
        server.addAccount("player01", "secret01", null);
        startLogin();
        typeAndLogin("player01", "secret01");
        waitFor("finish", () -> activity.isFinishing());
        String first = callback.last("loginSuccess");
        closeSdk();

        callback.events.clear();
        startLogin();
        waitFor("automatic login", () -> activity.isFinishing());
        assertEquals(first, callback.last("loginSuccess"));
        assertNull("the login screen is not shown", activity.getTopFragment());
        closeSdk();

        // The restarted server no longer knows the first token, so this start has to fall back to
        // the stored password, which yields a new token for the same account.
        restartServer();
        server.addAccount("player01", "secret01", null);
        callback.events.clear();
        startLogin();
        waitFor("login with the stored password", () -> activity.isFinishing());
        String second = callback.last("loginSuccess");
        assertNotEquals(first, second);
        assertEquals("player01", server.userNameOf(second));
        // The single event is the successful login, so the refused token was not reported to the
        // host as a failure.
        assertEquals(1, callback.events.size());
    }
}
