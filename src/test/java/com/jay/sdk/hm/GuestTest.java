/*
 * Robolectric tests for guest play. They cover quick registration and sign-in, the quick-login
 * screen for a stored guest, and restoring the guest from external storage after the stored
 * preferences are wiped. They also cover failures passed to the quick-register and fast-login
 * hooks.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.LoginQuickFragment;
import com.jay.sdk.hm.utils.PreferenceManager;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Guest play: quick registration, the quick-login screen and the backup on external storage. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest extends SdkHarness {

    @Test
    public void guestLinkRegistersAndSignsInAGuestKeptOnExternalStorage() {
        // The string from playAsNewGuest splits at commas into a name and a password. The name
        // must match the server's user for the login token and the stored guest account, and the
        // password must match the stored guest password.
        String[] backup = playAsNewGuest().split(",");
        assertTrue(callback.last("quickRegisterSuccess").length() > 0);
        String token = callback.last("loginSuccess");
        assertEquals(backup[0], server.userNameOf(token));
        assertEquals(backup[0], UserStore.getQuickUserAccount(host));
        assertEquals(backup[1], UserStore.getQuickUserPwd(host));
    }

    @Test
    public void storedGuestSignsInFromTheQuickLoginScreen() {
        String guest = playAsNewGuest().split(",")[0];
        // The token is removed and the events cleared, so the sign-in checked below comes from the
        // quick-login button.
        UserStore.deleteToken(host);
        callback.events.clear();
        startLogin();
        click(screen(LoginFragment.class), R.id.login_quick);
        LoginQuickFragment quick = screen(LoginQuickFragment.class);
        assertEquals(guest, text(quick, R.id.account));
        // Going to the other login screen and back must lead to the quick screen again.
        click(quick, R.id.other_login);
        click(screen(LoginFragment.class), R.id.login_quick);
        click(screen(LoginQuickFragment.class), R.id.login);
        waitFor("guest signed in", () -> activity.isFinishing());
        assertEquals(guest, server.userNameOf(callback.last("loginSuccess")));
    }

    @Test
    public void backupRestoresTheGuestWhenTheAppDataIsGone() {
        String[] backup = playAsNewGuest().split(",");
        // With the stored preferences wiped, the login fields and the quick screen must be filled
        // from the copy on external storage.
        PreferenceManager.getInstance(host).clearCacheFile();
        startLogin();
        LoginFragment login = screen(LoginFragment.class);
        assertEquals(backup[0], text(login, R.id.name));
        assertEquals(backup[1], text(login, R.id.password));
        click(login, R.id.login_quick);
        assertEquals(backup[0], text(screen(LoginQuickFragment.class), R.id.account));
    }

    @Test
    public void refusalsReachTheHost() throws Exception {
        startLogin();
        LoginFragment login = screen(LoginFragment.class);
        // With quick registration switched off on the server, quickRegisterFailed must receive the
        // server's message, and the same text must appear as a toast.
        server.setSwitch("quickreg", 0);
        click(login, R.id.login_quick);
        waitForEvent("quickRegisterFailed");
        assertEquals("游客登录暂未开放", callback.last("quickRegisterFailed"));
        waitForToast("游客登录暂未开放");
        closeSdk();

        server.setSwitch("quickreg", 1);
        playAsNewGuest();
        UserStore.deleteToken(host);
        // With userInfoFails set, the quick login must report a generic message to fastLoginFailed
        // and leave no loading dialog showing.
        userInfoFails = true;
        callback.events.clear();
        startLogin();
        click(screen(LoginFragment.class), R.id.login_quick);
        click(screen(LoginQuickFragment.class), R.id.login);
        waitForEvent("fastLoginFailed");
        assertEquals("未知错误，请稍后再试", callback.last("fastLoginFailed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        closeSdk();

        userInfoFails = false;
        // After the restart, fast login must report that the stored guest account does not exist
        // and must never reach loginSuccess.
        restartServer();
        callback.events.clear();
        startLogin();
        click(screen(LoginFragment.class), R.id.login_quick);
        click(screen(LoginQuickFragment.class), R.id.login);
        waitForEvent("fastLoginFailed");
        assertEquals("账号不存在", callback.last("fastLoginFailed"));
        assertNull(callback.last("loginSuccess"));
    }
}
