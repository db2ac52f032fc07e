/*
 * Tests the main screen for a signed-in user against a stub server: the tab titles, socket login
 * on the server's port, the subscription check, chat opening from notification extras,
 * reconnection and storage of incoming messages. Accounts are made directly on the server and
 * through AppFixture.signIn, after which host.launch has to reach MainActivity. Subscription state
 * is read from the static TempUser.SubsInfo fields, so each test first sets IS_SUBS to the
 * opposite of the expected outcome.
 */
package com.galveto.lgbtmessenger.ui.main;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        // Started once for the class; the tests fetch the server again from AppFixture.server()
        // where they need it.
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        // Granted after reset, before any launch, so contacts can be read from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Launches the app and returns main once it shows, failing if it takes more than 15 s.
     */
    private MainActivity launch() {
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        return (MainActivity) host.current();
    }

    @Test
    public void showsTheTabsLogsInTheSocketAndOpensANotifiedChat() throws Exception {
        StubServer s = AppFixture.server();
        StubServer.Account eceAccount = s.register("+905551310002", "Ece", "1995-01-01", "3");
        String ece = eceAccount.userId;
        StubServer.Account me = AppFixture.signIn("+905551310001", "Deniz");
        // Set true first, so the later flip to false can only come from the app's own check.
        TempUser.SubsInfo.IS_SUBS = true;
        MainActivity main = launch();

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("Messages", "Network", "Friends", "Contacts", "Settings"), titles);
        // Waits until the connection subject holds true and the socket's port is the stub
        // server's.
        assertTrue(host.runUntil(() -> RxSocketConnection.getInstance().getObservable().getValue()
                && SocketIntance.getInstance().getSocket().getPort() == s.socketPort(), 5000));
        // the store sells nothing: the server's "no subscription" answer marks the user unsubscribed
        assertTrue(host.runUntil(() -> !TempUser.SubsInfo.IS_SUBS, 5000));
        assertEquals("You have no active subscription", TempUser.SubsInfo.ERROR_MESSAGE);

        // a tapped message notification opens the main screen with the conversation in its extras
        String sid = s.sessionId(me.userId, ece);
        // CLEAR_TOP brings main back with the session and peer ids as extras; main then has to
        // open ChatActivity carrying the same extras.
        host.start(new Intent(main, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("message_session_id", sid).putExtra("chat_user_id", ece));
        assertTrue(host.waitFor(ChatActivity.class, 5000));
        assertEquals(sid, host.current().getIntent().getStringExtra("message_session_id"));
        assertEquals(ece, host.current().getIntent().getStringExtra("chat_user_id"));

        // the connection drops: the app connects again and receives what is sent
        SocketIntance.getInstance().getSocket().close();
        // After a forced close the socket has to be open again within 5 s.
        assertTrue(host.runUntil(() -> !SocketIntance.getInstance().getSocket().isClosed(), 5000));
        try (StubServer.Peer peer = s.connect(eceAccount)) {
            // A post.message frame whose single entry has the session id and the text encrypted by
            // the server; exactly one MessageModel row for that session must appear.
            peer.send("{\"tt\":\"post.message\",\"data\":[{\"sid\":\"" + sid + "\",\"tid\":\"1\",\"ct\":\"1\",\"m\":\"" + s.encrypt("hello") + "\"}]}");
            assertTrue(host.runUntil(() -> Realm.getDefaultInstance().where(MessageModel.class).equalTo("sessionID", sid).findAll().size() == 1, 10000));
        }
    }

    @Test
    public void aSubscriberIsMarkedSubscribedWithTheServersDates() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551310011", "Deniz");
        AppFixture.makePaid(me.userId);
        // Starts unsubscribed, so IS_SUBS turning true proves that the app read the paid state.
        TempUser.SubsInfo.IS_SUBS = false;
        launch();
        assertTrue(host.runUntil(() -> TempUser.SubsInfo.IS_SUBS, 5000));
        assertEquals("keyplus_1_month", TempUser.SubsInfo.PRODUCT_ID);
        // Expects the expiry as LocalDate.toString gives it, one month from today; for example,
        // 2024-01-31 plus one month gives 2024-02-29.
        assertEquals(LocalDate.now().plusMonths(1).toString(), TempUser.SubsInfo.EXPIRES_DATE);
    }
}
