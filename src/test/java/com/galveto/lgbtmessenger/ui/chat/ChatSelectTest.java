/*
 * Covers the selection bar that a long click opens, in chats where the peer has already answered
 * so that no free-tier limit applies. openAnsweredChat has the peer say Merhaba, opens the chat,
 * sends each given text until it is stored in state 1, and waits for the last one in the list. The
 * tests check that delete removes rows only on this device, and that revoke sends the message's
 * mid to the peer before dropping the row. They also check that a peer's revoke keeps the row with
 * placeholder text, that an offline revoke is queued as willBeRevoke and sent once back, and that
 * closing the bar clears the selection.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.service.ReadMessageService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatSelectTest extends ChatJob {
    /**
     * Set by openAnsweredChat; longPress looks rows up in it.
     */
    private RecyclerView list;

    /** The other side has answered, so no free-tier rule holds; then the chat opens with "Merhaba" in it. */
    private ChatActivity openAnsweredChat(String... mine) {
        peerSays("Merhaba", 1);
        ChatActivity chat = openChatFromNetwork();
        list = chat.findViewById(R.id.recyMessages);
        for (String text : mine) {
            type(chat, text);
            waitRow(m -> text.equals(m.getMessage()) && "1".equals(m.getMessageState()));
        }
        // At least one text must be passed, because the last one is read here; an empty call
        // throws on the index.
        assertTrue(host.runUntil(() -> rowWithText(list, mine[mine.length - 1]) != null, 5000));
        return chat;
    }

    private void longPress(String text) {
        // This version does not poll for the row, so it relies on the row already being bound in
        // the list.
        rowWithText(list, text).performLongClick();
        host.step();
    }

    @Test
    public void selectedMessagesAreDeletedHereOnly() {
        ChatActivity chat = openAnsweredChat("Bir", "İki");
        longPress("Bir");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.linearEdit).getVisibility());
        // With the bar open, a plain click adds a row to the selection; selecting the incoming
        // Merhaba hides revoke, while delete still takes all three.
        rowWithText(list, "İki").performClick();
        rowWithText(list, "Merhaba").performClick();
        assertEquals("an incoming message cannot be revoked", View.GONE, chat.findViewById(R.id.txtRevoke).getVisibility());
        chat.findViewById(R.id.txtDelete).performClick();
        host.runUntil(() -> false, 300);
        assertNull(row("Bir"));
        assertNull(row("İki"));
        assertNull(row("Merhaba"));
        assertEquals(View.GONE, chat.findViewById(R.id.linearEdit).getVisibility());
        // Waits up to 300 ms and expects no revoke, since deletion here is local.
        assertNull("nothing goes to the other side", peer.await("get.message.revoke", 300));
    }

    @Test
    public void revokedMessageLeavesBothSides() {
        ChatActivity chat = openAnsweredChat("Geri al");
        // The mid the peer received is the one the revoke must carry back.
        String mid = peerGets("get.message").get("mid").getAsString();
        longPress("Geri al");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txtRevoke).getVisibility());
        chat.findViewById(R.id.txtRevoke).performClick();
        assertEquals(mid, peerGets("get.message.revoke").get("mid").getAsString());
        assertTrue(host.runUntil(() -> row("Geri al") == null, 5000));

        // the other side revokes its own message: the row stays, showing the revoked text
        JsonObject revoke = new JsonObject();
        revoke.addProperty("sid", sid);
        revoke.addProperty("tid", "1");
        peer.send(socketLine("post.message.revoke", revoke));
        // The incoming row is marked revoked but stays incoming (isSend 0), and the list shows the
        // placeholder instead of Merhaba.
        MessageModel revoked = waitRow(MessageModel::isRevoked);
        assertEquals(0, revoked.getIsSend());
        assertTrue(host.runUntil(() -> rowWithText(list, "This message was revoked.") != null, 5000));
        assertNull(rowWithText(list, "Merhaba"));
    }

    @Test
    public void aRevokeLeftForLaterIsSentOnceBackAndOnlyWhatWasSentIsDeleted() throws Exception {
        ChatActivity chat = openAnsweredChat("Bir", "İki");
        String bir = peerGets("get.message").get("mid").getAsString();
        // Inside offline the socket is down, so the revoke cannot go out and the row is only
        // flagged willBeRevoke.
        offline(() -> {
            longPress("Bir");
            chat.findViewById(R.id.txtRevoke).performClick();
            assertTrue(host.runUntil(() -> row("Bir").isWillBeRevoke(), 5000));
        });
        int started = host.started(ReadMessageService.class);
        // Waits up to 15 seconds for ReadMessageService to have been started more often than
        // before, and only then looks for the queued revoke.
        assertTrue(host.runUntil(() -> host.started(ReadMessageService.class) > started, 15000));
        // back online the pending revoke goes out; before the app hears it was written,
        // "İki" is revoked while the socket is down again, so it waits for the next batch
        assertEquals(bir, peer.await("get.message.revoke", 10000).getAsJsonArray("data").get(0).getAsJsonObject().get("mid").getAsString());
        MessageModel iki = row("İki");
        // Setting the flag straight in the store, after that batch left, marks İki as revoked
        // offline; it must not be deleted together with Bir, because it was never sent.
        Realm.getDefaultInstance().executeTransaction(realm -> iki.setWillBeRevoke(true));
        assertTrue(host.runUntil(() -> row("Bir") == null, 5000));
        assertNotNull("not sent yet, so kept", row("İki"));
    }

    @Test
    public void closingTheSelectionForgetsIt() {
        ChatActivity chat = openAnsweredChat("Kalsın", "Silinsin");
        longPress("Kalsın");
        // Closing clears the selection, so the later delete takes only Silinsin.
        chat.findViewById(R.id.txtClose).performClick();
        host.step();
        longPress("Silinsin");
        chat.findViewById(R.id.txtDelete).performClick();
        host.runUntil(() -> false, 300);
        assertNull(row("Silinsin"));
        assertNotNull("deselected by closing", row("Kalsın"));
    }
}
