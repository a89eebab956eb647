/*
 * Tests third-party sign-in from the login and bind screens. A button click makes the SDK start
 * the provider's app for a result, and answerProvider hands back the intent built by
 * providerAnswer. The tests then check the callback token, the tokens kept in UserStore and the
 * toasts; the server maps these tokens to an empty account name. Failures come from the pLogin
 * switch, from userInfoFails and from closing the server. The last two tests reuse what one
 * session stored across closeSdk and the next start.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.LoginQuickFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;
import com.jay.sdk.hm.utils.PreferenceManager;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** QQ, WeChat, Facebook and Google sign-in, and binding a guest to a third-party login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest extends SdkHarness {

    @Test
    public void qqSignInFromTheButton() {
        startLogin();
        click(screen(LoginFragment.class), R.id.login_qq);
        answerProvider(Activity.RESULT_OK, providerAnswer("qq", "qq-token-1"));
        waitFor("signed in", () -> activity.isFinishing());
        // The server maps a QQ login's token to an empty account name.
        assertEquals("", server.userNameOf(callback.last("loginSuccess")));
        waitForToast("QQ登录 欢迎回来");
    }

    @Test
    public void facebookAndGoogleSignInInEnvironmentTwo() {
        Config.localEnviron = 2;
        signInWith(R.id.faceBook_login_bt, "facebook", "fb-token-1");
        String facebook = callback.last("loginSuccess");
        assertEquals("", server.userNameOf(facebook));
        assertEquals("fb-token-1", UserStore.getFaceBookToken(host));

        // The stored Facebook login could otherwise sign in again at the next start, as the
        // stored-login test shows, and then the Google button would never appear.
        PreferenceManager.getInstance(host).clearCacheFile();
        signInWith(R.id.google_signIn_bt, "google", "google-token-1");
        String google = callback.last("loginSuccess");
        assertEquals("", server.userNameOf(google));
        assertEquals("google-token-1", UserStore.getGoogleToken(host));
    }

    @Test
    public void cancelledAnswerLeavesTheScreenAndWeChatIsNotInstalled() {
        startLogin();
        LoginFragment login = screen(LoginFragment.class);
        click(login, R.id.login_qq);
        // A cancelled answer carries no intent. The login screen must stay, and nothing is
        // reported to the host.
        answerProvider(Activity.RESULT_CANCELED, null);
        screen(LoginFragment.class);
        assertFalse(activity.isFinishing());
        assertNull(callback.last("loginSuccess"));

        click(login, R.id.login_weixin);
        // The WeChat button shows its not-installed toast straight away, with no looper wait
        // needed.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrUnreachableQqLoginFailsAndClosesTheLoadingDialog() {
        startLogin();
        LoginFragment login = screen(LoginFragment.class);
        // The switch is turned off after the screen is shown, so the QQ button is still there
        // while the login itself fails.
        server.setSwitch("pLogin", 0);
        click(login, R.id.login_qq);
        answerProvider(Activity.RESULT_OK, providerAnswer("qq", "qq-token-4"));
        waitForEvent("loginFailed");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.setSwitch("pLogin", 1);
        userInfoFails = true;
        // Clearing the events makes waitForEvent wait for this attempt's loginFailed rather than
        // the previous one.
        callback.events.clear();
        click(login, R.id.login_qq);
        answerProvider(Activity.RESULT_OK, providerAnswer("qq", "qq-token-4"));
        waitForEvent("loginFailed");
        assertEquals("未知错误，请稍后再试", callback.last("loginFailed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server closed, the gate drops the call: the player sees the network toast, and
        // the activity stays open.
        server.close();
        callback.events.clear();
        click(login, R.id.login_qq);
        answerProvider(Activity.RESULT_OK, providerAnswer("qq", "qq-token-4"));
        waitForEvent("loginFailed");
        waitForToast("网络连接失败，请检查网络后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedLoginSignsInAgainAtStartOrFallsBackToTheLoginScreen() {
        // signInWith leaves a stored QQ login behind, and the next startLogin must use it without
        // showing any screen.
        signInWith(R.id.login_qq, "qq", "qq-token-2");
        callback.events.clear();
        startLogin();
        waitFor("signed in again", () -> activity.isFinishing());
        assertEquals("", server.userNameOf(callback.last("loginSuccess")));
        assertNull(activity.getTopFragment());
        closeSdk();

        // The user centre shows the stored third-party login in place of an account name.
        HmManager.userInfo(host, callback);
        launched();
        assertEquals("账号： QQ登录", text(screen(UserInfoFragment.class), R.id.username));
        closeSdk();

        // With pLogin off, the stored QQ login can no longer sign in, and the login screen is
        // shown instead.
        server.setSwitch("pLogin", 0);
        startLogin();
        screen(LoginFragment.class);
    }

    @Test
    public void guestBindsAQqLoginAndItsOldNameNoLongerPlays() {
        // playAsNewGuest leaves a guest session. Binding it to QQ reports bindAccountSuccess and a
        // loginSuccess with the same token.
        playAsNewGuest();
        callback.events.clear();
        HmManager.bindAccount(host, callback);
        launched();
        click(screen(BindFragment.class), R.id.login_qq);
        answerProvider(Activity.RESULT_OK, providerAnswer("qq", "qq-token-3"));
        waitFor("bound", () -> activity.isFinishing());
        String token = callback.last("bindAccountSuccess");
        assertNotNull(token);
        assertEquals(token, callback.last("loginSuccess"));
        assertEquals("", server.userNameOf(token));
        assertEquals("login", UserStore.getQQLogin(host));
        closeSdk();

        // With the cache cleared, the guest button leads to the quick-login screen. There the
        // bound guest is refused, the stored guest account is emptied and the login screen
        // returns.
        PreferenceManager.getInstance(host).clearCacheFile();
        startLogin();
        click(screen(LoginFragment.class), R.id.login_quick);
        click(screen(LoginQuickFragment.class), R.id.login);
        waitForToast("当前游客账号已绑定，请使用绑定后的账号登录");
        screen(LoginFragment.class);
        assertEquals("", UserStore.getQuickUserAccount(host));
        assertFalse(activity.isFinishing());
    }
}
