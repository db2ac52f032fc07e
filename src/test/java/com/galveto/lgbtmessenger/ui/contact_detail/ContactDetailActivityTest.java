/*
 * Robolectric tests that drive the contact detail screen against the stub server. Each test
 * registers accounts and seeds server state, then signs in through AppFixture. The first two tests
 * reach the screen through the app's real navigation in openDetail: main screen, then the Friends
 * tab, then the single matching row, then the chat, then its profile picture. The third starts the
 * screen directly from an intent. AppHost owns the activity stack and all waiting. openDetail
 * stores main and friends so the first test can return to the Friends list after leaving the
 * detail screen.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.media.ImagePreviewActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import io.realm.Realm;
import stubserver.StubServer;

import static com.galveto.lgbtmessenger.ui.fragment_friends.FriendsFragmentTest.names;
import static com.galveto.lgbtmessenger.ui.fragment_friends.FriendsFragmentTest.openFriendsTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    /**
     * Shared driver for starting, waiting on and returning to activities; the boolean results of
     * waitFor and runUntil are asserted wherever the wait must succeed.
     */
    private final AppHost host = new AppHost();
    /**
     * Set by each openDetail call and read again at the end of the first test, after the detail
     * and chat screens are closed.
     */
    private MainActivity main;
    private RecyclerView friends;

    @BeforeClass
    public static void server() {
        // Starts the stub server once for the class; each test fetches it again with
        // AppFixture.server() to register its own accounts.
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        // Granted after the reset so contacts access is in place at the start of every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Finds the person on the Friends tab (a favourite, else by search), opens the chat, taps their picture. */
    private ContactDetailActivity openDetail(String nickname, boolean favourite) {
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        main = (MainActivity) host.current();
        View tab = openFriendsTab(main);
        friends = tab.findViewById(R.id.recyclerNetwork);
        SearchView search = tab.findViewById(R.id.searchView);
        // Favourites are listed on the Friends tab without a search; anyone else is found only by
        // submitting the nickname as a query.
        if (!favourite) {
            search.setIconified(false);
            search.setQuery(nickname, true);
        }
        // Waits until the list holds exactly this one name, so adapter position 0 is that person
        // when it is clicked; any other content fails the test after 10 s.
        assertTrue(host.runUntil(() -> names(friends).equals(Collections.singletonList(nickname)), 10000));
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.waitFor(ChatActivity.class, 5000));
        // The profile picture on the chat screen is what opens the detail screen.
        host.current().findViewById(R.id.imgProfile).performClick();
        assertTrue(host.waitFor(ContactDetailActivity.class, 5000));
        ContactDetailActivity detail = (ContactDetailActivity) host.current();
        // Once loaded, the name field reads the nickname followed by a comma and the age, so a
        // prefix match shows the person's details have arrived.
        assertTrue(host.runUntil(() -> text(detail, R.id.edtUserName).startsWith(nickname), 5000));
        return detail;
    }

    /**
     * Reads a view's current text; an id that is not a TextView throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then lets the looper and server replies run; the condition never holds, so runUntil
     * always takes the full 500 ms and its result is ignored.
     */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        host.runUntil(() -> false, 500);
    }

    @Test
    public void showsThePersonTogglesFavouriteAndBlockComplainsClearsPreviewsAndCalls() throws Exception {
        StubServer s = AppFixture.server();
        // The contact gets a photo so the picture tap later has an image to preview.
        StubServer.Account gul = s.register("+905551360002", "CdGul", "1992-03-04", "4");
        AppFixture.setPhoto(gul);
        String me = s.register("+905551360001", "Deniz", "1990-05-17", "3").userId;
        // Gives the contact a city, which the detail screen shows in txtLocation.
        s.setLocation(gul.userId, 38.4, 27.1, "Izmir");
        // The same session id is used to post the message and to look it up in Realm.
        String sid = s.sessionId(gul.userId, me);
        // The contact posts one encrypted text message over the chat socket and waits up to 5 s
        // for the server's report, all before the user signs in; the peer is closed when the block
        // ends.
        try (StubServer.Peer peer = s.connect(gul)) {
            peer.send("{\"tt\":\"post.message\",\"data\":[{\"sid\":\"" + sid + "\",\"tid\":\"1\",\"ct\":\"1\",\"m\":\"" + s.encrypt("merhaba") + "\"}]}");
            peer.await("get.message.report", 5000);
        }
        AppFixture.signIn("+905551360001", "Deniz");
        ContactDetailActivity d = openDetail("CdGul", false);
        // The age is matched as any digits, so the check does not depend on today's date.
        assertTrue(text(d, R.id.edtUserName).matches("CdGul, \\d+"));
        assertEquals("Izmir", text(d, R.id.txtLocation));
        // Both labels joined show the starting state: not a contact and not blocked.
        assertEquals("Add to Contacts Block", text(d, R.id.txtAddContact) + " " + text(d, R.id.txtBlock));

        // Each click waits half a second for the server round trip, then the label flips: add
        // becomes remove, and block turns to Unblock and back.
        click(d, R.id.txtAddContact);
        assertEquals("Remove from Contacts", text(d, R.id.txtAddContact));
        click(d, R.id.txtBlock);
        assertEquals("Unblock", text(d, R.id.txtBlock));
        click(d, R.id.txtBlock);
        assertEquals("Block", text(d, R.id.txtBlock));
        click(d, R.id.txtComplain);
        // After one complaint the button is disabled, so it cannot be pressed again.
        assertFalse(d.findViewById(R.id.txtComplain).isEnabled());

        // The pushed message must be stored locally under this session before clearing can be
        // checked.
        assertTrue(host.runUntil(() -> Realm.getDefaultInstance().where(MessageModel.class).equalTo("sessionID", sid).findAll().size() == 1, 5000));
        click(d, R.id.txtClearChat);
        // Confirms the dialog that Clear Chat opens; afterwards the session has no stored messages
        // and a toast reports it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertEquals(0, Realm.getDefaultInstance().where(MessageModel.class).equalTo("sessionID", sid).findAll().size());
        assertEquals("Chat cleared.", ShadowToast.getTextOfLatestToast());

        // With a photo set, the picture opens the preview, which receives the photo's media URL on
        // the stub server in the image_byte_array extra.
        click(d, R.id.imgProfile);
        assertTrue(host.waitFor(ImagePreviewActivity.class, 5000));
        assertTrue(host.current().getIntent().getStringExtra("image_byte_array").startsWith(s.baseUrl() + "media/"));
        host.current().finish();
        // Camera and microphone access are granted only here, just before the video call is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(d, R.id.imgVideo);
        assertTrue(host.waitFor(TokBoxVideoActivity.class, 5000));
        // The call screen receives the contact's nickname, a maxTime of 60 and a non-empty
        // callKey.
        assertEquals("CdGul", host.current().getIntent().getStringExtra("nickname"));
        assertEquals(60, host.current().getIntent().getIntExtra("maxTime", 0));
        assertTrue(host.current().getIntent().getStringExtra("callKey").length() > 0);

        // back on the Friends tab, the new favourite is listed
        host.current().finish();
        // Send Message opens the chat from the detail screen; it is closed before the main screen
        // is brought back.
        d.findViewById(R.id.txtSendMessage).performClick();
        assertTrue(host.waitFor(ChatActivity.class, 1000));
        host.current().finish();
        host.returnTo(main);
        assertTrue(host.runUntil(() -> names(friends).equals(Collections.singletonList("CdGul")), 5000));
    }

    @Test
    public void showsWhatWasDoneBeforeAndRefusesWhatCannotBeDone() throws Exception {
        StubServer s = AppFixture.server();
        StubServer.Account ilke = s.register("+905551370002", "CdIlke", "1994-06-07", "5");
        StubServer.Account me = AppFixture.signIn("+905551370001", "Deniz");
        // The JSON body holds only the session id; the same bytes go to block, complain and
        // favourite, so the screen opens with all three already done.
        byte[] session = ("{\"sid\":\"" + s.sessionId(me.userId, ilke.userId) + "\"}").getBytes(StandardCharsets.UTF_8);
        AppFixture.request(me, "PUT", "settings/block", "application/json", session);
        AppFixture.request(me, "POST", "session/complain", "application/json", session);
        AppFixture.request(me, "POST", "session/favorite", "application/json", session);

        // Favourited by the request above, so openDetail finds the person without a search.
        ContactDetailActivity d = openDetail("CdIlke", true);
        // The labels show the stored state: already a contact and already blocked.
        assertEquals("Remove from Contacts Unblock", text(d, R.id.txtAddContact) + " " + text(d, R.id.txtBlock));
        assertFalse(d.findViewById(R.id.txtComplain).isEnabled());
        // no photo: the picture opens nothing
        click(d, R.id.imgProfile);
        // The detail screen is still current, so no preview was started.
        assertEquals(d, host.current());
        // a blocked conversation cannot call, and the server's reason is shown
        click(d, R.id.imgVoice);
        // The toast text is the one the server sends back for the refused call.
        assertEquals("You cannot call this person", ShadowToast.getTextOfLatestToast());
        assertEquals(d, host.current());
        // a new name typed for someone not written to yet (no conversation is stored here): it
        // shows and the keyboard goes
        InputMethodManager keyboard = (InputMethodManager) d.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown on the name field first, so that its hiding can be checked.
        keyboard.showSoftInput(d.findViewById(R.id.edtUserName), 0);
        // Calls the presenter directly with the session id, the contact's number and the new name,
        // without using the screen's controls.
        d.mPresenter.updateNickName(s.sessionId(me.userId, ilke.userId), "+905551370002", "Ilke K");
        assertTrue(host.runUntil(() -> text(d, R.id.edtUserName).equals("Ilke K"), 5000));
        // One more looper step lets the hide request finish before the keyboard state is read.
        host.step();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aConversationTheServerDoesNotKnowShowsTheServersError() throws Exception {
        AppFixture.signIn("+905551440001", "Deniz");
        // Started straight from an intent carrying a session id the server does not have.
        ContactDetailActivity d = (ContactDetailActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("message_session_id", "no-such-session").putExtra("chat_user_name", "Gone"));
        assertTrue(host.runUntil(() -> "Conversation not found".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The latest dialog is no longer showing once the error arrives, and the detail screen
        // stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(d, host.current());
    }
}
