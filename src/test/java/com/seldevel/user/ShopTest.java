/*
 * Robolectric tests of the shop screen that MainActivity opens, each run against its own in-memory
 * BackendServer. setUp starts the server and writes the VENDOR account's signed-in settings
 * (login, banners, cart), and tearDown stops the server. open() builds MainActivity through its
 * whole setup and then waits until no progress dialog shows, so the assertions see the server's
 * answers. The tests cover the category grid, the banner slider and its timer, the cart badge with
 * ShopCart, and the two-press back exit.
 */
package com.seldevel.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mazidcart.user.R;
import com.seldevel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server on a free port, so changes such as an emptied cart never
        // carry over to the next test.
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.VENDOR);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Without waitForAnswers the grid's adapter could still be null, because the server's answers
     * arrive after setup returns.
     */
    static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitForAnswers();
        return activity;
    }

    /**
     * Gives the resource id that the i-th dot's drawable was loaded from, so the test can tell
     * active_dot from non_active_dot.
     */
    static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryGridShowsEveryCategoryTheServerLists() {
        MainActivity activity = open();
        GridView grid = activity.findViewById(R.id.atachviewx);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(server.url() + "/icons/category2.png", ((Map) grid.getAdapter().getItem(1)).get("icon"));
        // screenText puts one visible text per line in view order, so the three names must appear
        // together and in this order.
        assertTrue(TestSupport.screenText(activity).contains("Grocery\nElectronics\nFashion\n"));
    }

    @Test
    public void categoryErrorsLeaveTheGridEmpty() {
        // With the wrong password the server answers "Wrong mobile or password" with status 0, and
        // no adapter may be set; once the server is stopped the request itself fails and the app
        // shows a toast.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("password", "wrong").commit();
        assertNull(((GridView) open().findViewById(R.id.atachviewx)).getAdapter());
        server.stop();
        assertNull(((GridView) open().findViewById(R.id.atachviewx)).getAdapter());
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerSliderShowsPageTwoBannersAndTheTimerAdvancesIt() throws Exception {
        MainActivity activity = open();
        FregCategory shop = (FregCategory) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView slider = activity.findViewById(R.id.viewpagerx);
        LinearLayout dots = activity.findViewById(R.id.SliderDotsx);
        // signIn stored three banners, two with page "2" and one with page "1", so keeping only
        // page 2 leaves two URLs, banner1 then banner2.
        String[] urls = ((SlideAdapter) slider.getAdapter()).urls;
        assertEquals(2, urls.length);
        assertEquals(server.url() + "/banner2.png", urls[1]);
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.active_dot, dot(dots, 0));
        assertEquals(R.drawable.non_active_dot, dot(dots, 1));

        // the timer shows slide 0 after a second, then the next slide every 13 seconds
        long deadline = System.currentTimeMillis() + 20000;
        // The loop sleeps in real time as well as idling, since the timer waits on the clock;
        // reaching slide 1 takes 1 + 13 = 14 seconds, within the 20-second limit.
        while (shop.currentPage < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The two extra seconds let the posted scroll and the dot change run before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ((LinearLayoutManager) slider.getLayoutManager()).findLastVisibleItemPosition());
        assertEquals(R.drawable.non_active_dot, dot(dots, 0));
        assertEquals(R.drawable.active_dot, dot(dots, 1));
    }

    @Test
    public void leavingTheShopStopsTheBannerTimerAndTheCartReceiver() throws Exception {
        // Built without open(), so nothing waits for answers; the 1.5-second sleep outlasts the
        // timer's first one-second delay, so currentPage is still 0 only if destroying the
        // activity cancelled the timer.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FregCategory shop = (FregCategory) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        controller.pause().stop().destroy();
        Thread.sleep(1500);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("MAP_SETTINGS_CHANGED"));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, shop.currentPage);
    }

    @Test
    public void cartBadgeCountsTheCartAndFollowsShopCart() {
        MainActivity activity = open();
        View badge = activity.findViewById(R.id.title_image);
        TextView count = activity.findViewById(R.id.title_count);
        // The badge shows 3, the sum of the cart's qty values (2 + 1) that signIn stored.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", count.getText().toString());

        // The click starts ShopCart, and the recorded intent is used to build that activity.
        badge.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ShopCart cart = Robolectric.buildActivity(ShopCart.class, intent).setup().get();
        assertTrue(TestSupport.screenText(cart).contains("Rice 5kg x2\nHeadphones x1\n"));

        // Removing the first line (Rice 5kg, qty 2) must bring the badge down to 1 in the
        // still-open MainActivity, and the update arrives through the looper.
        shadowOf(cart.list).performItemClick(0);
        TestSupport.waitFor("the badge to count 1", () -> count.getText().toString().equals("1"));
        assertEquals("Headphones x1", cart.list.getAdapter().getItem(0));
        // Removing the last item hides the badge and stores "[]", so a newly opened MainActivity
        // also starts with the badge hidden.
        shadowOf(cart.list).performItemClick(0);
        TestSupport.waitFor("the badge to hide", () -> badge.getVisibility() == View.GONE);
        assertEquals("[]", VendorActivity.getPrefString(cart, "cart_item"));
        assertEquals(View.GONE, open().findViewById(R.id.title_image).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = open();
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 seconds lets the two-second window lapse, so the next press again only shows
        // the toast; the third press falls inside the new window and finishes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
