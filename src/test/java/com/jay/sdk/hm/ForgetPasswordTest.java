/*
 * Robolectric tests for the forgotten-password flow reached from the login screen's link. An
 * account with an email gets exactly one mail and a result screen that leads back to step one. An
 * empty, unknown or mailless account gets an inline error, and the two server refusals also reach
 * retrievePasswordFailed.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jay.sdk.hm.ui.ForgetPwdResultFragment;
import com.jay.sdk.hm.ui.ForgetPwdStep1Fragment;
import com.jay.sdk.hm.ui.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The forgotten-password screens, opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends SdkHarness {

    private ForgetPwdStep1Fragment openStep1() {
        startLogin();
        click(screen(LoginFragment.class), R.id.forget_password);
        return screen(ForgetPwdStep1Fragment.class);
    }

    @Test
    public void accountWithAnEmailGetsTheMail() {
        server.addAccount("player01", "secret01", "player01@example.com");
        ForgetPwdStep1Fragment step1 = openStep1();
        type(step1, R.id.account, "player01");
        click(step1, R.id.next);
        ForgetPwdResultFragment result = screen(ForgetPwdResultFragment.class);
        assertEquals("找回密码的邮件已发送到您绑定的邮箱，请查收", text(result, R.id.desc));
        assertTrue(callback.events.contains("retrievePasswordSuccess"));
        assertEquals(Collections.singletonList("player01@example.com"), server.sentMails());
        click(result, R.id.sure_pasclose);
        screen(ForgetPwdStep1Fragment.class);
    }

    @Test
    public void emptyUnknownAndMaillessAccountsAreRefused() {
        server.addAccount("player02", "secret02", null);
        ForgetPwdStep1Fragment step1 = openStep1();
        // Nothing has been typed, so the error is checked at once without waiting for a callback.
        click(step1, R.id.next);
        assertEquals("请输入账号", text(step1, R.id.error_tip));

        type(step1, R.id.account, "nobody01");
        click(step1, R.id.next);
        waitForEvent("retrievePasswordFailed");
        assertEquals("账号不存在", callback.last("retrievePasswordFailed"));
        assertEquals("账号不存在", text(step1, R.id.error_tip));

        type(step1, R.id.account, "player02");
        click(step1, R.id.next);
        // The event list still holds the first refusal, so waiting for the event would pass at
        // once. The test waits for the error text to change instead.
        waitFor("second refusal", () -> text(step1, R.id.error_tip).equals("该账号未绑定邮箱，无法找回密码"));
        assertEquals("该账号未绑定邮箱，无法找回密码", callback.last("retrievePasswordFailed"));
        // Neither refusal may send any mail.
        assertTrue(server.sentMails().isEmpty());
    }
}
