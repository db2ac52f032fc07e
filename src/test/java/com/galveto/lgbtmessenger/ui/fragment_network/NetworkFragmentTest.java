/*
 * Robolectric tests for the Network tab, which pages through app users from the stub server and
 * supports sorting, search, pull to refresh, a filter screen and opening chats. openNetworkTab
 * launches the app and turns the pager to page 1. Rows are read with FriendsFragmentTest.names,
 * which goes through the adapter rather than the views. tap sends a touch-down and touch-up pair
 * through the root view at a view's centre. The filter test relies on the saved filter being shown
 * when FilterActivity opens again, and the last test writes an age range through CacheUtility
 * before launch.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import android.Manifest;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import io.apptik.widget.MultiSlider;
import stubserver.StubServer;

import static com.galveto.lgbtmessenger.ui.fragment_friends.FriendsFragmentTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkFragmentTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    /** The user allowed contacts and location; the test device has no Play services, so no position is found. */
    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private MainActivity openNetworkTab() {
        // Launches the app, waits up to 15 s for the main screen and turns to page 1 without
        // smooth scrolling; the list may still be empty on return.
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        MainActivity main = (MainActivity) host.current();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        return main;
    }

    /** A finger tap at the middle of the view, dispatched from the root as the screen does. */
    private static void tap(View view) {
        ViewGroup root = (ViewGroup) view.getRootView();
        Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Moves the view's bounds into root coordinates, so the rectangle's centre is the view's
        // centre on screen: a 100 by 40 view placed at (20, 300) yields (70, 320).
        root.offsetDescendantRectToMyCoords(view, r);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up follows 50 ms later, which makes a tap
        // rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    @Test
    public void listsPagesSortsSearchesAndOpensAChat() throws Exception {
        StubServer s = AppFixture.server();
        for (int i = 1; i <= 25; i++) {
            // Phone numbers end in 1000 + i, so Nw12 has +905551331012, the number looked up at
            // the end of the test.
            s.register("+90555133" + (1000 + i), String.format("Nw%02d", i), "1990-01-01", "3");
            // A 2 ms sleep between sign-ups, so each user's sign-up time differs.
            Thread.sleep(2); // distinct sign-up times for the "new" order
        }
        StubServer.Account me = AppFixture.signIn("+905551330001", "Deniz");
        MainActivity main = openNetworkTab();
        RecyclerView list = main.findViewById(R.id.recyclerNetwork);
        // Waits for at least 20 rows, then half a second more, and exactly 20 proves only one page
        // came without scrolling.
        assertTrue(host.runUntil(() -> names(list).size() >= 20, 10000));
        host.runUntil(() -> false, 500);
        assertEquals(20, names(list).size());
        // scrolling to the end asks for the next pages until every user is listed
        assertTrue(host.runUntil(() -> {
            // Scrolling is repeated inside the condition because each page that arrives moves the
            // end further down; it stops once three names spread over the range are all listed.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return names(list).containsAll(Arrays.asList("Nw01", "Nw21", "Nw25"));
        }, 15000));

        // The sort menu shows the panel, and its close button is tapped with real touch events,
        // with a looper step on each side, so that the panel becomes GONE.
        shadowOf(main).clickMenuItem(R.id.action_sort);
        View panel = main.findViewById(R.id.frameLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        host.step();
        tap(main.findViewById(R.id.close));
        host.step();
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(main).clickMenuItem(R.id.action_sort);
        // Sorting by newest reloads a first page of 20 led by Nw25, the last to sign up, and the
        // New button's label then ends in a check mark.
        main.findViewById(R.id.btnNew).performClick();
        assertTrue(host.runUntil(() -> names(list).size() == 20 && names(list).get(0).equals("Nw25"), 5000));
        assertTrue(((TextView) main.findViewById(R.id.btnNew)).getText().toString().endsWith("\u2714"));

        SearchView search = main.findViewById(R.id.searchView);
        search.setIconified(false);
        search.setQuery("nw00", true);
        // A query with no match raises this toast.
        assertTrue(host.runUntil(() -> "User not found.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // a pull to refresh after a search shows the whole list, and paging goes on through it
        search.setQuery("Nw2", true);
        // Nw2 matches six users, Nw20 to Nw25, listed in that order.
        assertTrue(host.runUntil(() -> names(list).equals(Arrays.asList("Nw20", "Nw21", "Nw22", "Nw23", "Nw24", "Nw25")), 5000));
        // Calls the SwipeRefreshLayout's private listener directly, as a pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(main.findViewById(R.id.swipe), "mListener").onRefresh();
        // The refresh brings back the newest-first page of 20, and scrolling then reaches Nw01, so
        // paging still works after a search.
        assertTrue(host.runUntil(() -> names(list).size() == 20 && names(list).get(0).equals("Nw25"), 5000));
        assertTrue(host.runUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return names(list).contains("Nw01");
        }, 10000));
        search.setQuery("Nw1", true);
        // Nw1 matches the ten users Nw10 to Nw19; the list still has a single item decoration
        // after all these reloads.
        assertTrue(host.runUntil(() -> names(list).equals(Arrays.asList("Nw10", "Nw11", "Nw12", "Nw13", "Nw14", "Nw15", "Nw16", "Nw17", "Nw18", "Nw19")), 5000));
        assertEquals("one divider after many lists", 1, list.getItemDecorationCount());

        // Position 2 is Nw12. Its chat intent must carry the session id, nickname, user id, a rule
        // status of true and a message count of 3.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(host.waitFor(ChatActivity.class, 5000));
        String nw12 = s.userId("+905551331012");
        assertEquals(s.sessionId(me.userId, nw12), host.current().getIntent().getStringExtra("message_session_id"));
        assertEquals("Nw12", host.current().getIntent().getStringExtra("chat_user_name"));
        assertEquals(nw12, host.current().getIntent().getStringExtra("chat_user_id"));
        assertTrue(host.current().getIntent().getBooleanExtra("chat_rule_status", false));
        assertEquals(3, host.current().getIntent().getIntExtra("chat_message_count", 0));
    }

    @Test
    public void theFilterIsStoredKeptAndReloadsTheList() throws Exception {
        StubServer s = AppFixture.server();
        // Each test user fails one part of the filter set below. FaYoung's 2004 birth date falls
        // outside ages 30 to 40. FaNoPhoto has no photo. FaFar lies more than 1.1 degrees of
        // latitude away, which alone is over 100 km.
        StubServer.Account young = s.register("+905551340011", "FaYoung", "2004-01-01", "3");
        StubServer.Account mid = s.register("+905551340012", "FaMid", "1990-01-01", "3");
        StubServer.Account noPhoto = s.register("+905551340013", "FaNoPhoto", "1990-01-01", "3");
        StubServer.Account far = s.register("+905551340014", "FaFar", "1990-01-01", "3");
        for (StubServer.Account a : new StubServer.Account[]{young, mid, far}) AppFixture.setPhoto(a);
        StubServer.Account me = AppFixture.signIn("+905551340001", "Deniz");
        s.setLocation(me.userId, 41.0, 29.0, "Istanbul");
        // The three nearby users sit 0.01, 0.02 and 0.03 degrees north of the signed-in user.
        s.setLocation(young.userId, 41.01, 29.0, "Istanbul");
        s.setLocation(mid.userId, 41.02, 29.0, "Istanbul");
        s.setLocation(noPhoto.userId, 41.03, 29.0, "Istanbul");
        s.setLocation(far.userId, 39.9, 32.8, "Ankara");
        MainActivity main = openNetworkTab();
        RecyclerView list = main.findViewById(R.id.recyclerNetwork);
        assertTrue(host.runUntil(() -> names(list).size() >= 4, 10000));
        // Unfiltered, all four appear first, in this order; only the first four rows are compared.
        assertEquals(Arrays.asList("FaYoung", "FaMid", "FaNoPhoto", "FaFar"), names(list).subList(0, 4));

        shadowOf(main).clickMenuItem(R.id.action_filter);
        assertTrue(host.waitFor(FilterActivity.class, 5000));
        FilterActivity filter = (FilterActivity) host.current();
        ((MultiSlider) filter.findViewById(R.id.rangeSlider)).getThumb(0).setValue(30);
        ((MultiSlider) filter.findViewById(R.id.rangeSlider)).getThumb(1).setValue(40);
        ((MultiSlider) filter.findViewById(R.id.rangeDistance)).getThumb(0).setValue(100);
        filter.findViewById(R.id.r_photo).performClick();
        filter.findViewById(R.id.btnSaveFilter).performClick();
        assertTrue(filter.isFinishing());
        host.returnTo(main);
        // FaMid is the only user who passes all three parts.
        assertTrue(host.runUntil(() -> names(list).equals(Arrays.asList("FaMid")), 10000));

        // opened again it shows the stored filter; saving another choice keeps the untouched ages
        shadowOf(main).clickMenuItem(R.id.action_filter);
        assertTrue(host.waitFor(FilterActivity.class, 5000));
        filter = (FilterActivity) host.current();
        // The three labels read 30, 40 and "100 km.", joined with spaces.
        assertEquals("30 40 100 km.", ((TextView) filter.findViewById(R.id.txtMinAge)).getText() + " "
                + ((TextView) filter.findViewById(R.id.txtMaxAge)).getText() + " " + ((TextView) filter.findViewById(R.id.txtDistance)).getText());
        // Switching to all users keeps age and distance, so FaNoPhoto comes back while FaYoung and
        // FaFar stay out.
        filter.findViewById(R.id.r_all).performClick();
        filter.findViewById(R.id.btnSaveFilter).performClick();
        host.returnTo(main);
        assertTrue(host.runUntil(() -> names(list).equals(Arrays.asList("FaMid", "FaNoPhoto")), 10000));
    }

    @Test
    public void theSearchClosesBeforeAnyListHasCome() throws Exception {
        AppFixture.signIn("+905551350001", "Deniz");
        // nobody in the network is 18 or 19, so the first page is empty
        CacheUtility.setFilterAge(RuntimeEnvironment.getApplication(), "18", "19");
        MainActivity main = openNetworkTab();
        // A fixed two-second wait; the condition never holds.
        host.runUntil(() -> false, 2000);
        SearchView search = main.findViewById(R.id.searchView);
        // The search is opened and closed with no rows loaded, and after one looper step it must
        // still be iconified.
        search.setIconified(false);
        search.setIconified(true);
        host.step();
        assertTrue(search.isIconified());
    }
}
