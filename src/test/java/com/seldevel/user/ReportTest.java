/*
 * Robolectric tests of the vendor sales report, the withdrawals report, the withdraw form and
 * behaviour when the server is down. setUp replaces the vendor's history with two completed
 * packages and one pending one, and adds one invoice, so the report totals can be worked out by
 * hand. Reports arrive as HTML loaded into a WebView. The report helper waits for a new load,
 * finishes the page by hand, checks that the progress dialog is gone and the base URL is right,
 * and returns the HTML. The seen field remembers the last load so a later call waits for the next
 * one.
 */
package com.seldevel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.mazidcart.user.R;
import com.seldevel.backend.Account;
import com.seldevel.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    BackendServer server;
    Account vendor;
    ShadowWebView.LoadDataWithBaseURL seen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.VENDOR);
        vendor = server.account(TestSupport.VENDOR);
        // Both lists are cleared so only the rows added below count toward the report totals.
        vendor.history.clear();
        vendor.invoices.clear();
        vendor.history.add(new JSONObject().put("id", "11").put("number", "01911111111").put("pkg", "1GB 7 days")
                .put("amount", "150").put("history_status", "Complete").put("update_time", "10-02-2025 11:20 AM"));
        vendor.history.add(new JSONObject().put("id", "12").put("number", "01922222222").put("pkg", "Talk 100")
                .put("amount", "90").put("history_status", "Complete").put("update_time", "15-03-2025 09:05 PM"));
        vendor.history.add(new JSONObject().put("id", "13").put("number", "01933333333").put("pkg", "5GB 30 days")
                .put("amount", "400").put("history_status", "Pending").put("update_time", "16-03-2025 10:00 AM"));
        vendor.invoices.add(new JSONObject().put("id", "71").put("amount", "1200").put("paid", "1000").put("due", "200")
                .put("time", "20-03-2025 01:00 PM").put("cat_statusn", "1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // opens the dashboard, taps the button and starts the screen it opens
    Activity open(int button) throws Exception {
        Activity dashboard = Robolectric.buildActivity(VendorActivity.class).setup().get();
        TestSupport.waitForAnswers();
        dashboard.findViewById(button).performClick();
        return start(shadowOf(dashboard).getNextStartedActivity());
    }

    // starts the screen an intent names (its answers not waited for: the report keeps its own progress up)
    Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // the report the WebView was given, once the page is loaded (the report's own progress dismissed)
    String report(Activity activity) {
        VendorPkgReport report = (VendorPkgReport) activity;
        ShadowWebView web = shadowOf(report.webView);
        // Loads are compared by reference to the one last seen. On the first call seen is null, so
        // any load counts as new.
        TestSupport.waitFor("the report", () -> web.getLastLoadDataWithBaseURL() != seen);
        seen = web.getLastLoadDataWithBaseURL();
        // onPageFinished is called by hand on the screen's own client, and the check below needs
        // it to dismiss the progress dialog.
        web.getWebViewClient().onPageFinished(report.webView, seen.baseUrl);
        assertFalse(report.progressDialog.isShowing());
        // The page's base URL is the server root with a trailing slash.
        assertEquals(server.url() + "/", seen.baseUrl);
        return seen.data;
    }

    void pick(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void salesReportListsCompletedPackagesAndProductSales() throws Exception {
        String body = report(open(R.id.sale_rep));
        assertTrue(body, body.contains("<td>01911111111</td><td>1GB 7 days</td><td>150</td>"));
        assertTrue(body, body.contains("<td>01922222222</td>"));
        assertFalse(body, body.contains("01933333333"));
        assertTrue(body, body.contains("<td>71</td><td>1200</td><td>1000</td>"));
        // 1240 is the two completed packages, 150 and 90, plus the invoice's paid 1000. The
        // pending 400 is left out.
        assertTrue(body, body.contains("Total: ৳1240"));
    }

    @Test
    public void datePickersFillTheRangeAndSearchReloadsIt() throws Exception {
        VendorPkgReport activity = (VendorPkgReport) open(R.id.sale_rep);
        report(activity);
        // Month 2 is March, zero-based, so the range runs from 1-3-2025 to 31-3-2025 without zero
        // padding.
        pick(activity, R.id.start, 2025, 2, 1);
        pick(activity, R.id.end, 2025, 2, 31);
        assertEquals("1-3-2025", ((EditText) activity.findViewById(R.id.start)).getText().toString());
        assertEquals("31-3-2025", ((EditText) activity.findViewById(R.id.end)).getText().toString());
        activity.findViewById(R.id.searchIconImageView).performClick();
        String body = report(activity);
        assertFalse(body, body.contains("01911111111"));
        assertTrue(body, body.contains("<td>01922222222</td>"));
        // Within March only the 90 package and the invoice's 1000 remain; the February row falls
        // outside. That gives 1090.
        assertTrue(body, body.contains("Total: ৳1090"));
    }

    @Test
    public void myWithdrawalsShowsTheWithdrawalsReport() throws Exception {
        String body = report(open(R.id.mywith));
        assertTrue(body, body.contains("<td>bKash</td><td>01811111111</td><td>500</td><td>Rent</td>"));
        assertTrue(body, body.contains("<td>Bank</td>"));
        // The withdrawals report shows none of the package history.
        assertFalse(body, body.contains("01911111111"));
        assertTrue(body, body.contains("Total: ৳1700"));
    }

    /**
     * Sets the amount and pin, submits, waits for any server answer, and returns the screen so the
     * caller can chain a check.
     */
    VendorWthdraw fill(VendorWthdraw screen, String amount, String pin) {
        screen.amountInput.setText(amount);
        screen.pinInput.setText(pin);
        screen.findViewById(R.id.submit).performClick();
        TestSupport.waitForAnswers();
        return screen;
    }

    @Test
    public void withdrawSendsTheChosenMethodAndOpensTheWithdrawals() throws Exception {
        VendorWthdraw screen = (VendorWthdraw) open(R.id.withdraw);
        TestSupport.waitForAnswers();
        String text = TestSupport.screenText(screen);
        // The screen shows a balance of 2500, of which 2000 can be withdrawn, with bKash as the
        // first method.
        assertTrue(text, text.contains("Balance: 2500\nwithdrawable:2000\nbKash"));
        ((Spinner) screen.findViewById(R.id.type)).setSelection(1);
        // Picking position 1 sets selectedType to "2" through the spinner's listener, which the
        // test waits for.
        TestSupport.waitFor("the method", () -> "2".equals(screen.selectedType));
        screen.numberInput.setText("01855555555");
        screen.noteInput.setText("Stock");
        fill(screen, "300", "1234");
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // After a successful withdrawal the form finishes and opens the report with type
        // "withdraw".
        assertEquals("withdraw", next.getStringExtra("type"));
        String body = report(start(next));
        // The new row gets id 3, after the account's two withdrawals, and is stored with Nagad and
        // the number and note typed.
        assertTrue(body, body.contains("<td>3</td><td>Nagad</td><td>01855555555</td><td>300</td><td>Stock</td>"));
        // The balance drops by the 300 withdrawn, from 2500 to 2200.
        assertEquals(2200, vendor.balance, 0);
    }

    @Test
    public void withdrawRefusals() throws Exception {
        VendorWthdraw screen = (VendorWthdraw) open(R.id.withdraw);
        TestSupport.waitForAnswers();
        int shown = ShadowDialog.getShownDialogs().size();
        // Each case holds an amount, a pin and the expected error: empty, above the 2000 limit,
        // zero, unparsable, and a short pin.
        String[][] cases = {{"", "1234", "Enter amount"}, {"2001", "1234", "You can withdraw up to ৳2000.0"},
                {"0", "1234", "Invalid amount"}, {".", "1234", "Invalid amount"},
                {"100", "12", "Please Enter pin"}};
        for (String[] c : cases) {
            assertEquals(c[2], fill(screen, c[0], c[1]).errorView.getText().toString());
        }
        // No progress dialog was shown, so all five were refused before any request.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // A full-length wrong pin does reach the server, which refuses it.
        assertEquals("Wrong pin", fill(screen, "100", "9999").errorView.getText().toString());
        // Nothing was stored: still two withdrawals and the full balance.
        assertEquals(2, vendor.withdrawals.size());
        assertEquals(2500, vendor.balance, 0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void serverErrorShowsAnErrorOnBothScreens() throws Exception {
        Activity dashboard = Robolectric.buildActivity(VendorActivity.class).setup().get();
        TestSupport.waitForAnswers();
        // The server is stopped only after the dashboard has loaded, so only the requests of the
        // screens opened next fail.
        server.stop();
        for (int button : new int[]{R.id.sale_rep, R.id.withdraw}) {
            // Toasts are reset so each loop pass checks only the toast raised by that screen.
            ShadowToast.reset();
            dashboard.findViewById(button).performClick();
            start(shadowOf(dashboard).getNextStartedActivity());
            TestSupport.waitForAnswers();
            assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
        }
    }
}
