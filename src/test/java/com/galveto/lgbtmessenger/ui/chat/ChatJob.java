package com.galveto.lgbtmessenger.ui.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.net.Socket;
import java.util.function.Predicate;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the chat job tests share: the signed-in user, a second party on the socket, the way into a chat. */
abstract class ChatJob {
    protected final AppHost host = new AppHost();
    protected StubServer server;
    protected StubServer.Account me, other;
    protected StubServer.Peer peer;
    protected String sid, otherName;
    private static int sPeople;

    @BeforeClass
    public static void startServer() {
        AppFixture.server();
    }

    @Before
    public void signIn() throws Exception {
        AppFixture.reset();
        server = AppFixture.server();
        // New people for each test: the server keeps its conversations for the whole run.
        int n = ++sPeople;
        me = AppFixture.signIn("+9053214" + (10000 + n), "Deniz" + n);
        otherName = "Ece" + n;
        other = person("+9053224", otherName);
        sid = server.sessionId(me.userId, other.userId);
        // Both at a place of their own: the Network list, sorted by distance, shows the other first
        // however many users the other tests left on the server.
        server.setLocation(me.userId, 10 + n * 0.05, 20, "Here" + n);
        server.setLocation(other.userId, 10 + n * 0.05, 20, "Here" + n);
        peer = server.connect(other);
    }

    /** A new user of the server; numbers and names differ in each test. */
    protected StubServer.Account person(String prefix, String name) {
        return server.register(prefix + (10000 + sPeople), name, "1992-03-03", "4");
    }

    @After
    public void closePeer() throws Exception {
        peer.close();
    }

    /** Start, the Network tab (location refused), a tap on the other user: the chat they open. */
    protected ChatActivity openChatFromNetwork() {
        MainActivity main = launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(host.runUntil(() -> shadowOf(main).getLastRequestedPermission() != null, 15000));
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        RecyclerView list = main.findViewById(R.id.recyclerNetwork);
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 15000));
        scrollTo(list, otherName + ",").performClick();
        assertTrue(host.waitFor(ChatActivity.class, 15000));
        ChatActivity chat = (ChatActivity) host.current();
        host.runUntil(() -> false, 500);
        return chat;
    }

    protected MainActivity launchMain() {
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        MainActivity main = (MainActivity) host.current();
        assertTrue("socket signed in", host.runUntil(() -> Boolean.TRUE.equals(
                RxSocketConnection.getInstance().getObservable().getValue()), 15000));
        return main;
    }

    /** The network is down while the action runs (the app sees its socket drop); then it is back. */
    protected void offline(Runnable action) throws Exception {
        server.setSocketReachable(false);
        try {
            // Down once the app has seen the drop and closed its socket (a write before that still goes out).
            assertTrue(host.runUntil(() -> {
                Socket s = SocketIntance.getInstance().getSocket();
                return Boolean.FALSE.equals(RxSocketConnection.getInstance().getObservable().getValue())
                        && (s.isClosed() || !s.isConnected());
            }, 10000));
            action.run();
        } finally {
            server.setSocketReachable(true);
        }
        peer = server.connect(other);
    }

    /** Types the text into the chat's field and taps send, as the user does. */
    protected void type(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.edtMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        host.step();
    }

    /** The second party writes a text into the session, encrypted as the app writes it. */
    protected void peerSays(String text, int tid) {
        JsonObject item = new JsonObject();
        item.addProperty("sid", sid);
        item.addProperty("m", server.encrypt(text));
        item.addProperty("ct", "1");
        item.addProperty("tid", String.valueOf(tid));
        peer.send(socketLine("post.message", item));
        assertNotNull("server took it", peer.await("get.message.report", 10000));
    }

    protected static String socketLine(String tt, JsonObject... items) {
        JsonArray data = new JsonArray();
        for (JsonObject i : items) data.add(i);
        JsonObject o = new JsonObject();
        o.addProperty("tt", tt);
        o.add("data", data);
        return o.toString();
    }

    /** The first item of the next line of type tt the second party receives. */
    protected JsonObject peerGets(String tt) {
        JsonObject[] o = new JsonObject[1];
        assertTrue("peer got " + tt, host.runUntil(() -> (o[0] = peer.await(tt, 0)) != null, 10000));
        return o[0].getAsJsonArray("data").get(0).getAsJsonObject();
    }

    protected MessageModel waitRow(Predicate<MessageModel> p) {
        MessageModel[] found = new MessageModel[1];
        assertTrue(host.runUntil(() -> {
            for (MessageModel m : Realm.getDefaultInstance().where(MessageModel.class).findAll())
                if (p.test(m)) found[0] = m;
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    protected static MessageModel row(String text) {
        return Realm.getDefaultInstance().where(MessageModel.class).equalTo("message", text).findFirst();
    }

    /** Scrolls the list down (loading more pages at its end) until a row shows the text; that row. */
    protected View scrollTo(RecyclerView list, String text) {
        for (int i = 0; rowWithText(list, text) == null && i < 150; i++) {
            list.scrollBy(0, Math.max(list.getHeight() / 2, 200));
            host.step();
        }
        View row = rowWithText(list, text);
        assertNotNull(text, row);
        return row;
    }

    /** The list row (a child of the list) that shows a text starting with this one, or null. */
    protected static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
