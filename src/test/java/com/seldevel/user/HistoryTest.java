/*
 * Robolectric tests of the history screen and its row adapter against the local test backend,
 * signed in as the vendor before each test. Each screen is opened as a user would open it: the
 * dashboard is built, its his or pending button is clicked, and the started intent builds
 * VendorPkgHistory. Rows are found by the number they show, and the backend's records are read
 * after each action to check what was stored. The 3000dp tall screen lets every row be laid out,
 * so child lookups can find it.
 */
package com.seldevel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mazidcart.user.R;
import com.seldevel.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class HistoryTest {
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

    // opens the history screen from the dashboard's "his" or "pending" button
    VendorPkgHistory open(int button) {
        VendorActivity dashboard = Robolectric.buildActivity(VendorActivity.class).setup().get();
        TestSupport.waitForAnswers();
        dashboard.findViewById(button).performClick();
        // Building from the started intent carries its service and code extras, so the pending
        // button gives the pending list.
        VendorPkgHistory history = Robolectric.buildActivity(VendorPkgHistory.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        TestSupport.waitForAnswers();
        return history;
    }

    static RecyclerView list(VendorPkgHistory h) {
        return h.findViewById(R.id.recycler_view);
    }

    /**
     * Searches only laid-out children and throws an AssertionError when no row shows that number.
     */
    static View row(VendorPkgHistory history, String number) {
        RecyclerView list = list(history);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.number)).getText().toString().equals(number)) return row;
        }
        throw new AssertionError("no row " + number);
    }

    static String status(VendorPkgHistory history, String number) {
        return ((TextView) row(history, number).findViewById(R.id.status)).getText().toString();
    }

    // picks a status label in the spinner and loads again
    static void filter(VendorPkgHistory history, int position) {
        ((Spinner) history.findViewById(R.id.spinner)).setSelection(position);
        // Lets queued work run so the spinner's listener has set statusFilter before search is
        // clicked. Only search reloads the list.
        TestSupport.waitFor("selection", () -> true);
        history.findViewById(R.id.search).performClick();
        TestSupport.waitForAnswers();
    }

    /**
     * Returns null when no record has that number, so a later getString on the result throws
     * NullPointerException.
     */
    JSONObject record(String number) throws Exception {
        for (JSONObject r : server.account(TestSupport.VENDOR).history) {
            if (r.getString("number").equals(number)) return r;
        }
        return null;
    }

    @Test
    public void listShowsEveryRequestWithItsStatusAndActions() {
        VendorPkgHistory history = open(R.id.his);
        // Expects seven records in the full list and four in the pending one.
        assertEquals(7, list(history).getAdapter().getItemCount());
        String text = TestSupport.screenText(history);
        for (String field : new String[]{"01711000004", "499", "2024-05-04 10:30 AM", "489.02", "60 GB 30 days", "internet", "Grameenphone",
                "Pending", "Jamal", "Comm: 9.98", "TX1001", "Recharge successful", "Complete", "Failed", "Cancel"}) {
            assertTrue(field, text.contains(field));
        }
        View done = row(history, "01711000001");
        // A completed row uses the success_h background and hides its complete action.
        assertEquals(R.drawable.success_h, shadowOf(done.findViewById(R.id.status).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, done.findViewById(R.id.complete).getVisibility());
        assertEquals(View.GONE, row(history, "01811000002").findViewById(R.id.resend).getVisibility());
        assertEquals(View.VISIBLE, row(history, "01711000004").findViewById(R.id.complete).getVisibility());
        // Which action views a row hides depends on that record's status and service.
        assertEquals(View.GONE, row(history, "01711000007").findViewById(R.id.ln).getVisibility());

        VendorPkgHistory pendingList = open(R.id.pending);
        assertEquals(4, list(pendingList).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(pendingList, "01811000006").findViewById(R.id.mark).getVisibility());
    }

    @Test
    public void rowReboundToAPendingInternetRequestShowsItsActionsAndPackage() {
        RecyclerView view = list(open(R.id.his));
        VendorPkgHistoryAdaptar adapter = (VendorPkgHistoryAdaptar) view.getAdapter();
        // One holder is bound to three rows in turn, so views hidden for the first two rows must
        // be shown again for the third.
        VendorPkgHistoryAdaptar.ViewHolder holder = adapter.onCreateViewHolder(view, 0);
        // a pending payment, a completed request, then a pending internet package
        for (int position : new int[]{6, 0, 3}) adapter.onBindViewHolder(holder, position);
        assertEquals(View.VISIBLE, holder.completeLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.packageLayout.getVisibility());
    }

    @Test
    public void statusFilterShowsOnlyThatStatusOrTheEmptyView() {
        VendorPkgHistory history = open(R.id.his);
        // Spinner position 3 leaves one Cancel row, and position 1 leaves two rows.
        filter(history, 3);
        assertEquals(1, list(history).getAdapter().getItemCount());
        assertEquals("Cancel", status(history, "01911000003"));
        filter(history, 1);
        assertEquals(2, list(history).getAdapter().getItemCount());

        VendorPkgHistory pending = open(R.id.pending);
        // The same position on the pending list matches nothing, so empty_view shows and the list
        // hides.
        filter(pending, 3);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, list(pending).getVisibility());
    }

    @Test
    public void rowOpensDetailsPopupWhoseButtonsCopy() {
        VendorPkgHistory history = open(R.id.his);
        row(history, "01911000005").performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Nasrin", ((TextView) popup.findViewById(R.id.customer)).getText().toString());
        assertEquals("Offer 5 GB + 200 min", ((TextView) popup.findViewById(R.id.data)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // copy puts just the number on the clipboard. copy_pkg builds a three-line text with a
        // space after each newline.
        popup.findViewById(R.id.copy).performClick();
        assertEquals("01911000005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        popup.findViewById(R.id.copy_pkg).performClick();
        assertEquals("Number: 01911000005\n Operator: Banglalink\n Package: 5 GB + 200 min", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionsChangeTheRequestAndTheListReloads() throws Exception {
        VendorPkgHistory history = open(R.id.pending);
        row(history, "01711000004").findViewById(R.id.complete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.note)).setText("TX2002");
        // Submitting with a note completes the request. The pending list drops from four rows to
        // three, and the note becomes the record's trnx.
        dialog.findViewById(R.id.submit).performClick();
        TestSupport.waitForAnswers();
        assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list(history).getAdapter().getItemCount());
        assertEquals("TX2002", record("01711000004").getString("trnx"));

        row(history, "01911000005").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resend).performClick();
        Dialog resend = ShadowDialog.getLatestDialog();
        Spinner operator = resend.findViewById(R.id.operator);
        Spinner route = resend.findViewById(R.id.provider);
        // The resend dialog preselects the record's current operator and route.
        assertEquals("Banglalink", operator.getSelectedItem());
        assertEquals("Modem 1", route.getSelectedItem());
        operator.setSelection(2);
        route.setSelection(2);
        TestSupport.waitFor("selection", () -> true);
        // With position 2 in both spinners, the test expects a new operator, now_route stored as
        // "3", and the row back at Pending.
        resend.findViewById(R.id.submit).performClick();
        TestSupport.waitForAnswers();
        assertEquals("Pending", status(history, "01911000005"));
        assertEquals("Robi", ((TextView) row(history, "01911000005").findViewById(R.id.operator)).getText().toString());
        assertEquals("3", record("01911000005").getString("now_route"));
    }

    @Test
    public void aClosedResendDialogsChoicesAreNotSentWithAnotherAction() {
        VendorPkgHistory history = open(R.id.pending);
        row(history, "01911000005").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resend).performClick();
        TestSupport.waitFor("selection", () -> true);
        // The resend dialog is closed without submitting before another action is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        row(history, "01711000004").findViewById(R.id.complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Read before waiting, so request is still the complete action's request. It must carry
        // only these three keys, none left over from the closed resend dialog.
        assertEquals(Set.of("password", "mobile", "number"), ((VendorPkgHistoryAdaptar) list(history).getAdapter()).request.params.keySet());
        TestSupport.waitForAnswers();
    }

    @Test
    public void finishedRequestsRefuseActionsAndServerErrorsShowAMessage() throws Exception {
        VendorPkgHistory history = open(R.id.his);
        View waiting = row(history, "01811000006");
        waiting.findViewById(R.id.complete).performClick();
        // Kept open while the same request is cancelled, so it can be submitted afterwards.
        Dialog late = ShadowDialog.getLatestDialog();
        waiting.findViewById(R.id.cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        TestSupport.waitForAnswers();
        assertEquals("Cancel", status(history, "01811000006"));
        // Clears earlier toasts, so a null latest toast proves that the late submit showed none.
        ShadowToast.reset();
        late.findViewById(R.id.submit).performClick();
        TestSupport.waitForAnswers();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The late complete leaves the server's Cancel status as it was.
        assertEquals("Cancel", record("01811000006").getString("history_status"));

        // With the backend stopped, search fails. The error listener must then close the progress
        // dialog and show its toast.
        server.stop();
        history.findViewById(R.id.search).performClick();
        TestSupport.waitFor("the error", () -> "An error occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(history.progressDialog.isShowing());
    }
}
