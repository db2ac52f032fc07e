/*
 * Robolectric test for the conversations list on the main screen. Two other users write to the
 * signed-in user over the chat socket before sign-in. The list must show each conversation with
 * its last message, newest first, move a conversation to the top on a new message, and open the
 * chat for a tapped row. write sends one post.message frame and waits for the server's report.
 * rows renders each laid-out row as the name, a colon and the last message.
 */
package com.galveto.lgbtmessenger.ui.fragment_messages;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {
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

    /** The other user writes one message to the session over the chat socket. */
    private static void write(StubServer.Peer peer, String sid, int tid, String text) {
        // Each message goes through the stub server's encrypt before sending, and the call waits
        // up to 5 s for the get.message.report reply; the tests pass tid 1 for a session's first
        // message and 2 for its next.
        StubServer s = AppFixture.server();
        peer.send("{\"tt\":\"post.message\",\"data\":[{\"sid\":\"" + sid + "\",\"tid\":\"" + tid + "\",\"ct\":\"1\",\"m\":\"" + s.encrypt(text) + "\"}]}");
        peer.await("get.message.report", 5000);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Names are trimmed, so spaces around them do not affect the comparison; a row then reads,
        // for example, "Ece: hi from ece".
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtUserName)).getText().toString().trim() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txtLastMessage)).getText());
        return out;
    }

    @Test
    public void listsTheConversationsNewestFirstAndOpensOne() throws Exception {
        StubServer s = AppFixture.server();
        StubServer.Account ece = s.register("+905551320002", "Ece", "1995-01-01", "3");
        StubServer.Account fatma = s.register("+905551320003", "Fatma", "1985-01-01", "4");
        String me = s.register("+905551320001", "Deniz", "1990-05-17", "3").userId;
        String eceSid = s.sessionId(ece.userId, me), fatmaSid = s.sessionId(fatma.userId, me);
        // Both peers stay connected for the whole test and are closed by try-with-resources.
        try (StubServer.Peer e = s.connect(ece); StubServer.Peer f = s.connect(fatma)) {
            write(e, eceSid, 1, "hi from ece");
            write(f, fatmaSid, 1, "hi from fatma");
            AppFixture.signIn("+905551320001", "Deniz");
            host.launch();
            assertTrue(host.waitFor(MainActivity.class, 15000));
            RecyclerView list = host.current().findViewById(R.id.recyclerMessages);
            assertTrue(host.runUntil(() -> list.getChildCount() == 2, 10000));
            // The second writer's conversation comes first, because its message is newer.
            assertEquals(Arrays.asList("Fatma: hi from fatma", "Ece: hi from ece"), rows(list));

            // a newer message moves its conversation to the top
            write(e, eceSid, 2, "still there?");
            // Ece's second message moves that conversation back to the top, showing the new text.
            assertTrue(host.runUntil(() -> rows(list).equals(Arrays.asList("Ece: still there?", "Fatma: hi from fatma")), 5000));
            // Clicking the top row opens the chat for Ece's session.
            list.getChildAt(0).performClick();
            assertTrue(host.waitFor(ChatActivity.class, 5000));
            assertEquals(eceSid, host.current().getIntent().getStringExtra("message_session_id"));
        }
    }
}
