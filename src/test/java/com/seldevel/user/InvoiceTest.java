/*
 * Robolectric tests of the invoice list and edit screens against the local test backend, signed in
 * as the vendor. The list is opened through a dashboard button, and the click helper waits for
 * answers so checks see the reloaded items. The tests cover paging with more, search, payment
 * tabs, the pending filter, pull to refresh, copying, and saving a delivery status that the list
 * then shows. The 2000dp tall screen keeps every row of a page laid out, so view holders can be
 * found by position.
 */
package com.seldevel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mazidcart.user.R;
import com.seldevel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InvoiceTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.VENDOR);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the invoice list, opened by a dashboard button
    static VendorInvoiceMain open(int button) {
        VendorActivity dashboard = Robolectric.buildActivity(VendorActivity.class).setup().get();
        TestSupport.waitForAnswers();
        dashboard.findViewById(button).performClick();
        // Built from the started intent, so its type extra (null or status/6) picks the list's
        // filter.
        VendorInvoiceMain main = Robolectric.buildActivity(VendorInvoiceMain.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        TestSupport.waitForAnswers();
        return main;
    }

    /**
     * Every click made through this helper waits for the server's answers before returning.
     */
    static void click(View view) {
        view.performClick();
        TestSupport.waitForAnswers();
    }

    static String ids(VendorInvoiceMain main) {
        String ids = "";
        // Reads the activity's item maps in order. For example, the first page gives "107 106 105
        // 104 103".
        for (Object map : main.items) ids += ((Map) map).get("id") + " ";
        return ids.trim();
    }

    static View row(VendorInvoiceMain main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view_1);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would make this line throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsInvoicesAndMoreLoadsTheLastPage() {
        VendorInvoiceMain main = open(R.id.invoice);
        String screen = TestSupport.screenText(main);
        // Each row's fields appear in this order, and an unpaid invoice shows its full total as
        // due.
        assertTrue(screen, screen.contains("01811000001\n#107\nRahim Uddin\nTotal: 540\nPaid: 0\nDue: 540\n"
                + "Cash on delivery\nTime: 2024-05-07 10:30 AM\nUnpaid\ncancelled\n"
                + "01511000006\n#106\nJamal Hossain\nTotal: 1860\nPaid: 1860\nDue: 0\nbKash\nTime: 2024-05-06 10:25 AM\nPaid\nout_for_delivery\n"));
        // Rows 0 and 1 get their statuses' own colours, and row 2 gets unknownStatusColor.
        assertEquals(main.getColor(R.color.cancelledColor), ((ColorDrawable) row(main, 0).findViewById(R.id.status).getBackground()).getColor());
        assertEquals(main.getColor(R.color.outForDeliveryColor), ((ColorDrawable) row(main, 1).findViewById(R.id.status).getBackground()).getColor());
        assertEquals(main.getColor(R.color.unknownStatusColor), ((ColorDrawable) row(main, 2).findViewById(R.id.status).getBackground()).getColor());
        // approve is hidden on the cancelled row and shown on the out_for_delivery one.
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.approve).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.approve).getVisibility());
        assertEquals("107 106 105 104 103", ids(main));

        // more appends the last page's two invoices after the five already shown, then hides
        // itself.
        click(main.more);
        assertEquals("107 106 105 104 103 102 101", ids(main));
        assertEquals(View.GONE, main.more.getVisibility());
    }

    @Test
    public void searchFindsCustomersByNameOrMobile() {
        VendorInvoiceMain main = open(R.id.invoice);
        // Expects a lowercase part of a customer name to match two invoices, and a full mobile
        // number to match one.
        main.searchEditText.setText("rahim");
        click(main.findViewById(R.id.searchIconImageView));
        assertEquals("107 101", ids(main));
        main.searchEditText.setText("01811000002");
        click(main.findViewById(R.id.searchIconImageView));
        assertEquals("102", ids(main));
        main.searchEditText.setText("nobody");
        click(main.findViewById(R.id.searchIconImageView));
        // A search with no match shows empty_view and hides the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view_1).getVisibility());
    }

    @Test
    public void tabsFilterByPaymentAndMoveTheMarker() {
        VendorInvoiceMain main = open(R.id.invoice);
        // Each tab filters by payment state and shows only its own marker. The all tab returns to
        // the first page.
        click(main.findViewById(R.id.paid));
        assertEquals("106 104 101", ids(main));
        assertEquals(View.VISIBLE, main.paidText.getVisibility());
        assertEquals(View.GONE, main.allText.getVisibility());
        click(main.findViewById(R.id.unpaid));
        assertEquals("107 105 103 102", ids(main));
        assertEquals(View.VISIBLE, main.unpaidText.getVisibility());
        assertEquals(View.GONE, main.paidText.getVisibility());
        click(main.findViewById(R.id.all));
        assertEquals("107 106 105 104 103", ids(main));
        assertEquals(View.VISIBLE, main.allText.getVisibility());
    }

    @Test
    public void pendingButtonShowsOnlyPendingInvoices() {
        VendorInvoiceMain main = open(R.id.invoice_pending);
        // There are only two pending invoices, fewer than a page, so more stays hidden.
        assertEquals("105 103", ids(main));
        assertEquals(View.GONE, main.more.getVisibility());
    }

    @Test
    public void pullToRefreshLoadsPageOneOfTheSameFilter() throws Exception {
        VendorInvoiceMain main = open(R.id.invoice);
        // Loads the second page first, so refresh is expected to cut the list back to page one and
        // show more again.
        click(main.more);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipeRefreshLayout)).onRefresh();
        TestSupport.waitForAnswers();
        assertEquals("107 106 105 104 103", ids(main));
        assertEquals(View.VISIBLE, main.more.getVisibility());

        // After the paid tab is chosen, refresh reloads with that filter rather than the full
        // list.
        click(main.findViewById(R.id.paid));
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.swipeRefreshLayout)).onRefresh();
        TestSupport.waitForAnswers();
        assertEquals("106 104 101", ids(main));
    }

    @Test
    public void copyPutsTheCustomersMobileOnTheClipboard() {
        VendorInvoiceMain main = open(R.id.invoice);
        // Row 1's copy button puts that invoice's mobile number on the clipboard and shows a
        // toast.
        row(main, 1).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("01511000006", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Successfully", ShadowToast.getTextOfLatestToast());
    }

    // opens the row's invoice, picks a status and saves it
    static VendorInvoiceEdit save(VendorInvoiceMain main, int position, String status) {
        row(main, position).performClick();
        VendorInvoiceEdit edit = Robolectric.buildActivity(VendorInvoiceEdit.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Spinner spinner = edit.findViewById(R.id.delivery_status);
        // Selects the item whose label equals status. With no match, the spinner keeps its current
        // selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(status)) spinner.setSelection(i);
        }
        click(edit.findViewById(R.id.submit));
        return edit;
    }

    @Test
    public void editShowsTheInvoiceAndSavesItsStatus() {
        VendorInvoiceMain main = open(R.id.invoice);
        row(main, 4).performClick();
        VendorInvoiceEdit edit = Robolectric.buildActivity(VendorInvoiceEdit.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String screen = TestSupport.screenText(edit);
        // The edit screen's text starts with the invoice header, address, items, totals, payment
        // and current status.
        assertTrue(screen, screen.startsWith("#103 Nusrat Jahan\n01911000003\nAgrabad, Chattogram\nCooking Oil 5L x 1 (1)\n"
                + "Total: 910  Delivery: 60  Discount: 0  Coupon: 0\nCash on delivery  Paid: 0  Due: 910\n"
                + "pending\nCourier:   Tracking: \nprocessing\nSave\n"));

        // A successful save finishes the edit screen and toasts the new status. The list then
        // reloads to show it with deliveredColor.
        edit = save(main, 0, "delivered");
        assertTrue(edit.isFinishing());
        assertEquals("Invoice #107 is now delivered", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("the list's reload", () -> ((TextView) row(main, 0).findViewById(R.id.status)).getText().equals("delivered"));
        assertEquals(main.getColor(R.color.deliveredColor), ((ColorDrawable) row(main, 0).findViewById(R.id.status).getBackground()).getColor());
    }

    @Test
    public void failedSaveKeepsTheInvoiceOpenAndTheListAsItWas() {
        VendorInvoiceMain main = open(R.id.invoice_pending);
        // Deleted on the server after the list loaded, so the edit screen still opens but its save
        // is refused.
        server.account(TestSupport.VENDOR).invoices.removeIf(invoice -> invoice.optString("id").equals("105"));
        VendorInvoiceEdit edit = save(main, 0, "shipped");
        // The edit screen stays open, the server's message is toasted, and the list keeps both
        // ids.
        assertFalse(edit.isFinishing());
        assertEquals("Invoice not found", ShadowToast.getTextOfLatestToast());
        assertEquals("105 103", ids(main));
    }
}
