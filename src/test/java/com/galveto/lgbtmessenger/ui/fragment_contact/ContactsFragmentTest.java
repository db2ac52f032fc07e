/*
 * Robolectric tests for the Contacts tab, which matches the phone's address book against app users
 * on the stub server and lists the matches under their phone-book names. clean installs a fake
 * address book that each test fills. The tests then sign in, launch the main screen, turn the
 * pager to the Contacts page and read rows from the fastContact list. They cover searching, menu
 * refresh, opening a chat and the add-contact screen, and server errors on refresh. They also
 * cover the fallback to the server's stored contacts when access is refused, a screen lock during
 * a refresh, and failed loading while offline. openContactsTab and names are public static
 * helpers.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import android.Manifest;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.PhoneBook;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.add_contact.AddContactActivity;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        // Installed after the reset, so each test adds its entries to a phone book of its own.
        PhoneBook.install();
    }

    private MainActivity launch() {
        // Launches the app and waits up to 15 s for the main screen, failing the test otherwise.
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        return (MainActivity) host.current();
    }

    /** The Contacts tab, shown, and its view. */
    public static View openContactsTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // Page 3 of the pager holds the contacts fragment, which is found by type among the
        // attached fragments; null comes back if none is attached, and the false argument turns
        // the page without smooth scrolling.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ContactsFragment) return f.getView();
        return null;
    }

    public static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the txt label of each laid-out child in screen order, so rows scrolled off screen
        // are not included.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt)).getText().toString());
        return out;
    }

    @Test
    public void listsTheAppUsersOfThePhoneBookSearchesRefreshesAndOpensChatAndAdd() throws Exception {
        StubServer s = AppFixture.server();
        // Three users are registered, but only two of their numbers go into the phone book at
        // first; the third is added later.
        String burcu = s.register("+905551380012", "burcu_x", "1990-01-01", "3").userId;
        s.register("+905551380011", "zeynep_x", "1990-01-01", "3");
        s.register("+905551380013", "cem_x", "1990-01-01", "3");
        PhoneBook.add("Burcu Demir", "+905551380012");
        // Stored with spaces, this number still shows up in the list, so the spacing of a saved
        // number does not stop the match.
        PhoneBook.add("Ayla Kaya", "+90 555 138 00 11");
        // A number with no account is left out of the list.
        PhoneBook.add("Not A User", "+905551380099");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        StubServer.Account me = AppFixture.signIn("+905551380001", "Deniz");
        View tab = openContactsTab(launch());
        RecyclerView list = tab.findViewById(R.id.fastContact);
        // Rows show the phone-book names, not the nicknames registered on the server.
        assertTrue(host.runUntil(() -> names(list).equals(Arrays.asList("Ayla Kaya", "Burcu Demir")), 10000));
        // The header shows the signed-in user's own number.
        assertEquals("+905551380001", ((TextView) tab.findViewById(R.id.txtOwnPhoneNumber)).getText().toString());

        SearchView search = tab.findViewById(R.id.searchView);
        search.setIconified(false);
        // The list filters as the query is typed, with submit false, and case does not matter: BUR
        // keeps only Burcu Demir, and an empty query brings both rows back.
        search.setQuery("BUR", false);
        assertTrue(host.runUntil(() -> names(list).equals(Collections.singletonList("Burcu Demir")), 3000));
        search.setQuery("", false);
        assertTrue(host.runUntil(() -> names(list).equals(Arrays.asList("Ayla Kaya", "Burcu Demir")), 3000));

        // a number saved in the phone since is found by a refresh
        PhoneBook.add("Cem Kurt", "+905551380013");
        MainActivity main = (MainActivity) host.current();
        // The menu refresh reads the phone book again, so the entry added just now is matched and
        // listed.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertTrue(host.runUntil(() -> names(list).equals(Arrays.asList("Ayla Kaya", "Burcu Demir", "Cem Kurt")), 5000));

        // Row 1 is Burcu Demir; tapping its label opens the chat for that user's session.
        list.getChildAt(1).findViewById(R.id.txt).performClick();
        assertTrue(host.waitFor(ChatActivity.class, 5000));
        assertEquals(s.sessionId(me.userId, burcu), host.current().getIntent().getStringExtra("message_session_id"));
        host.current().finish();
        // signed in on another phone meanwhile: the refresh shows the server's answer
        s.register("+905551380001", "Deniz", "1990-05-17", "3");
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertTrue(host.runUntil(() -> "Your session has ended, please sign in again".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The settings menu item opens the add-contact screen.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertTrue(host.waitFor(AddContactActivity.class, 5000));
    }

    @Test
    public void withoutPhoneBookAccessListsTheServersContactsAndShowsTheServersError() throws Exception {
        StubServer s = AppFixture.server();
        s.register("+905551390011", "cem_x", "1990-01-01", "3");
        StubServer.Account me = AppFixture.signIn("+905551390001", "Deniz");
        // synced from this phone earlier
        AppFixture.request(me, "POST", "contact/add", "application/json",
                "{\"contacts\":[{\"msisdn\":\"+905551390011\",\"name\":\"Cem Kurt\"}]}".getBytes(StandardCharsets.UTF_8));
        MainActivity main = launch();
        // the user refuses the phone book
        main.onRequestPermissionsResult(2301, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        RecyclerView list = openContactsTab(main).findViewById(R.id.fastContact);
        assertTrue(host.runUntil(() -> names(list).equals(Collections.singletonList("Cem Kurt")), 10000));

        // Registering again ends this session; the failed refresh shows the toast and leaves the
        // row already shown in place.
        s.register("+905551390001", "Deniz", "1990-05-17", "3");
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertTrue(host.runUntil(() -> "Your session has ended, please sign in again".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(Collections.singletonList("Cem Kurt"), names(list));
    }

    @Test
    public void aListThatArrivesWhileTheScreenIsLockedTakesNoTaps() throws Exception {
        AppFixture.server().register("+905551450012", "burcu_x", "1990-01-01", "3");
        PhoneBook.add("Burcu Demir", "+905551450012");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppFixture.signIn("+905551450001", "Deniz");
        MainActivity main = launch();
        RecyclerView list = openContactsTab(main).findViewById(R.id.fastContact);
        assertTrue(host.runUntil(() -> names(list).equals(Collections.singletonList("Burcu Demir")), 10000));
        // a refresh is on its way when the screen locks
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // addBlurView puts on the locked-screen cover right after the refresh starts, so the
        // answer arrives beneath it.
        main.addBlurView();
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // Waits for a new adapter instance rather than new content, since the refreshed list has
        // the same single row.
        assertTrue(host.runUntil(() -> list.getAdapter() != shown && names(list).size() == 1, 5000));
        // A tap on the new row starts no chat: the main screen is still current half a second
        // later.
        list.getChildAt(0).findViewById(R.id.txt).performClick();
        host.runUntil(() -> false, 500);
        assertEquals(main, host.current());
    }

    @Test
    public void offlineTheLoadingStopsAndTheUserIsTold() throws Exception {
        AppFixture.signIn("+905551460001", "Deniz");
        host.launch();
        // offline from the main screen on
        assertTrue(AppFixture.offline(() -> host.waitFor(MainActivity.class, 15000)));
        MainActivity main = (MainActivity) host.current();
        openContactsTab(main);
        // A fixed one-second pause; the condition never holds.
        host.runUntil(() -> false, 1000);
        // the phone book refused: the server's list is asked for
        ShadowToast.reset();
        main.onRequestPermissionsResult(2301, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("No internet connection."), 5000));
        // The progress dialog must not stay up after the failure.
        assertFalse(loading(main));
        // allowed later: the phone book is sent
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A result of 0 is PERMISSION_GRANTED; the shadow application is granted it too, so a
        // permission check made by the app agrees.
        main.onRequestPermissionsResult(2301, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("No internet connection."), 5000));
        assertFalse(loading(main));
    }

    private static boolean loading(MainActivity main) {
        // Reads the main screen's private mProgressDialog by reflection; a dialog that was never
        // created counts as not loading.
        ProgressDialog dialog = ReflectionHelpers.getField(main, "mProgressDialog");
        return dialog != null && dialog.isShowing();
    }
}
