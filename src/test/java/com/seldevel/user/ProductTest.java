/*
 * Robolectric tests of the vendor product screens: the list, the add and edit form, search, the
 * delete dialog, the back press and the expiry picker. They run against a BackendServer started
 * and signed in for each test. The products field holds the vendor account's own product list, so
 * the assertions read what the server stored after each action. fromDashboard and open start the
 * screens that taps lead to, and check the class each intent targets. row reaches views inside a
 * RecyclerView child, fields joins stored field values, and type fills EditTexts from id and text
 * pairs.
 */
package com.seldevel.user;

import static org.junit.Assert.*;
import static com.seldevel.user.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.mazidcart.user.R;
import com.seldevel.backend.BackendServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

/**
 * The tall screen qualifier gives the RecyclerView room to lay out the rows that row() looks up by
 * child index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProductTest {
    BackendServer server;
    List<JSONObject> products;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn(server, VENDOR);
        // This is the account's list itself, not a snapshot, so its size changes as the server
        // adds or deletes products.
        products = server.account(VENDOR).products;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // clicks a button and opens the screen it starts
    static <T extends Activity> T open(View button, Class<T> screen) {
        button.performClick();
        waitForAnswers();
        // The next started activity is taken from the application shadow, so this works whichever
        // screen made the call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForAnswers();
        return activity;
    }

    // opens the dashboard (it stores the categories) and the screen its button starts
    static <T extends Activity> T fromDashboard(int button, Class<T> screen) {
        VendorActivity dashboard = Robolectric.buildActivity(VendorActivity.class).setup().get();
        waitForAnswers();
        return open(dashboard.findViewById(button), screen);
    }

    static View row(Activity list, int position, int view) {
        // getChildAt uses the layout child index, which equals the adapter position only while the
        // list is unscrolled.
        return ((RecyclerView) list.findViewById(R.id.recycler_view_1)).getChildAt(position).findViewById(view);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the server's record of a product: the values of these fields
    String fields(int product, String... names) {
        String values = "";
        // optString gives "" for a missing field, which leaves a double space in the middle. trim
        // only removes spaces at the ends; for example, fields(1, "sell_rate", "saller_profit")
        // gives "1300 350".
        for (String name : names) values += " " + products.get(product).optString(name);
        return values.trim();
    }

    // fills fields: id, text, id, text...
    static void type(Activity activity, Object... fields) {
        // Arguments go in id, text pairs. Each id must be an Integer, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    @Test
    public void listShowsEachProductWithProfitStatusAndIcon() throws Exception {
        VendorProductList list = fromDashboard(R.id.product, VendorProductList.class);
        String screen = screenText(list);
        assertTrue(screen, screen.contains("Miniket Rice 5kg\nStock: 40\nGrocery\nyou got :45\nActive"));
        assertTrue(screen, screen.contains("Bluetooth Headphones\nStock: 12\nElectronics\nyou got :300\nDeactive"));
        assertTrue(screen, screen.contains("Cotton T-Shirt\nStock: 0\nFashion\nyou got :110\nUnpaid"));
        // The row backgrounds are expected in list order: Active gets success_h, Deactive gets
        // cancel_h, Unpaid gets pending_h.
        int[] backgrounds = {R.drawable.success_h, R.drawable.cancel_h, R.drawable.pending_h};
        for (int i = 0; i < 3; i++) {
            assertEquals(backgrounds[i], shadowOf(row(list, i, R.id.status).getBackground()).getCreatedFromResId());
        }
        ImageView icon = list.findViewById(R.id.icon);
        // The icon loads asynchronously, so the test polls until a drawable is set.
        waitFor("the icon", () -> icon.getDrawable() != null);

        // Switching to the bn qualifier loads Bengali resources, and a new list is built to pick
        // them up. The label is translated while the value stays 45.
        RuntimeEnvironment.setQualifiers("bn");
        list = Robolectric.buildActivity(VendorProductList.class).setup().get();
        waitForAnswers();
        assertTrue(screenText(list).contains("আপনি পেয়েছেন :45"));
    }

    @Test
    public void rowReboundToAProductWithoutStockOrCategoryShowsNoneOfTheLastOnes() throws Exception {
        // Product 1 loses its stock and category in the server's storage before the list loads it.
        products.get(1).remove("qty");
        products.get(1).remove("category");
        RecyclerView view = fromDashboard(R.id.product, VendorProductList.class).findViewById(R.id.recycler_view_1);
        VendorProductAdafter adapter = (VendorProductAdafter) view.getAdapter();
        // The same holder is bound to product 0 and then rebound to product 1. Stock and category
        // must come out empty rather than keep product 0's values.
        VendorProductAdafter.ViewHolder holder = adapter.onCreateViewHolder(view, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Bluetooth Headphones", holder.nameView.getText().toString());
        assertEquals("", holder.stockView.getText().toString());
        assertEquals("", holder.categoryView.getText().toString());
    }

    @Test
    public void addedProductIsSavedAndFoundBySearch() throws Exception {
        VendorProductEdit form = fromDashboard(R.id.add_product, VendorProductEdit.class);
        Spinner category = form.findViewById(R.id.category), unit = form.findViewById(R.id.weight_unit);
        // Both spinners hold three entries; the third category is Fashion and the third unit is
        // MG.
        assertEquals("3 Fashion 3 MG", category.getCount() + " " + category.getItemAtPosition(2) + " " + unit.getCount() + " " + unit.getItemAtPosition(2));
        // The all button checks cash on delivery along with whatever else it sets.
        form.findViewById(R.id.all).performClick();
        assertTrue(((CheckBox) form.findViewById(R.id.cashon)).isChecked());

        // Position 1 is Electronics, as the stored category confirms.
        category.setSelection(1);
        type(form, R.id.name, "Smart Watch", R.id.buy_rate, "1500", R.id.sale_rate, "2000", R.id.discount, "100", R.id.cost, "50", R.id.spin, "1234");
        SearchProduct search = open(form.findViewById(R.id.reg), SearchProduct.class);
        // The stored profit of 350 equals 2000 sale minus 1500 buy, minus 100 discount and 50
        // cost. KG is stored as the unit, and the all button gives a cash-on-delivery charge of 1.
        assertEquals("Smart Watch Electronics 350 KG 1 1", fields(3, "name", "category", "saller_profit", "weight_unit", "cash_on_delivery_charge", "item_status"));

        ListView found = search.findViewById(R.id.list);
        // The search screen lists all four products: the three held before plus the new one.
        assertEquals(4, found.getCount());
        type(search, R.id.searchEditText, "watch");
        search.findViewById(R.id.searchIconImageView).performClick();
        waitForAnswers();
        // The lowercase query "watch" matches "Smart Watch", so matching ignores case here, and
        // only one row is left.
        assertEquals(1, found.getCount());
        assertTrue(screenText(search).contains("Smart Watch\nPrice: 2000"));
    }

    @Test
    public void productWithOnlyNameAndPinIsListedAndFoundWithTheOthers() {
        VendorProductEdit form = fromDashboard(R.id.add_product, VendorProductEdit.class);
        type(form, R.id.name, "Lentils 1kg", R.id.spin, "1234");
        SearchProduct search = open(form.findViewById(R.id.reg), SearchProduct.class);
        assertEquals(4, ((ListView) search.findViewById(R.id.list)).getCount());
        // A product saved with only a name and pin shows a price of 0.
        assertTrue(screenText(search).contains("Lentils 1kg\nPrice: 0"));
        type(search, R.id.searchEditText, "rice");
        search.findViewById(R.id.searchIconImageView).performClick();
        waitForAnswers();
        assertTrue(screenText(search).contains("Miniket Rice 5kg\nPrice: 480"));
        // A new list built with no intent still shows the product, with stock 0.
        VendorProductList list = Robolectric.buildActivity(VendorProductList.class).setup().get();
        waitForAnswers();
        assertTrue(screenText(list).contains("Lentils 1kg\nStock: 0"));
    }

    @Test
    public void formRefusesShortNameShortPinAndWrongPin() {
        VendorProductEdit form = fromDashboard(R.id.add_product, VendorProductEdit.class);
        // Dialogs shown so far are counted first, so the final check counts only those these
        // attempts open.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Each row holds a name, a pin and the expected error: a one-letter name, a three-digit
        // pin, then a full pin the server rejects.
        String[][] tries = {{"A", "1234", "Please Enter Name"}, {"Smart Watch", "123", "Self pin require"}, {"Smart Watch", "9999", "Wrong pin"}};
        for (String[] input : tries) {
            type(form, R.id.name, input[0], R.id.spin, input[1]);
            form.findViewById(R.id.reg).performClick();
            waitForAnswers();
            assertEquals(input[2], text(form, R.id.error));
        }
        // only the last went to the server (one progress dialog), which refused it
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // No attempt stored a product.
        assertEquals(3, products.size());
    }

    @Test
    public void editOpensPrefilledAndSavesTheChange() throws Exception {
        VendorProductList list = fromDashboard(R.id.product, VendorProductList.class);
        VendorProductEdit form = open(row(list, 1, R.id.edit), VendorProductEdit.class);
        String screen = screenText(form);
        // The form is prefilled in layout order: category, name, 900, 1250, 50, 0, stock 12,
        // expiry, image URL on the running server, and unit G.
        assertTrue(screen, screen.startsWith("Electronics\nBluetooth Headphones\n900\n1250\n50\n0\n12\n31-12-2026\n" + server.url() + "/icons/product2.png\nG\n"));
        Spinner category = form.findViewById(R.id.category);
        assertFalse(((CheckBox) form.findViewById(R.id.cashon)).isChecked());

        category.setSelection(2);
        type(form, R.id.sale_rate, "1300", R.id.spin, "1234");
        open(form.findViewById(R.id.reg), SearchProduct.class);
        // The profit stays 350: the new 1300 sale rate minus the 900 buy rate and the 50 and 0
        // shown after it.
        assertEquals("1300 350 Fashion 250 G", fields(1, "sell_rate", "saller_profit", "category", "weight", "weight_unit"));
        assertEquals(3, products.size());
    }

    @Test
    public void deleteAsksByNameAndRemovesOnlyOnDelete() {
        VendorProductList list = fromDashboard(R.id.product, VendorProductList.class);
        row(list, 1, R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message names the product on the tapped row.
        assertEquals("Are you sure you want to delete? Bluetooth Headphones", shadowOf(dialog).getMessage().toString());
        // The negative button cancels, and the product count stays at three.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, products.size());
        row(list, 1, R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list reloads asynchronously after deleting, so the test polls until the row is gone.
        waitFor("the reloaded list", () -> !screenText(list).contains("Headphones"));
        assertEquals(2, products.size());
    }

    @Test
    public void backNeedsTwoPressesWithinTwoSeconds() {
        VendorProductEdit form = fromDashboard(R.id.add_product, VendorProductEdit.class);
        // The first press only shows a toast and leaves the form open.
        form.onBackPressed();
        assertEquals("Press back again to back", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // 2.1 seconds passes the two-second window, so the next press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        form.onBackPressed();
        assertFalse(form.isFinishing());
        // This press comes within the window of the previous one, so the form finishes.
        form.onBackPressed();
        assertTrue(form.isFinishing());
    }

    @Test
    public void expiryFieldOpensADatePickerThatFillsIt() {
        VendorProductEdit form = fromDashboard(R.id.add_product, VendorProductEdit.class);
        form.findViewById(R.id.exp).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May, because the month is zero-based. This field is filled as "17-5-2026"
        // without zero padding.
        picker.updateDate(2026, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17-5-2026", text(form, R.id.exp));
    }
}
