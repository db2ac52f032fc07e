/*
 * Follows text messages between the app and a peer on the stub server. Sent texts are trimmed and
 * encrypted, and their stored state moves with the peer's reports. Incoming texts are stored,
 * reported with st 2 and notified, then reported with st 3 once read in the chat or through
 * ReadMessageService. Further tests open another session's chat from its notification and resend a
 * text written offline. Others count open Realm instances of the configuration named
 * lgbtmessenger, through openOffMain or the global count, to show that closed screens and
 * background work release them.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.service.ReadMessageService;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import stubserver.StubServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTextTest extends ChatJob {

    /**
     * Sends post.message.report for the given mid with state st, the way the peer reports
     * receiving or reading a text.
     */
    private void peerReports(String mid, String st) {
        JsonObject r = new JsonObject();
        r.addProperty("mid", mid);
        r.addProperty("st", st);
        peer.send(socketLine("post.message.report", r));
    }

    @Test
    public void sentTextGoesOutEncryptedAndFollowsTheReports() {
        ChatActivity chat = openChatFromNetwork();
        // Surrounding spaces are trimmed before sending, so the peer decrypts plain Merhaba.
        type(chat, "  Merhaba ");
        JsonObject got = peerGets("get.message");
        assertEquals("Merhaba", server.decrypt(got.get("m").getAsString()));
        assertEquals(sid, got.get("sid").getAsString());
        // The row reaches state 1 once sent, then 2 and 3 as the peer's reports arrive.
        waitRow(m -> "Merhaba".equals(m.getMessage()) && "1".equals(m.getMessageState()));
        String mid = got.get("mid").getAsString();
        peerReports(mid, "2");
        waitRow(m -> "Merhaba".equals(m.getMessage()) && "2".equals(m.getMessageState()));
        peerReports(mid, "3");
        waitRow(m -> "Merhaba".equals(m.getMessage()) && "3".equals(m.getMessageState()));
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        assertTrue(host.runUntil(() -> rowWithText(list, "Merhaba") != null, 5000));
        // The input is cleared after sending.
        assertEquals("", ((android.widget.TextView) chat.findViewById(R.id.edtMessage)).getText().toString());
    }

    @Test
    public void textFromAnUnknownSessionIsStoredNotifiedAndReadWhenOpened() {
        // Only the main screen is open, so the incoming session is not yet in the store.
        MainActivity main = launchMain();
        peerSays("Selam", 1);
        MessageModel in = waitRow(m -> "Selam".equals(m.getMessage()));
        assertEquals(0, in.getIsSend());
        SessionModel session = Realm.getDefaultInstance().where(SessionModel.class).equalTo("sessionId", sid).findFirst();
        // The session's nickname was fetched from the server and is trimmed here before comparing.
        assertEquals("asked the server who is in it", otherName, session.getNickName().trim());
        // Storing the text makes the app report st 2.
        assertEquals("2", peerGets("get.message.report").get("st").getAsString());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Selam", shadowOf(n).getContentText().toString());

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        RecyclerView conversations = main.findViewById(R.id.recyclerMessages);
        assertTrue(host.runUntil(() -> rowWithText(conversations, otherName) != null, 10000));
        rowWithText(conversations, otherName).performClick();
        assertTrue(host.waitFor(ChatActivity.class, 10000));
        ChatActivity chat = (ChatActivity) host.current();
        // Opening the chat reports st 3 for the stored text.
        assertEquals("3", peerGets("get.message.report").get("st").getAsString());
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        assertTrue(host.runUntil(() -> rowWithText(list, "Selam") != null, 5000));

        // while the chat is open, a new text shows in it and is read at once
        peerSays("Nasılsın?", 2);
        assertTrue(host.runUntil(() -> rowWithText(list, "Nasılsın?") != null, 10000));
        // A text arriving while its chat is open gets both reports in order, 2 and then 3.
        assertEquals("2", peerGets("get.message.report").get("st").getAsString());
        assertEquals("3", peerGets("get.message.report").get("st").getAsString());
    }

    /** Realm references held open off the main thread (where screens of other tests may still listen). */
    private static int openOffMain() {
        RealmConfiguration store = new RealmConfiguration.Builder().name("lgbtmessenger").build();
        // Global count minus this thread's count gives the instances open on other threads; with 5
        // global and 3 local, 2 are open off the main thread.
        return Realm.getGlobalInstanceCount(store) - Realm.getLocalInstanceCount(store);
    }

    @Test
    public void textsStoredNotifiedAndReadWithTheAppClosedLeaveNoRealmOpen() {
        MainActivity main = launchMain();
        peerSays("Selam", 1);
        assertEquals("2", peerGets("get.message.report").get("st").getAsString());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(host.runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000));
        main.finish();
        host.destroyFinished();
        host.runUntil(() -> false, 500);
        // Taken once the main screen is destroyed and 500 ms have passed, this is the baseline.
        int before = openOffMain();
        peerSays("Naber", 2);
        assertEquals("2", peerGets("get.message.report").get("st").getAsString());
        assertTrue(host.runUntil(() -> "Naber".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString()), 10000));
        // Storing and notifying must release whatever background Realm they opened, bringing the
        // count back within two seconds.
        assertTrue("stored and notified", host.runUntil(() -> openOffMain() == before, 2000));
        // With this session id and action_type 1 the service reports the session read, which the
        // next line expects as st 3.
        host.startService(new Intent(RuntimeEnvironment.getApplication(), ReadMessageService.class)
                .putExtra("sid", sid).putExtra("action_type", 1));
        assertEquals("3", peerGets("get.message.report").get("st").getAsString());
        assertTrue("reported read", host.runUntil(() -> openOffMain() == before, 2000));
    }

    @Test
    public void textForAnotherChatIsNotifiedAndTheNotificationOpensIt() throws Exception {
        openChatFromNetwork();
        // A third account with its own session; its text arrives while a different chat is open.
        StubServer.Account third = person("+9053234", "Fatma" + otherName);
        String thirdSid = server.sessionId(me.userId, third.userId);
        try (StubServer.Peer p3 = server.connect(third)) {
            JsonObject item = new JsonObject();
            item.addProperty("sid", thirdSid);
            item.addProperty("m", server.encrypt("Kolay gelsin"));
            item.addProperty("ct", "1");
            item.addProperty("tid", "1");
            p3.send(socketLine("post.message", item));
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(host.runUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000));
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("Kolay gelsin", shadowOf(n).getContentText().toString());
            // Firing the notification's pending intent must bring up a chat whose
            // message_session_id extra is the third session, showing the text.
            n.contentIntent.send();
            assertTrue(host.runUntil(() -> host.current() instanceof ChatActivity
                    && thirdSid.equals(host.current().getIntent().getStringExtra("message_session_id")), 10000));
            RecyclerView list = host.current().findViewById(R.id.recyMessages);
            assertTrue(host.runUntil(() -> rowWithText(list, "Kolay gelsin") != null, 5000));
        }
    }

    @Test
    public void textWrittenOfflineIsResentWhenTheSocketIsBack() throws Exception {
        ChatActivity chat = openChatFromNetwork();
        offline(() -> {
            type(chat, "Çevrimdışı");
            // Written offline, the row is stored in state 0.
            assertEquals("0", row("Çevrimdışı").getMessageState());
        });
        // Once offline returns, the peer receives the text and the row's state moves off 0.
        JsonObject got = peerGets("get.message");
        assertEquals("Çevrimdışı", server.decrypt(got.get("m").getAsString()));
        waitRow(m -> "Çevrimdışı".equals(m.getMessage()) && !"0".equals(m.getMessageState()));
    }

    @Test
    public void aClosedChatLeavesNoRealmReferenceOpen() throws Exception {
        openChatFromNetwork();
        host.runUntil(() -> false, 1000);
        RealmConfiguration config = new RealmConfiguration.Builder().name("lgbtmessenger").build();
        // The baseline is taken after the first chat has run for one second.
        int before = Realm.getGlobalInstanceCount(config);
        // the same chat once more, until the other side's name has come back from the server
        ActivityController<ChatActivity> again = Robolectric.buildActivity(ChatActivity.class, host.current().getIntent()).setup();
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms of main-looper time, about three seconds, each with a 20 ms
            // real sleep so background work can post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        again.pause().stop().destroy();
        // Destroying the screen must release every Realm it opened, so the global count returns to
        // the baseline.
        assertEquals(before, Realm.getGlobalInstanceCount(config));
    }
}
