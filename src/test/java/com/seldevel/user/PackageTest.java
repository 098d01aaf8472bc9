/*
 * Robolectric tests of the vendor package screens, run against a BackendServer that each test
 * starts and signs into, then stops. Each test reaches the add screen or the list screen through
 * fromDashboard. It opens the dashboard, taps a button, opens the operator list, clicks the
 * operator whose row names match, and starts whatever screen that click opens. The open helper
 * starts any screen an intent names. The submit helper returns the error shown, or an empty string
 * when none is shown. The assertions read both the screen text and the packages stored in the
 * server's vendor account.
 */
package com.seldevel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mazidcart.user.R;
import com.seldevel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PackageTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // signIn takes the running server as an argument, so the server has to be started first.
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.VENDOR);
    }

    @After
    public void tearDown() {
        // Stops the server this test started, so it does not outlive the test.
        server.stop();
    }

    // the dashboard's button, then the operator named in VendorService's list: the screen it opens
    static Activity fromDashboard(int button, String operator) throws Exception {
        // setup() runs the activity through create, start and resume. waitForAnswers then lets its
        // backend requests finish before the button is clicked.
        Activity dashboard = Robolectric.buildActivity(VendorActivity.class).setup().get();
        TestSupport.waitForAnswers();
        dashboard.findViewById(button).performClick();
        // Robolectric only records startActivity, so the intent the dashboard sent is replayed
        // here into a real VendorService instance.
        VendorService services = Robolectric.buildActivity(VendorService.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        TestSupport.waitForAnswers();
        ListView list = services.findViewById(R.id.list);
        // Rows are matched on their toString containing "name=" plus the operator, and every
        // matching row gets clicked. If no row matches, no screen is started, and open then fails
        // on the null intent.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains("name=" + operator)) {
                // The click goes to position i with id i, and the row view is passed as null.
                list.performItemClick(null, i, i);
            }
        }
        return open(shadowOf(services).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // The class is loaded by reflection from the intent's component name, and the unchecked
        // cast is what the annotation above covers.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        TestSupport.waitForAnswers();
        return activity;
    }

    /**
     * The id must refer to an EditText, or the cast throws ClassCastException.
     */
    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String submit(VendorAddPkg add) {
        add.findViewById(R.id.submit).performClick();
        TestSupport.waitForAnswers();
        // An empty result means the error view stayed hidden, which is how the tests recognise a
        // successful submit.
        return add.errorText.getVisibility() == View.VISIBLE ? add.errorText.getText().toString() : "";
    }

    @Test
    public void addPackage() throws Exception {
        VendorAddPkg add = (VendorAddPkg) fromDashboard(R.id.add_pkg, "Robi");
        fill(add, R.id.pkgname, "1 GB 3 Days");
        fill(add, R.id.price, "49");
        fill(add, R.id.comm, "2");
        fill(add, R.id.img, "http://127.0.0.1/icons/RB.png");
        add.findViewById(R.id.expdate).performClick();
        // The latest dialog is the date picker the click just opened. The month is zero-based, so
        // updateDate(2031, 0, 5) becomes "05-01-2031".
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2031, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the tasks the positive button posted, so the field holds the
        // chosen value before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.exptime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:30 shows as "06:30 PM", a zero-padded 12-hour time.
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-01-2031", ((EditText) add.findViewById(R.id.expdate)).getText().toString());
        assertEquals("06:30 PM", ((EditText) add.findViewById(R.id.exptime)).getText().toString());
        ((Spinner) add.findViewById(R.id.type)).setSelection(1);
        // Spinner position 1 is stored by the server as type "2", which the last assertion checks.
        fill(add, R.id.pin, "1234");
        assertEquals("", submit(add));

        // A successful save starts the list screen and finishes the add screen.
        Activity list = open(shadowOf(add).getNextStartedActivity());
        assertTrue(add.isFinishing());
        // The screen is expected to show the one Robi package: name, price, and date joined to
        // time with a space, followed by Robi Drive.
        assertEquals("1 GB 3 Days\n49\n05-01-2031 06:30 PM\nRobi Drive\n", TestSupport.screenText(list));
        // Index 3 is the new fourth package, after the three the account holds, as refusals
        // checks.
        assertEquals("2", server.account(TestSupport.VENDOR).packages.get(3).getString("type"));
    }

    @Test
    public void listPackages() throws Exception {
        String text = TestSupport.screenText(fromDashboard(R.id.all_pkg, "Grameenphone"));
        // Grameenphone lists two packages in this order, each as name, price and expiry.
        assertEquals("30 GB 30 Days\n499\n30-12-2030 11:59 PM\n300 Minutes 30 Days\n349\n15-06-2030 10:00 AM\nGP Drive\n", text);
    }

    @Test
    public void editPackage() throws Exception {
        VendorPackageMain list = (VendorPackageMain) fromDashboard(R.id.all_pkg, "Grameenphone");
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 1, 1);
        VendorAddPkg edit = (VendorAddPkg) open(shadowOf(list).getNextStartedActivity());
        assertEquals("300 Minutes 30 Days", ((EditText) edit.findViewById(R.id.pkgname)).getText().toString());
        assertEquals("349", ((EditText) edit.findViewById(R.id.price)).getText().toString());
        assertEquals("8", ((EditText) edit.findViewById(R.id.comm)).getText().toString());
        assertEquals("15-06-2030", ((EditText) edit.findViewById(R.id.expdate)).getText().toString());
        assertEquals("10:00 AM", ((EditText) edit.findViewById(R.id.exptime)).getText().toString());
        assertEquals("Minutes", ((Spinner) edit.findViewById(R.id.type)).getSelectedItem());
        fill(edit, R.id.price, "329");
        fill(edit, R.id.pin, "1234");
        assertEquals("", submit(edit));

        // Saving an edit finishes the list that opened the form, and a freshly started list takes
        // its place.
        assertTrue(list.isFinishing());
        String text = TestSupport.screenText(open(shadowOf(edit).getNextStartedActivity()));
        assertTrue(text, text.contains("300 Minutes 30 Days\n329\n15-06-2030 10:00 AM\n"));
        // The edit changes the package in place: the count stays at three and index 1 keeps type
        // "1".
        assertEquals(3, server.account(TestSupport.VENDOR).packages.size());
        assertEquals("1", server.account(TestSupport.VENDOR).packages.get(1).getString("type"));
    }

    @Test
    public void refusals() throws Exception {
        VendorAddPkg add = (VendorAddPkg) fromDashboard(R.id.add_pkg, "Grameenphone");
        fill(add, R.id.pkgname, "5 GB 7 Days");
        fill(add, R.id.price, "99");
        // A two-digit pin is refused locally with a toast. No progress dialog is left showing, so
        // nothing went to the server.
        fill(add, R.id.pin, "12");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter pin", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // A full-length wrong pin is sent to the server, which answers "Wrong pin".
        fill(add, R.id.pin, "9999");
        assertEquals("Wrong pin", submit(add));
        fill(add, R.id.pin, "1234");
        // With a correct pin, each missing required field is reported one at a time.
        fill(add, R.id.pkgname, "");
        assertEquals("Package name is required", submit(add));
        fill(add, R.id.pkgname, "5 GB 7 Days");
        fill(add, R.id.price, "");
        assertEquals("Price is required", submit(add));
        // None of these refusals started a screen, and the account still has three packages.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals(3, server.account(TestSupport.VENDOR).packages.size());
    }
}
