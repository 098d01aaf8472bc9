package com.seldevel.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevel.backend.Account;
import com.seldevel.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

// Shared by the tests and the start: the stand-in server, the signed-in settings, bounded waits.
public final class TestSupport {
    /**
     * These must match the mobiles in Account.seed: active vendor, not a vendor, waiting, and no
     * permission.
     */
    public static final String VENDOR = "01700000001";
    public static final String NOT_VENDOR = "01700000002";
    public static final String WAITING = "01700000003";
    public static final String NO_PERMISSION = "01700000004";

    // a fresh stand-in server on a free port, with the app pointed at it
    public static BackendServer startServer() throws IOException {
        // Port 0 lets the system pick a free port; url() reports the one actually bound.
        BackendServer server = BackendServer.start(0);
        // This must be set before any activity is built, or the app would not be pointed at this
        // server.
        System.setProperty("server.url", server.url());
        return server;
    }

    // the settings that the app's sign-in screen (and its shop) leave for this account
    public static void signIn(BackendServer server, String mobile) {
        // An unseeded mobile gives null here, and the next line then throws NullPointerException.
        Account account = server.account(mobile);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("phone", account.mobile)
                .putString("password", account.password)
                .putString("shop_sta", "1")
                .putString("recharge_sta", "1")
                .putString("baner", "[{\"page\":\"2\",\"url\":\"" + server.url() + "/banner1.png\"},"
                        + "{\"page\":\"1\",\"url\":\"" + server.url() + "/home.png\"},"
                        + "{\"page\":\"2\",\"url\":\"" + server.url() + "/banner2.png\"}]")
                .putString("cart_item", "[{\"id\":\"1\",\"name\":\"Rice 5kg\",\"qty\":2},{\"id\":\"2\",\"name\":\"Headphones\",\"qty\":1}]")
                .putString("fcm_token", "test-token")
                .commit();
    }

    // runs the main looper until the condition holds, or fails after ten seconds
    public static void waitFor(String what, BooleanSupplier condition) {
        // The condition is tried at least once before the deadline is checked, and the looper is
        // idled before each try.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                // The short sleep lets the HTTP and background threads make progress between
                // looper runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // waits until no request's progress dialog is showing: every answer has been delivered
    public static void waitForAnswers() {
        waitFor("the server's answers", () -> {
            // The shown list still holds dismissed dialogs, hence the isShowing check. Only a
            // dialog whose content starts with a ProgressBar holds up the wait.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
                if (dialog.isShowing() && content != null && content.getChildAt(0) instanceof ProgressBar) return false;
            }
            return true;
        });
    }

    // the text of every visible TextView (buttons and fields too), one a line
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE skips its whole subtree. Buttons and EditTexts are TextViews,
        // so their text is collected, but empty text adds no line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
