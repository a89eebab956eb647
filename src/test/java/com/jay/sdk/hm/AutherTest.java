package com.jay.sdk.hm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        waitForToast("身份证号校验不通过");
        OnlyAutherFragment retry = screen(OnlyAutherFragment.class);
        assertFalse(activity.isFinishing());

        type(retry, R.id.authentication_name, "张三");
        type(retry, R.id.authentication_number, "11010519491231002X");
        click(retry, R.id.log_reg);
        waitFor("verified on retry", () -> activity.isFinishing());
        assertEquals("autherVerificaSuccess", callback.events.get(callback.events.size() - 1));
    }
}
