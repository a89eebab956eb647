package com.jay.sdk.hm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.ConfigManager;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.utils.PreferenceManager;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Shared set-up of the job tests: the account server stand-in on the settings' loopback port, a
 * host activity that starts the SDK through HmManager, and a bounded wait for the answers that
 * Retrofit delivers on the main looper.
 */
public abstract class SdkHarness {

    /** The host game's activity. */
    public static class HostActivity extends Activity {
    }

    /** The host game's callback: records what it is told, and prints it when asked to. */
    public static class Recorder extends HmCallback {
        /**
         * Entries read "event:payload" in arrival order. Tests clear the list between steps
         * because waitForEvent accepts any entry still here.
         */
        public final List<String> events = new ArrayList<>();
        private final boolean print;

        public Recorder(boolean print) {
            this.print = print;
        }

        private void told(String event) {
            events.add(event);
            if (print) {
                System.out.println("host told: " + event);
            }
        }

        @Override public void loginSuccess(String token) { told("loginSuccess:" + token); }
        @Override public void loginFailed(String msg) { told("loginFailed:" + msg); }
        @Override public void fastLoginFailed(String msg) { told("fastLoginFailed:" + msg); }
        @Override public void quickRegisterSuccess(String token) { told("quickRegisterSuccess:" + token); }
        @Override public void quickRegisterFailed(String msg) { told("quickRegisterFailed:" + msg); }
        @Override public void registerSuccess(String token) { told("registerSuccess:" + token); }
        @Override public void registerFailed(String msg) { told("registerFailed:" + msg); }
        @Override public void bindAccountSuccess(String token) { told("bindAccountSuccess:" + token); }
        @Override public void bindAccountFailed(String msg) { told("bindAccountFailed:" + msg); }
        @Override public void bindEmailSuccess() { told("bindEmailSuccess"); }
        @Override public void bindEmailFailed(String msg) { told("bindEmailFailed:" + msg); }
        @Override public void modifyPasswordSuccess() { told("modifyPasswordSuccess"); }
        @Override public void modifyPasswordFailed(String msg) { told("modifyPasswordFailed:" + msg); }
        @Override public void retrievePasswordSuccess() { told("retrievePasswordSuccess"); }
        @Override public void retrievePasswordFailed(String msg) { told("retrievePasswordFailed:" + msg); }
        @Override public void autherVerificaSuccess() { told("autherVerificaSuccess"); }
        @Override public void autherVerificaFailed() { told("autherVerificaFailed"); }
        @Override public void signOutNowPlayer() { told("signOutNowPlayer"); }

        /**
         * Returns the newest entry starting with prefix, minus the prefix and colon:
         * "loginSuccess:abc" gives "abc". An entry with no payload, such as "signOutNowPlayer",
         * gives "" through Math.min instead of throwing. Returns null when nothing matches.
         */
        public String last(String prefix) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).startsWith(prefix)) {
                    return events.get(i).substring(Math.min(events.get(i).length(), prefix.length() + 1));
                }
            }
            return null;
        }
    }

    protected AccountServer server;
    /** While set, the gate answers the SDK's user-info calls with HTTP 500 and no body. */
    protected volatile boolean userInfoFails;
    private HttpServer gate;
    private int serverPort;
    protected HostActivity host;
    protected final Recorder callback = new Recorder(false);
    protected ActivityController<LoginActivity> controller;
    protected LoginActivity activity;
    /** What would have crashed the app: exceptions that reached the main thread's handler. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Drops the instances these classes keep in static fields of their own type. Each test
        // then builds them again on its own host, and no state carries over from the last test.
        for (Class<?> c : new Class<?>[]{PreferenceManager.class, ToastUtil.class, ConfigManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Static SDK flags that earlier tests may have changed go back to the values every test
        // starts from.
        HmManager.showUI_Login = 0;
        HmManager.user_Infor = 0;
        HmManager.user_binder = 0;
        SdkBase.bind_status = -1;
        WeixinLinkSDK.BindReg = "Error";
        UIInstance.loginFrag = null;
        UIInstance.bindFrag = null;
        // Exceptions on the test thread are kept instead of ending the run; stopServer fails the
        // test on any of them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        HmManager.init(host);
        // The gate holds the address from the settings for the whole test. The account server
        // behind it sits on a free port, so it can be closed or replaced without the SDK's address
        // changing.
        gate = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), settingsPort()), 0);
        gate.createContext("/", this::passOn);
        gate.start();
        // The last test's server was closed in stopServer; null keeps restartServer from closing
        // it again.
        server = null;
        restartServer();
    }

    @After
    public void stopServer() {
        // Servers stop before the crash check, so a failing check does not leave the port bound
        // for the next test.
        server.close();
        gate.stop(0);
        assertTrue("the app crashed: " + crashes, crashes.isEmpty());
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // Each round runs what is posted to the main looper, where Retrofit delivers answers, then
        // checks. The deadline is tested only after a failed check, so a condition met at the last
        // idle still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the LoginActivity that the host's last HmManager call started. */
    protected LoginActivity launched() {
        // Takes and consumes the host's intent, so each started activity is built only once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** The player leaves the SDK's activity (or it has finished), as at the end of a game session. */
    protected void closeSdk() {
        // Finishes only if not already finishing, then runs the lifecycle down to destroy, as when
        // the player leaves on a device.
        if (!activity.isFinishing()) {
            activity.finish();
        }
        controller.pause().stop().destroy();
    }

    /** The server loses its state, as after a restart; its accounts are those the test adds again. */
    protected void restartServer() throws Exception {
        if (server != null) {
            server.close();
        }
        // Binding port 0 picks a free loopback port. The socket is closed again so AccountServer
        // can bind that port.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            serverPort = free.getLocalPort();
        }
        server = newServer(serverPort);
    }

    /** The gate on the settings' port: passes each call on to the account server, which may be down. */
    private void passOn(HttpExchange exchange) throws IOException {
        // The request body is read in every case, also when the answer is the 500 below.
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (userInfoFails && exchange.getRequestURI().getPath().contains("/get/user")) {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(500, -1);
        } else {
            try {
                HttpURLConnection call = (HttpURLConnection) new URL("http", InetAddress.getLoopbackAddress()
                        .getHostAddress(), serverPort, exchange.getRequestURI().toString()).openConnection();
                call.setRequestMethod(exchange.getRequestMethod());
                // Only these three headers are passed on; any others the SDK sends are dropped.
                for (String header : new String[]{"Date", "Authorization", "Content-Type"}) {
                    call.setRequestProperty(header, exchange.getRequestHeaders().getFirst(header));
                }
                call.setDoOutput(true);
                call.getOutputStream().write(body);
                // getInputStream throws for an answer of 400 or above, so such answers also end as
                // a dropped connection.
                byte[] answer = call.getInputStream().readAllBytes();
                exchange.sendResponseHeaders(call.getResponseCode(), answer.length);
                exchange.getResponseBody().write(answer);
            } catch (IOException serverDown) {
                // The SDK sees the connection drop, as with no server at all.
            }
        }
        // Closing without a response sent drops the connection, which the SDK reports as a network
        // failure.
        exchange.close();
    }

    /** The port of the server address in the SDK's settings. */
    private static int settingsPort() {
        // baseUrl must name its port explicitly; URI.getPort gives -1 otherwise.
        return URI.create(ConfigManager.getInstance().getConfig().baseUrl).getPort();
    }

    /** The account server stand-in on the settings' port, with their key and secret. */
    public static AccountServer newServer() throws IOException {
        return newServer(settingsPort());
    }

    private static AccountServer newServer(int port) throws IOException {
        Config config = ConfigManager.getInstance().getConfig();
        return new AccountServer(port, config.apiVersion, config.secretAcccessKeyID, Config.secretAccessKey);
    }

    protected LoginActivity startLogin() {
        HmManager.login(host, callback);
        return launched();
    }

    /** Signs the account in from the login screen, then leaves the SDK as the game goes on. */
    protected void signIn(String name, String password) {
        startLogin();
        com.jay.sdk.hm.ui.LoginFragment login = screen(com.jay.sdk.hm.ui.LoginFragment.class);
        type(login, R.id.name, name);
        type(login, R.id.password, password);
        click(login, R.id.login);
        waitFor("signed in", () -> activity.isFinishing());
        closeSdk();
    }

    /** Plays as a new guest from the login screen and returns "name,password" from the backup. */
    protected String playAsNewGuest() {
        startLogin();
        click(screen(com.jay.sdk.hm.ui.LoginFragment.class), R.id.login_quick);
        waitFor("guest signed in", () -> activity.isFinishing());
        // The backup is waited for separately from the finish. The method returns its decrypted
        // text.
        waitFor("backup written", () -> !SDUtil.readDataFromSD().isEmpty());
        closeSdk();
        return AESUtil.decrypt(SDUtil.readDataFromSD());
    }

    /** What the provider's app (QQ, Facebook or Google) hands back after the player signs in there. */
    public static Intent providerAnswer(String provider, String token) {
        // The QQ openid is derived from the token: "qq-token-1" gives "openid-qq-token-1", so each
        // token stands for a different player. Facebook and Google answers do the same with "fb-"
        // and "g-". Any other provider name gets the Google answer.
        switch (provider) {
            case "qq":
                return new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"access_token\":\"" + token
                        + "\",\"expires_in\":\"7776000\",\"openid\":\"openid-" + token + "\"}");
            case "facebook":
                return new Intent().putExtra("access_token", token).putExtra("user_id", "fb-" + token);
            default:
                return new Intent().putExtra("idToken", token).putExtra("id", "g-" + token)
                        .putExtra("email", token + "@example.com");
        }
    }

    /** Plays the provider's app: returns its answer (null with RESULT_CANCELED) to the screen that asked. */
    protected void answerProvider(int resultCode, Intent answer) {
        // Answers the newest start-for-result made by the SDK's activity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, answer);
    }

    /** Signs in on the login screen with the button of a provider whose app answers with the token. */
    protected void signInWith(int button, String provider, String token) {
        startLogin();
        click(screen(com.jay.sdk.hm.ui.LoginFragment.class), button);
        answerProvider(Activity.RESULT_OK, providerAnswer(provider, token));
        waitFor("signed in with " + provider, () -> activity.isFinishing());
        closeSdk();
    }

    /** Waits until a fragment of the class is the one on screen, and returns it. */
    protected <T extends Fragment> T screen(Class<T> type) {
        // The view is checked too, since a fragment can be on top before its view exists, and
        // type, click and text all read that view.
        waitFor(type.getSimpleName(), () -> type.isInstance(activity.getTopFragment())
                && activity.getTopFragment().getView() != null);
        return type.cast(activity.getTopFragment());
    }

    protected static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    protected static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    protected static boolean shown(Fragment f, int id) {
        return f.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected void waitForToast(String text) {
        // Only the newest toast counts; an earlier toast with the same text does not.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void waitForEvent(String event) {
        // Matches any entry since the last clear, not only entries that arrive during the wait.
        waitFor(event, () -> callback.events.stream().anyMatch(e -> e.startsWith(event)));
    }
}
