/*
 * Each test starts from a signed-in player: the set-up adds player01, signs in through the login
 * screen, closes the SDK, then opens the user centre with HmManager.userInfo and keeps its
 * fragment. Tests then use the screens the centre opens (password change, e-mail binding, account
 * switch) and check view text, toasts and host callback events.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jay.sdk.hm.ui.BindEmailFragment;
import com.jay.sdk.hm.ui.BindEmailResultFragment;
import com.jay.sdk.hm.ui.ChangePwdFragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre of a signed-in player and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends SdkHarness {

    /**
     * Set by openUserCentre before every test: the screen on top when each test begins.
     */
    private UserInfoFragment centre;

    @Before
    public void openUserCentre() {
        server.addAccount("player01", "secret01", null);
        signIn("player01", "secret01");
        HmManager.userInfo(host, callback);
        launched();
        centre = screen(UserInfoFragment.class);
    }

    @Test
    public void showsTheSignedInAccount() {
        assertEquals("用户中心", text(centre, R.id.title));
        assertEquals("账号： player01", text(centre, R.id.username));
        assertEquals("绑定邮箱后可通过邮箱找回密码", text(centre, R.id.desc));
        assertTrue(shown(centre, R.id.binding_mail));
        assertFalse(shown(centre, R.id.cancel_mail));
    }

    @Test
    public void unreadableAccountAnswerIsShown() {
        // Closes the centre opened by the set-up, so the next userInfo call starts a fresh
        // activity whose user-info request gets HTTP 500.
        closeSdk();
        userInfoFails = true;
        HmManager.userInfo(host, callback);
        launched();
        screen(UserInfoFragment.class);
        waitForToast("未知错误，请稍后再试");
    }

    @Test
    public void changesThePasswordAndRefusesAWrongOldOne() {
        click(centre, R.id.modify_pwd_text);
        ChangePwdFragment change = screen(ChangePwdFragment.class);
        type(change, R.id.old_password, "secret01");
        type(change, R.id.new_password, "newpass1");
        type(change, R.id.confirm_password, "newpass2");
        click(change, R.id.confirm);
        // Only the form's confirm error is checked here; nothing has been sent to the server yet.
        assertEquals("两次输入的密码不一致", text(change, R.id.error_confirm_pwd));

        // The confirmation now matches, so only the wrong old password is left for the server to
        // refuse.
        type(change, R.id.old_password, "wrongpw1");
        type(change, R.id.confirm_password, "newpass1");
        click(change, R.id.confirm);
        waitForEvent("modifyPasswordFailed");
        assertEquals("原密码错误", callback.last("modifyPasswordFailed"));

        type(change, R.id.old_password, "secret01");
        click(change, R.id.confirm);
        waitForToast("修改成功");
        // modifyPasswordSuccess carries no message, so it is matched as a whole event rather than
        // through last.
        assertTrue(callback.events.contains("modifyPasswordSuccess"));
        screen(UserInfoFragment.class);
    }

    @Test
    public void bindsAnEmailAndShowsItBound() {
        click(centre, R.id.binding_mail);
        BindEmailFragment mail = screen(BindEmailFragment.class);
        click(mail, R.id.next);
        // An empty field and an address without a domain are both refused on the form, before any
        // bindEmailSuccess.
        assertEquals("请输入邮箱", text(mail, R.id.error_tip));
        type(mail, R.id.email, "player01@");
        click(mail, R.id.next);
        assertEquals("邮箱格式不正确", text(mail, R.id.error_tip));
        assertFalse(callback.events.contains("bindEmailSuccess"));

        type(mail, R.id.email, "player01@example.com");
        click(mail, R.id.next);
        BindEmailResultFragment result = screen(BindEmailResultFragment.class);
        assertTrue(callback.events.contains("bindEmailSuccess"));
        // Going back twice, from the result to the form and then to the centre, must show the
        // bound state. waitFor gives the centre time to swap its links after it returns.
        click(result, R.id.left);
        screen(BindEmailFragment.class);
        activity.onBackPressed();
        UserInfoFragment shownAgain = screen(UserInfoFragment.class);
        waitFor("bound e-mail shown", () -> shown(shownAgain, R.id.cancel_mail));
        assertFalse(shown(shownAgain, R.id.binding_mail));
    }

    @Test
    public void switchingAccountSignsOutAndOpensTheLoginScreen() {
        click(centre, R.id.change_account);
        LoginFragment login = screen(LoginFragment.class);
        assertTrue(callback.events.contains("signOutNowPlayer"));
        // Switching account empties the stored token and password but keeps the account name in
        // the login field, and no login failure is reported.
        assertEquals("", UserStore.getToken(host));
        assertEquals("", UserStore.getAUserPwd(host));
        assertEquals("player01", text(login, R.id.name));
        assertEquals("", text(login, R.id.password));
        assertNull(callback.last("loginFailed"));
    }
}
