/*
 * Drives the push path from end to end. A chat message from a second stub-server user is handed to
 * MyFirebaseMessagingService as a JSON text in the "message" extra. The service must post exactly
 * one notification with the sender's name and the text. Tapping that notification must open
 * ChatActivity on the session the two users share. The signed-in user is the receiver and the
 * registered user is the sender.
 */
package com.galveto.lgbtmessenger.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        // Starts the stub server before any test of the class runs.
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        // Resets the fixture before each test, so nothing from an earlier test carries over.
        AppFixture.reset();
    }

    @Test
    public void pushedMessageNotifiesAndTheNotificationOpensTheChat() throws Exception {
        StubServer server = AppFixture.server();
        StubServer.Account me = AppFixture.signIn("+905339990001", "Deniz");
        StubServer.Account other = server.register("+905339990002", "Ece", "1992-03-03", "4");
        // This is the session id the server keeps for the two users. The push carries it as sid,
        // and the opened chat must receive it.
        String sid = server.sessionId(me.userId, other.userId);

        // The payload is shaped as the service reads it: type "message", the sender's name as
        // title, the text, the session id and the sender's user id.
        JsonObject data = new JsonObject();
        data.addProperty("msgcnt", 1);
        data.addProperty("type", "message");
        data.addProperty("title", "Ece");
        data.addProperty("message", "Selam");
        data.addProperty("sid", sid);
        data.addProperty("fuid", other.userId);
        Context app = RuntimeEnvironment.getApplication();
        host.startService(new Intent(app, MyFirebaseMessagingService.class).putExtra("message", data.toString()));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, with the push's title and message text.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Ece", shadowOf(n).getContentTitle().toString());
        assertEquals("Selam", shadowOf(n).getContentText().toString());

        // Sending the notification's content intent stands for the user's tap. ChatActivity must
        // come to the front within 20 seconds with sid as message_session_id.
        n.contentIntent.send();
        assertTrue(host.waitFor(ChatActivity.class, 20000));
        assertEquals(sid, host.current().getIntent().getStringExtra("message_session_id"));
    }
}
