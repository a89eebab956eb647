/*
 * Checks what HmManager.login opens: the login screen with its title and fields. A second call
 * while that screen is open starts no activity, and the screen still opens with the server closed.
 * The server's quickreg and pLogin switches decide whether the guest link and the third-party
 * buttons are visible.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jay.sdk.hm.ui.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: HmManager opens LoginActivity, which applies the server's feature switches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkHarness {

    @Test
    public void loginCallOpensTheLoginScreen() {
        startLogin();
        LoginFragment login = screen(LoginFragment.class);
        assertEquals("账号登录", text(login, R.id.title));
        assertTrue(shown(login, R.id.name));
        assertTrue(shown(login, R.id.password));

        HmManager.login(host, callback);
        assertNull("a second login call while the screen is open starts nothing", shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void unreachableServerStillShowsTheLoginScreen() {
        // Closing the server makes the gate drop every passed-on call, so each request fails, yet
        // the screen must open anyway.
        server.close();
        startLogin();
        assertEquals("账号登录", text(screen(LoginFragment.class), R.id.title));
    }

    @Test
    public void serverSwitchesHideTheGuestLinkAndTheThirdPartyButtons() {
        server.setSwitch("quickreg", 0);
        server.setSwitch("pLogin", 0);
        startLogin();
        LoginFragment login = screen(LoginFragment.class);
        for (int id : new int[]{R.id.login_quick, R.id.login_qq, R.id.login_weixin, R.id.other_login}) {
            assertFalse(shown(login, id));
        }
        // Destroys the first activity so that the next startLogin builds a new one, which reads
        // the changed switches again.
        controller.pause().stop().destroy();

        server.setSwitch("quickreg", 1);
        server.setSwitch("pLogin", 1);
        startLogin();
        login = screen(LoginFragment.class);
        for (int id : new int[]{R.id.login_quick, R.id.login_qq, R.id.login_weixin, R.id.other_login}) {
            assertTrue(shown(login, id));
        }
    }
}
