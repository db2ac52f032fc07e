/*
 * Checks end to end, under Robolectric and against the shared stub server, that the server can
 * refuse a call and how the app shows each refusal. The test signs in one user and registers a
 * second account on the server. That account turns its voice status off over REST before the app
 * starts. The test then finds that account through the Network tab's search and opens the chat
 * from the matching row. A voice tap must end in a toast with the server's text while the chat
 * stays on top. A video tap must end in a dialog whose OK opens the purchase screen flagged as
 * coming from a call.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.call.CallParty;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A free user calls a stranger found in the Network tab: the server refuses, and the app shows why. */
@RunWith(RobolectricTestRunner.class)
public class CallGateTest {
    /**
     * One host per test instance: it launches the app and lets the test wait, up to a timeout, for
     * an activity or a condition.
     */
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
    }

    @Test
    public void refusedCallsShowTheServersReasonOrOfferTheSubscription() throws Exception {
        AppFixture.signIn("+905551530001", "Deniz");
        // The second account exists only on the server; wrapping it in a CallParty lets the test
        // call the server's REST API as that user.
        CallParty stranger = new CallParty(AppFixture.server().register("+905551530002", "Zeynepgate", "1993-01-02", "3"));
        // This runs before the app launches, so the voice status is already off when the voice
        // call is tried below.
        stranger.rest("PUT", "/call/status", "{\"voice_status\":\"0\"}");
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        MainActivity main = (MainActivity) host.current();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the main looper run so the page switch takes effect before the search view is used.
        host.step();
        ((SearchView) main.findViewById(R.id.searchView)).setQuery("Zeynepgate", true);
        RecyclerView people = main.findViewById(R.id.recyclerNetwork);
        // A one-element array lets the lambda hand the found row out, since a lambda may only
        // capture effectively final locals.
        View[] row = new View[1];
        // Search results come in asynchronously, so the list is polled for up to ten seconds until
        // one of its rows shows text starting with the name.
        assertTrue(host.runUntil(() -> (row[0] = ChatJob.rowWithText(people, "Zeynepgate")) != null, 10000));
        row[0].performClick();
        assertTrue(host.waitFor(ChatActivity.class, 10000));
        ChatActivity chat = (ChatActivity) host.current();

        // Any refusal other than 4015 shows the server's description, and no call starts.
        chat.findViewById(R.id.imgVoice).performClick();
        assertTrue(host.runUntil(() -> "Zeynepgate does not take voice calls".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The chat must still be the current activity, so no call screen was opened.
        assertEquals(chat, host.current());

        // 4015: a free user may not call a stranger who has not answered yet.
        chat.findViewById(R.id.imgVideo).performClick();
        // The refusal arrives from the server after the tap, so the test polls until a dialog is
        // showing and has its message view.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null, 10000));
        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage);
        // The dialog's text is the app's own string resource, not text from the server.
        assertEquals(chat.getString(R.string.call_inapp_alert), alert.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertTrue(host.waitFor(InAppActivity.class, 10000));
        InAppActivity offer = (InAppActivity) host.current();
        // The purchase screen must be opened with the from_call extra set to true.
        assertTrue(offer.getIntent().getBooleanExtra("from_call", false));
        TextView header = offer.findViewById(R.id.txtTimerText);
        // The header is polled for, because its text may be filled in only after the screen has
        // started.
        assertTrue(host.runUntil(() -> "Calls and unlimited messages come with Key Plus.".equals(header.getText().toString()), 10000));
    }
}
