/*
 * Robolectric tests for the Friends tab. The tab shows the signed-in user's favourites and, while
 * a search is open, results from the whole network, in a RecyclerView backed by a
 * BaseQuickAdapter. Favourites are set through the server's session/favorite endpoint before
 * launch. Each test then opens the tab through the pager and reads the adapter's items. The public
 * static names and openFriendsTab helpers are also used by the other screen tests. The second test
 * checks that rows reused during scrolling reset the online ring around the profile picture.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    public static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads nicknames from the adapter, not from the views, so rows off screen count too.
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // The loop ends at the first null item, so getItem must answer null past the end of the
        // data; with no adapter yet the list is empty.
        for (int i = 0; adapter != null && adapter.getItem(i) != null; i++) out.add(((UserList.User) adapter.getItem(i)).nickName);
        return out;
    }

    /** The Friends tab, shown, and its view. */
    public static View openFriendsTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Page 2 of the pager; returns the FriendsFragment's view, or null if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FriendsFragment) return f.getView();
        return null;
    }

    @Test
    public void listsFavouritesSearchesAndOpensAChat() throws Exception {
        StubServer s = AppFixture.server();
        // Three users are registered but only two are favourited below; the third is reached only
        // by search.
        String ayla = s.register("+905551350011", "FrAyla", "1990-01-01", "3").userId;
        s.register("+905551350012", "FrBurcu", "1990-01-01", "3");
        String cem = s.register("+905551350013", "FrCem", "1990-01-01", "4").userId;
        StubServer.Account me = AppFixture.signIn("+905551350001", "Deniz");
        // Favourites the session with each of the two users; the body carries only the session id.
        for (String userId : new String[]{ayla, cem})
            AppFixture.request(me, "POST", "session/favorite", "application/json",
                    ("{\"sid\":\"" + s.sessionId(me.userId, userId) + "\"}").getBytes(StandardCharsets.UTF_8));
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        View tab = openFriendsTab((MainActivity) host.current());
        RecyclerView list = tab.findViewById(R.id.recyclerNetwork);
        // the search opened and closed before the favourites have come
        SearchView search = tab.findViewById(R.id.searchView);
        search.setIconified(false);
        search.setIconified(true);
        // Only the count is awaited and the names compared as a set, because the order of the two
        // favourites is not fixed by the test.
        assertTrue(host.runUntil(() -> names(list).size() == 2, 10000));
        assertEquals(new HashSet<>(Arrays.asList("FrAyla", "FrCem")), new HashSet<>(names(list)));
        // the tab and the closed search each asked for the favourites: both answers are in before the search
        host.runUntil(() -> false, 1000);

        // the search looks through the whole network; closing it brings the favourites back
        search.setIconified(false);
        // The lower-case query finds the capitalised nickname, so case does not matter to the
        // network search.
        search.setQuery("frbur", true);
        assertTrue(host.runUntil(() -> names(list).equals(Collections.singletonList("FrBurcu")), 5000));
        // The query is cleared before the search closes, and then both favourites come back.
        search.setQuery("", false);
        search.setIconified(true);
        assertTrue(host.runUntil(() -> names(list).size() == 2, 5000));
        assertEquals(1, list.getItemDecorationCount()); // one divider, however often the list came

        // The row is found by name, since the favourites may be in either order.
        int row = names(list).indexOf("FrCem");
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(host.waitFor(ChatActivity.class, 5000));
        // The chat receives the pair's session id and the nickname.
        assertEquals(s.sessionId(me.userId, cem), host.current().getIntent().getStringExtra("message_session_id"));
        assertEquals("FrCem", host.current().getIntent().getStringExtra("chat_user_name"));
    }

    @Test
    public void aRowScrolledFromAnOnlinePersonToAnOfflineOneShowsNoOnlineRing() throws Exception {
        StubServer s = AppFixture.server();
        List<StubServer.Peer> online = new ArrayList<>();
        List<String> offline = new ArrayList<>();
        try {
            // Twelve accounts: the first three connect over the chat socket and count as online,
            // and the other nine stay offline. Names are Rgx, then A or B, then the letter 'a' +
            // i, so i = 4 gives RgxBe.
            for (int i = 1; i <= 12; i++) {
                String name = "Rgx" + (i <= 3 ? "A" : "B") + (char) ('a' + i); // the online ones sort first
                StubServer.Account a = s.register("+9055514700" + (10 + i), name, "1990-01-01", "3");
                if (i <= 3) online.add(s.connect(a));
                else offline.add(name);
            }
            AppFixture.signIn("+905551470001", "Deniz");
            host.launch();
            assertTrue(host.waitFor(MainActivity.class, 15000));
            View tab = openFriendsTab((MainActivity) host.current());
            RecyclerView list = tab.findViewById(R.id.recyclerNetwork);
            SearchView search = tab.findViewById(R.id.searchView);
            search.setIconified(false);
            // Submitting rgx lists all twelve accounts as search results.
            search.setQuery("rgx", true);
            assertTrue(host.runUntil(() -> names(list).size() == 12, 10000));
            // scrolled down step by step: rows that leave at the top come back at the bottom
            for (int step = 0; step < 30; step++) {
                // Thirty 60-pixel steps; after each one, every laid-out row is checked against the
                // adapter item at its position.
                list.scrollBy(0, 60);
                host.step();
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    String name = ((UserList.User) ((BaseQuickAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(row))).nickName;
                    int ring = ReflectionHelpers.getField(row.findViewById(R.id.imgProfile), "mBorderWidth");
                    // Online people must have a ring 3 wide and offline ones none, so a ring left
                    // over on a reused row fails, with the nickname as the message.
                    assertEquals(name, offline.contains(name) ? 0 : 3, ring);
                }
            }
        } finally {
            // The peers are closed in finally, so their connections end even when an assertion
            // fails.
            for (StubServer.Peer p : online) p.close();
        }
    }
}
