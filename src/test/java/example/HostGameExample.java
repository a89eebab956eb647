/*
 * Drives the SDK as a game would, but inside a Robolectric test. The test builds an empty host
 * activity, points HmManager at it and starts an account server seeded from the system properties.
 * It then opens one SDK module: the intent that HmManager started from the host is handed to a
 * LoginActivity controller. Each step works on the current screen, then the main looper is pumped
 * and the screen is printed and drawn. open must run before play or show, since both read
 * controller, which a restart replaces.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.SdkHarness;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import accountserver.AccountServer;

/**
 * The README's start. It plays the host game and no more: init, then one HmManager call from a
 * plain activity with a callback that prints what it is told, against the account server stand-in
 * on loopback. It prints the screen LoginActivity shows and saves a picture of it under
 * target/example/. Not part of the default test run.
 *
 * System properties:
 *   module    login (default), info, binding or auther: the HmManager call
 *   accounts  name:password[:email],... accounts the stand-in knows from the start
 *   env       1 (QQ and WeChat) or 2 (Google and Facebook), else the settings file's
 *   switches  name=0|1,... feature switches the stand-in's get/initConfig answers (all 1 if unset)
 *   steps     what the player does, separated by ';':
 *             type ID TEXT | tap ID | back | answer qq|facebook|google TOKEN | cancel
 *             | restart [MODULE] (close the SDK and call HmManager again) | wipe (app data gone)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostGameExample {

    /**
     * An empty activity, so that the SDK has a real, resumed Activity to start LoginActivity from.
     */
    public static class HostGame extends Activity {
    }

    private HostGame game;
    private ActivityController<LoginActivity> controller;
    private final SdkHarness.Recorder callback = new SdkHarness.Recorder(true);
    /**
     * The latest Robolectric toast stays readable after later steps, so each toast is printed only
     * by the show call that first sees it.
     */
    private String lastToast;
    /**
     * Numbers the pictures 0.png, 1.png and so on. It advances only when a picture is actually
     * saved.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        // setup() runs create, start and resume, so the host is resumed before HmManager.init sees
        // it.
        game = Robolectric.buildActivity(HostGame.class).setup().get();
        HmManager.init(game);
        // An empty or unset env keeps the settings file's value. A non-numeric value makes
        // parseInt throw, which fails the run.
        if (!System.getProperty("env", "").isEmpty()) {
            Config.localEnviron = Integer.parseInt(System.getProperty("env"));
        }
        // try-with-resources stops the server's HTTP listener even when a step throws.
        try (AccountServer server = SdkHarness.newServer()) {
            for (String account : System.getProperty("accounts", "").split(",")) {
                String[] f = account.split(":");
                if (f.length >= 2) {
                    server.addAccount(f[0], f[1], f.length > 2 ? f[2] : null);
                }
            }
            // "pLogin=0" turns that switch off. Entries without exactly one '=', including the
            // empty one from an unset property, are skipped.
            for (String change : System.getProperty("switches", "").split(",")) {
                String[] f = change.split("=");
                if (f.length == 2) {
                    server.setSwitch(f[0].trim(), Integer.parseInt(f[1].trim()));
                }
            }
            open(System.getProperty("module", "login"));
            show("start");
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    // The limit of 3 keeps spaces in TEXT: "type username hello world" splits into
                    // type, username and "hello world".
                    play(step.trim().split("\\s+", 3));
                    show(step.trim());
                }
            }
            if (!server.sentMails().isEmpty()) {
                System.out.println("mails sent by the server to: " + server.sentMails());
            }
        }
    }

    /**
     * An unknown module name falls through to login.
     */
    private void open(String module) {
        switch (module) {
            case "info": HmManager.userInfo(game, callback); break;
            case "binding": HmManager.bindAccount(game, callback); break;
            case "auther": HmManager.autherVerifica(game, callback); break;
            default: HmManager.login(game, callback);
        }
        // Robolectric records activities started from the host instead of launching them. The
        // recorded intent is taken from the host's shadow and LoginActivity is built from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // Lets answers to requests sent while LoginActivity starts arrive before the first show.
        settle();
    }

    private void play(String[] step) {
        LoginActivity activity = controller.get();
        Fragment top = activity.getTopFragment();
        // Ids are looked up in the top fragment's view, so only the current screen is searched.
        // The window's decor view is used while no fragment or fragment view exists yet.
        View screen = top != null && top.getView() != null ? top.getView() : activity.getWindow().getDecorView();
        switch (step[0]) {
            case "type":
                ((EditText) screen.findViewById(id(step[1]))).setText(step.length > 2 ? step[2] : "");
                break;
            case "tap":
                View v = screen.findViewById(id(step[1]));
                if (v == null) {
                    throw new IllegalArgumentException("no " + step[1] + " on this screen");
                }
                v.performClick();
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "answer":
            case "cancel":
                // Takes the provider sign-in that LoginActivity started for a result and delivers
                // its result back. "answer google abc" returns RESULT_OK with
                // SdkHarness.providerAnswer("google", "abc"). "cancel" returns RESULT_CANCELED
                // with no data.
                ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
                shadowOf(activity).receiveResult(request.intent,
                        step[0].equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        step[0].equals("cancel") ? null : SdkHarness.providerAnswer(step[1], step[2]));
                break;
            case "restart":
                // The old LoginActivity is finished and taken through pause, stop and destroy
                // before open replaces controller with a new one.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                controller.pause().stop().destroy();
                open(step.length > 1 ? step[1] : "login");
                break;
            case "wipe":
                // Uses the host's context, so the cache is cleared while LoginActivity stays open.
                PreferenceManager.getInstance(game).clearCacheFile();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step[0]);
        }
        settle();
    }

    private int id(String name) {
        int id = game.getResources().getIdentifier(name, "id", game.getPackageName());
        // getIdentifier gives 0 for an unknown name, so a misspelt id fails here with its name.
        // show resolves every name in its list, so each must exist as an id resource.
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    /** Runs the main looper until nothing has come for a while (answers arrive from the server). */
    private void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ends after 15 checks in a row that found the looper idle, or after 500 rounds. With 20
        // ms sleeps that is at least about 300 ms of quiet and at most about 10 s.
        for (int quiet = 0, i = 0; quiet < 15 && i < 500; i++) {
            // Any pending work resets the quiet count.
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.idle();
            try {
                // The sleep gives server answers time to be posted to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void show(String after) throws Exception {
        LoginActivity activity = controller.get();
        Fragment top = activity.getTopFragment();
        StringBuilder line = new StringBuilder("[" + after + "] screen: ");
        // Checked first, so a closing LoginActivity is reported as finished even if its fragment
        // is still present.
        if (activity.isFinishing()) {
            line.append("(LoginActivity finished)");
        } else if (top == null || top.getView() == null) {
            line.append("(none yet)");
        } else {
            line.append(top.getClass().getSimpleName());
            for (String name : new String[]{"title", "username", "desc", "account", "error", "error_tip",
                    "error_name", "error_password", "error_confirm", "error_new_pwd", "error_confirm_pwd",
                    "authen_number_error"}) {
                View v = top.getView().findViewById(id(name));
                // EditText is a TextView, so it is excluded here; otherwise typed input would be
                // printed as screen text. Hidden and empty views are left out.
                if (v instanceof TextView && !(v instanceof EditText) && v.isShown()
                        && ((TextView) v).getText().length() > 0) {
                    line.append(" | ").append(name).append(": ").append(((TextView) v).getText());
                }
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The same toast text shown twice in a row is printed only once.
        if (toast != null && !toast.equals(lastToast)) {
            line.append(" | toast: ").append(toast);
            lastToast = toast;
        }
        System.out.println(line);
        View root = activity.getWindow().getDecorView();
        // A zero-size decor view has not been laid out, so no picture is taken and shot stays the
        // same.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File dir = new File("target/example");
            // The folder is relative to the working directory.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, (shot++) + ".png"))) {
                // PNG is lossless, so Android ignores the quality of 100.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
