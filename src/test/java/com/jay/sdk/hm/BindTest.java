/*
 * Robolectric tests for the binding module, in which a guest, a QQ login or a Google login binds
 * an existing or newly registered account. Each success must finish the activity and report the
 * same token to bindAccountSuccess and to loginSuccess. The last test walks through input errors,
 * a wrong password, an already formal account and expired logins, wiping the stored preferences
 * between phases.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.ForgetPwdStep1Fragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.RegBindAllFragment;
import com.jay.sdk.hm.ui.RegBindFragment;
import com.jay.sdk.hm.utils.PreferenceManager;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a guest or a third-party login to an account, from the binding module. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends SdkHarness {

    private BindFragment openBinding() {
        // Events are cleared first, so callback.last sees only what this binding attempt reports.
        callback.events.clear();
        HmManager.bindAccount(host, callback);
        launched();
        return screen(BindFragment.class);
    }

    private void bind(BindFragment bind, String name, String password) {
        type(bind, R.id.name, name);
        type(bind, R.id.password, password);
        click(bind, R.id.bind);
    }

    private void assertBoundTo(String name) {
        waitFor("bound and finished", () -> activity.isFinishing());
        assertEquals(name, server.userNameOf(callback.last("bindAccountSuccess")));
        // Binding also signs the player in, so both hooks must carry the same token.
        assertEquals(callback.last("bindAccountSuccess"), callback.last("loginSuccess"));
    }

    @Test
    public void guestBindsANewName() {
        playAsNewGuest();
        bind(openBinding(), "named01", "secret01");
        assertBoundTo("named01");
        waitForToast("正式账号绑定成功");
        closeSdk();
        // After closing, the static BindFragment.context and UIInstance.bindFrag must be null and
        // the guest's backup on external storage must be gone. waitFor allows the deletion to
        // happen after the close.
        assertNull("the finished activity is released", BindFragment.context);
        assertNull(UIInstance.bindFrag);
        assertEquals("named01", UserStore.getAUserAccount(host));
        assertEquals("", UserStore.getQuickUserAccount(host));
        waitFor("backup removed", () -> SDUtil.readDataFromSD().isEmpty());
    }

    @Test
    public void thirdPartyLoginBindsAnExistingAccount() {
        server.addAccount("player01", "secret01", null);
        signInWith(R.id.login_qq, "qq", "qq-token-1");
        bind(openBinding(), "player01", "secret01");
        assertBoundTo("player01");
    }

    @Test
    public void guestRegistersAndBindsOnTheRegisterScreen() {
        playAsNewGuest();
        // For a guest, the register button leads to RegBindAllFragment, which also asks for a real
        // name and an ID number but has no password confirmation.
        click(openBinding(), R.id.register);
        RegBindAllFragment register = screen(RegBindAllFragment.class);
        type(register, R.id.name, "named02");
        type(register, R.id.password, "secret02");
        type(register, R.id.authentication_name, "张三");
        type(register, R.id.authentication_number, "11010519491231002X");
        click(register, R.id.next);
        assertBoundTo("named02");
        assertEquals("named02", UserStore.getAUserAccount(host));
    }

    @Test
    public void thirdPartyLoginRegistersAndBindsOnTheRegisterScreen() {
        // Setting localEnviron to 2 selects the overseas buttons, so the Google button is on the
        // screen. A third-party login registers through RegBindFragment, which asks for a password
        // confirmation instead of ID fields.
        Config.localEnviron = 2;
        signInWith(R.id.google_signIn_bt, "google", "google-token-1");
        click(openBinding(), R.id.register);
        RegBindFragment register = screen(RegBindFragment.class);
        type(register, R.id.name, "named03");
        type(register, R.id.password, "secret03");
        type(register, R.id.confirm_password, "secret03");
        click(register, R.id.next);
        assertBoundTo("named03");
    }

    @Test
    public void refusalsAndAccountsThatNeedNoBinding() throws Exception {
        server.addAccount("player01", "secret01", null);
        signInWith(R.id.login_qq, "qq", "qq-token-2");
        BindFragment bind = openBinding();
        // Empty name and empty password errors are checked at once, with no wait, unlike the
        // server refusal that follows.
        bind(bind, "", "secret01");
        assertEquals("请输入账号", text(bind, R.id.error));
        bind(bind, "player01", "");
        assertEquals("请输入密码", text(bind, R.id.error));
        bind(bind, "player01", "wrong-pw");
        waitForEvent("bindAccountFailed");
        assertEquals("密码错误", callback.last("bindAccountFailed"));
        click(bind, R.id.forget_password);
        screen(ForgetPwdStep1Fragment.class);
        closeSdk();

        PreferenceManager.getInstance(host).clearCacheFile();
        signIn("player01", "secret01");
        bind = openBinding();
        bind(bind, "player02", "secret02");
        // A player already signed in with a formal account gets a toast and no failure callback.
        waitForToast("当前已是正式账号，无需绑定");
        assertNull(callback.last("bindAccountFailed"));
        closeSdk();

        PreferenceManager.getInstance(host).clearCacheFile();
        playAsNewGuest();
        // The server restarts after the guest has signed in, and the expected result is the
        // expired-login toast. The SDK then returns to the login screen and keeps the activity
        // open.
        restartServer();
        bind = openBinding();
        bind(bind, "named04", "secret04");
        waitForToast("登录状态已失效，请重新登录");
        screen(LoginFragment.class);
        assertNull(callback.last("bindAccountSuccess"));
        assertFalse(activity.isFinishing());
        closeSdk();

        PreferenceManager.getInstance(host).clearCacheFile();
        signInWith(R.id.login_qq, "qq", "qq-token-3");
        restartServer();
        // player01 is added again after the restart, so the bind target exists and the refusal
        // comes from the expired login.
        server.addAccount("player01", "secret01", null);
        bind(openBinding(), "player01", "secret01");
        waitForToast("登录状态已失效，请重新登录");
        screen(LoginFragment.class);
        assertNull(callback.last("bindAccountSuccess"));
    }
}
