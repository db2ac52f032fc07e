/*
 * Drives a chat with a peer who has not yet replied up to the free-tier limits. openAndSendThree
 * opens the chat and sends three texts, waiting each time for the stored row in state 1 and for
 * the peer's copy, so every test starts exactly at the limit. The tests then try a fourth text, a
 * local delete that the server does not count, and two revokes. The app's answers are read from
 * the latest dialog's message text and checked against the stored rows and the peer's socket. The
 * list field is set when a chat opens and longPress searches it, so it must be reassigned whenever
 * a new chat screen appears.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The free tier: three messages to a stranger who has not answered, one revoke; more needs a subscription. */
@RunWith(RobolectricTestRunner.class)
public class ChatPurchaseTest extends ChatJob {
    /**
     * Message list of the current chat screen, searched by longPress; it is replaced when a test
     * reopens the chat.
     */
    private RecyclerView list;

    private ChatActivity openAndSendThree() {
        ChatActivity chat = openChatFromNetwork();
        list = chat.findViewById(R.id.recyMessages);
        for (String text : new String[]{"Bir", "İki", "Üç"}) {
            type(chat, text);
            // Waiting for state 1 and for the peer's copy before the next text keeps the three
            // sends in order, so the limit is reached at the fourth.
            waitRow(m -> text.equals(m.getMessage()) && "1".equals(m.getMessageState()));
            peerGets("get.message");
        }
        return chat;
    }

    private String dialogText() {
        // Polls for up to ten seconds until a dialog is showing, then returns the text of its
        // message view; the isShowing check skips a stale latest dialog that is already closed.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
    }

    private void longPress(String text) {
        // The row may be bound only after the list refreshes, so it is polled for up to five
        // seconds before the long click; host.step then lets the selection bar open.
        assertTrue(host.runUntil(() -> rowWithText(list, text) != null, 5000));
        rowWithText(list, text).performLongClick();
        host.step();
    }

    @Test
    public void theFourthMessageWaitsForAnAnswer() {
        ChatActivity chat = openAndSendThree();
        type(chat, "Dört");
        assertEquals("Please wait for a reply before sending more messages.", dialogText());
        // The refused text is never stored, and both the input and the send button stay disabled
        // until the peer answers.
        assertNull(row("Dört"));
        assertFalse(chat.findViewById(R.id.edtMessage).isEnabled());
        assertFalse(chat.findViewById(R.id.btnSend).isEnabled());

        // An answer from the peer lifts the limit: the input is enabled again and the same text
        // now reaches the peer, where it decrypts to Dört.
        peerSays("Selam", 1);
        assertTrue(host.runUntil(() -> chat.findViewById(R.id.edtMessage).isEnabled(), 10000));
        type(chat, "Dört");
        assertEquals("Dört", server.decrypt(peerGets("get.message").get("m").getAsString()));
    }

    @Test
    public void aMessageTheServerRefusesIsDroppedAndPremiumOffered() {
        ChatActivity chat = openAndSendThree();
        // she deletes one here, so the app lets her write again; the server still counts three
        longPress("Bir");
        chat.findViewById(R.id.txtDelete).performClick();
        host.step();
        chat.onBackPressed();
        // Leaving and reopening the chat from the conversation list yields a fresh screen, so list
        // is reassigned below; locally two texts remain, but the server still refuses the fourth.
        assertTrue(host.waitFor(MainActivity.class, 10000));
        MainActivity main = (MainActivity) host.current();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        scrollTo(main.findViewById(R.id.recyclerMessages), otherName).performClick();
        assertTrue(host.waitFor(ChatActivity.class, 10000));
        ChatActivity again = (ChatActivity) host.current();
        list = again.findViewById(R.id.recyMessages);
        type(again, "Dört");
        assertEquals("Upgrade to Premium to keep chatting.", dialogText());
        assertNull(row("Dört"));
        Dialog box = ShadowDialog.getLatestDialog();
        // Accepting the upgrade dialog must lead to the in-app purchase screen.
        box.findViewById(R.id.txtOk).performClick();
        assertTrue(host.waitFor(InAppActivity.class, 10000));
    }

    @Test
    public void oneRevokeIsFree() {
        ChatActivity chat = openAndSendThree();
        longPress("Bir");
        chat.findViewById(R.id.txtRevoke).performClick();
        // The first revoke is sent to the peer and then removes the row.
        assertNotNull(peerGets("get.message.revoke"));
        assertTrue(host.runUntil(() -> row("Bir") == null, 5000));

        longPress("İki");
        chat.findViewById(R.id.txtRevoke).performClick();
        // The condition never holds, so this only runs the app for 300 ms, giving a refused revoke
        // time to go out if it were going to.
        host.runUntil(() -> false, 300);
        // A wait of zero only checks what has already arrived.
        assertNull("the second revoke is not sent", peer.await("get.message.revoke", 0));
        assertNotNull(row("İki"));
        // the refused selection is closed and forgotten
        longPress("Üç");
        chat.findViewById(R.id.txtDelete).performClick();
        host.runUntil(() -> false, 300);
        // Only Üç is deleted and İki stays, which shows that the refused revoke left no selection
        // behind.
        assertNull(row("Üç"));
        assertNotNull(row("İki"));
    }
}
