/*
 * Robolectric tests for the verification screen opened through HmManager.autherVerifica after a
 * player signs in. They check the host callback events and the verified state saved in UserStore.
 * They also check the single retry screen shown after a refused ID number, and the inline length
 * error that appears only when the number field loses focus.
 */
package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jay.sdk.hm.ui.OnlyAutherFragment;
import com.jay.sdk.hm.ui.RegisterAutherFragment;
import com.jay.sdk.hm.utils.UserStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real-name verification of a signed-in player, from the auther module. */
@RunWith(RobolectricTestRunner.class)
public class AutherTest extends SdkHarness {

    private RegisterAutherFragment auther;

    @Before
    public void openVerification() {
        server.addAccount("player01", "secret01", null);
        signIn("player01", "secret01");
        HmManager.autherVerifica(host, callback);
        launched();
        auther = screen(RegisterAutherFragment.class);
    }

    @Test
    public void realNameAndIdNumberVerifyThePlayer() {
        type(auther, R.id.authentication_name, "张三");
        type(auther, R.id.authentication_number, "11010519491231002X");
        click(auther, R.id.log_reg);
        waitFor("verified", () -> activity.isFinishing());
        assertTrue(callback.events.contains("autherVerificaSuccess"));
        assertTrue(UserStore.getAutherState(host));
    }

    @Test
    public void refusedIdNumberIsRetriedOnTheSecondScreen() {
        type(auther, R.id.authentication_name, "张三");
        type(auther, R.id.authentication_number, "110105194912310021");
        click(auther, R.id.log_reg);
        waitForEvent("autherVerificaFailed");
        waitForToast("验证不通过重新验证");
        OnlyAutherFragment retry = screen(OnlyAutherFragment.class);
        assertFalse(activity.isFinishing());
        assertEquals("one retry screen", 1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OnlyAutherFragment).count());

        type(retry, R.id.authentication_name, "张三");
        type(retry, R.id.authentication_number, "11010519491231002X");
        click(retry, R.id.log_reg);
        waitFor("verified on retry", () -> activity.isFinishing());
        assertEquals("autherVerificaSuccess", callback.events.get(callback.events.size() - 1));
    }

    @Test
    public void idNumberOfAWrongLengthIsShownWhenItsFieldIsLeft() {
        View name = auther.getView().findViewById(R.id.authentication_name);
        View number = auther.getView().findViewById(R.id.authentication_number);
        type(auther, R.id.authentication_name, "张三");
        name.requestFocus();
        number.requestFocus();
        assertEquals("", text(auther, R.id.authen_number_error));
        type(auther, R.id.authentication_number, "11010519491231002");
        name.requestFocus();
        assertEquals("请输入正常长度的居民身份证", text(auther, R.id.authen_number_error));
        type(auther, R.id.authentication_number, "11010519491231002X");
        // Focus goes back to the number field first, so the move to the name field is a new focus
        // loss that runs the check again.
        number.requestFocus();
        name.requestFocus();
        assertEquals("", text(auther, R.id.authen_number_error));
    }
}
