/*
 * Robolectric tests of the vendor dashboard against a local test backend. setUp starts the backend
 * and resets the vendor account to two history records, one invoice, one package and no products;
 * tearDown stops it. Each test signs a number in, builds VendorActivity through its whole start-up
 * and waits for the server's answers. It then checks texts, visibility, a stored preference or
 * started intents. Tests that change data after opening wait on a condition instead.
 */
package com.seldevel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Started fresh in setUp for each test and stopped in tearDown.
     */
    BackendServer server;
    Account vendor;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        vendor = server.account(TestSupport.VENDOR);
        // The lists are cleared first so that state already in the account cannot change the
        // counted figures.
        vendor.history.clear();
        // Per the assertions, package_sale 150 counts only the Complete record's amount, and
        // history_count 1 counts the Processing one.
        vendor.history.add(new JSONObject().put("history_status", "Complete").put("amount", "150"));
        vendor.history.add(new JSONObject().put("history_status", "Processing").put("amount", "40"));
        vendor.invoices.clear();
        // This single invoice's paid value, 300, is what product_sale is expected to show.
        vendor.invoices.add(new JSONObject().put("paid", "300").put("cat_statusn", "6"));
        vendor.packages.clear();
        vendor.packages.add(new JSONObject().put("id", "1"));
        vendor.products.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sign-in must come before the build because the activity makes its requests during start-up.
     * Waiting afterwards lets those answers arrive before any assertion.
     */
    VendorActivity open(String mobile) {
        TestSupport.signIn(server, mobile);
        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class).setup().get();
        TestSupport.waitForAnswers();
        return activity;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(VendorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(VendorActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void openingShowsTheServersFiguresAndStoresTheCategories() {
        VendorActivity activity = open(TestSupport.VENDOR);
        assertEquals("1", text(activity, R.id.total_pkg));
        assertEquals("0", text(activity, R.id.total_product));
        assertEquals("150", text(activity, R.id.package_sale));
        assertEquals("300", text(activity, R.id.product_sale));
        assertEquals("1", text(activity, R.id.history_count));
        assertEquals(View.VISIBLE, visibility(activity, R.id.history_count));
        assertEquals(View.VISIBLE, visibility(activity, R.id.invoice_count));
        assertEquals(View.VISIBLE, visibility(activity, R.id.recharge));
        assertEquals(View.VISIBLE, visibility(activity, R.id.shop));
        // The category list the backend returns is expected to be stored verbatim under the
        // categorylist preference.
        assertEquals("[{\"id\":\"1\",\"name\":\"Grocery\"},{\"id\":\"2\",\"name\":\"Electronics\"},{\"id\":\"3\",\"name\":\"Fashion\"}]",
                VendorActivity.getPrefString(activity, "categorylist"));
    }

    @Test
    public void rechargeAndShopPartsHideBySettingOrServerFlag() {
        // With no invoices and multiVendorShop false, the shop part and invoice_count are expected
        // to be hidden.
        vendor.invoices.clear();
        vendor.multiVendorShop = false;
        // Signs in directly instead of through open, so the preference below is written after
        // sign-in and before the activity starts.
        TestSupport.signIn(server, TestSupport.VENDOR);
        // commit writes synchronously, so the activity sees recharge_sta "0" on its first read and
        // hides the recharge part.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("recharge_sta", "0").commit();
        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class).setup().get();
        TestSupport.waitForAnswers();
        assertEquals(View.GONE, visibility(activity, R.id.recharge));
        assertEquals(View.GONE, visibility(activity, R.id.total_r));
        assertEquals(View.GONE, visibility(activity, R.id.shop));
        assertEquals(View.GONE, visibility(activity, R.id.total_p1));
        assertEquals(View.GONE, visibility(activity, R.id.invoice_count));
    }

    @Test
    public void pullToRefreshShowsTheNewFigures() throws Exception {
        VendorActivity activity = open(TestSupport.VENDOR);
        // Added after opening, so the old figure is 0 and only a new fetch can show 1.
        vendor.products.add(new JSONObject().put("id", "9"));
        // Reads the library's private listener field, then calls onRefresh directly as a pull
        // gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        TestSupport.waitFor("the new product count", () -> text(activity, R.id.total_product).equals("1"));
    }

    @Test
    public void tappingTheBalanceShowsItForFiveSeconds() {
        VendorActivity activity = open(TestSupport.VENDOR);
        activity.findViewById(R.id.tap).performClick();
        // The balance appears first and then the hint text returns, which shows the display goes
        // back to the hint by itself.
        TestSupport.waitFor("the balance", () -> text(activity, R.id.balance).equals("৳2500"));
        TestSupport.waitFor("the tap hint", () -> text(activity, R.id.balance).equals(activity.getString(R.string.tap_balance)));
    }

    @Test
    public void aNewAccountAppliesThroughTheForm() {
        // Kept so that the account's status and stored application can be checked after the form
        // is sent.
        Account account = server.account(TestSupport.NOT_VENDOR);
        VendorActivity activity = open(TestSupport.NOT_VENDOR);
        assertEquals(View.VISIBLE, visibility(activity, R.id.notactive));
        assertEquals(View.GONE, visibility(activity, R.id.swipeRefreshLayout));

        ((EditText) activity.findViewById(R.id.company)).setText("Mazid Traders");
        // With only the company filled, each of the other four fields gets an error and the
        // company field gets none.
        activity.findViewById(R.id.confirm).performClick();
        assertNull(((EditText) activity.findViewById(R.id.company)).getError());
        for (int id : new int[]{R.id.owner_name, R.id.email, R.id.address, R.id.mobile}) {
            assertNotNull(((EditText) activity.findViewById(id)).getError());
        }
        // Waiting after the rejected submit shows that no request changed the status.
        TestSupport.waitForAnswers();
        assertEquals(Account.NOT_VENDOR, account.status);

        ((EditText) activity.findViewById(R.id.owner_name)).setText("Mazid");
        ((EditText) activity.findViewById(R.id.email)).setText("mazid@example.com");
        ((EditText) activity.findViewById(R.id.address)).setText("Dhaka");
        ((EditText) activity.findViewById(R.id.mobile)).setText("01800000000");
        activity.findViewById(R.id.confirm).performClick();
        // A full form moves the account to WAITING and stores the company name in its application.
        TestSupport.waitFor("the waiting image", () -> visibility(activity, R.id.pending_h) == View.VISIBLE);
        assertEquals(Account.WAITING, account.status);
        assertEquals("Mazid Traders", account.application.optString("company_name"));
    }

    @Test
    public void waitingAndUnpermittedAccountsSeeTheirViews() {
        VendorActivity waiting = open(TestSupport.WAITING);
        assertEquals(View.VISIBLE, visibility(waiting, R.id.pending_h));
        assertEquals(View.GONE, visibility(waiting, R.id.swipeRefreshLayout));

        // A second activity in the same test. Each open signs in the given number first.
        VendorActivity unpermitted = open(TestSupport.NO_PERMISSION);
        assertEquals(View.VISIBLE, visibility(unpermitted, R.id.no_permission));
        assertEquals(View.GONE, visibility(unpermitted, R.id.notactive));
        assertEquals(View.GONE, visibility(unpermitted, R.id.swipeRefreshLayout));
    }

    @Test
    public void everyButtonOpensItsScreen() {
        VendorActivity activity = open(TestSupport.VENDOR);
        // Each row holds a button id, the expected activity class, an extra key and the expected
        // extra value. A null value expects the extra to be absent.
        Object[][] buttons = {
                {R.id.his, VendorPkgHistory.class, "service", "all"},
                {R.id.pending, VendorPkgHistory.class, "service", "pending"},
                {R.id.add_pkg, VendorService.class, "activity", "add_pkg"},
                {R.id.all_pkg, VendorService.class, "activity", "all_pkg"},
                {R.id.sale_rep, VendorPkgReport.class, "type", null},
                {R.id.withdraw, VendorWthdraw.class, "type", null},
                {R.id.mywith, VendorPkgReport.class, "type", "withdraw"},
                {R.id.add_product, VendorProductEdit.class, "id", null},
                {R.id.product, VendorProductList.class, "type", null},
                {R.id.invoice, VendorInvoiceMain.class, "type", null},
                {R.id.invoice_pending, VendorInvoiceMain.class, "type", "status/6"},
        };
        for (Object[] button : buttons) {
            activity.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            assertEquals(button[3], started.getStringExtra((String) button[2]));
        }
    }
}
