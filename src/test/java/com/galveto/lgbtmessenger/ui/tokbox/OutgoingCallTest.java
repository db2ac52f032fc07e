package com.galveto.lgbtmessenger.ui.tokbox;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.ui.call.CallParty;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.contact_detail.ContactDetailActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's user calls: from a chat or the contact screen, to the other party who answers through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {
    /**
     * Every MediaPlayer the app creates, in order, so the last one is the newest.
     */
    private final AppHost host = new AppHost();
    private final List<MediaPlayer> players = new ArrayList<>();
    private StubServer server;
    /**
     * The other account's socket connection, set by openChatWith and closed after each test.
     */
    private StubServer.Peer otherPhone;

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        server = AppFixture.server();
        // Camera and microphone are held from the start, so the call screens find both permissions
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The device plays any sound it is given (an hour long, so a looping tone never comes round in a test); each player the app makes is kept to be looked at.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void hangUpPhone() throws IOException {
        // Removes the error handler and assembly hook one test installs, so they cannot act in a
        // later test.
        RxJavaPlugins.reset();
        if (otherPhone != null) {
            otherPhone.close();
        }
    }

    /** The other user wrote first and is online; the app's user opens that chat from the Messages tab. */
    private ChatActivity openChatWith(StubServer.Account me, StubServer.Account other) throws Exception {
        otherPhone = server.connect(other);
        // The other side posts an encrypted message into the session the server keeps for the two
        // accounts, so the app has a chat to open.
        otherPhone.send("{\"tt\":\"post.message\",\"data\":[{\"sid\":\"" + server.sessionId(me.userId, other.userId)
                + "\",\"m\":\"" + server.encrypt("Call me") + "\",\"ct\":\"1\",\"tid\":\"1\"}]}");
        // The message report coming back shows the server has taken the message before the app is
        // launched.
        assertNotNull(otherPhone.await("get.message.report", 5000));
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        RecyclerView list = host.current().findViewById(R.id.recyclerMessages);
        // Exactly one session in Realm and one row in the list, so the first child is this chat.
        assertTrue(host.runUntil(() -> Realm.getDefaultInstance().where(SessionModel.class).findAll().size() == 1
                && list.getChildCount() == 1, 10000));
        list.getChildAt(0).performClick();
        assertTrue(host.waitFor(ChatActivity.class, 10000));
        return (ChatActivity) host.current();
    }

    /** The other phone rings (get.call); its user answers (call/accept) and joins the OpenTok session. */
    private String answer(CallParty other, String type) throws IOException {
        // The ring must carry the call type and the caller's nickname, and the server must still
        // call the call "calling" before it is accepted.
        JsonObject ring = otherPhone.await("get.call", 5000).getAsJsonObject("data");
        assertEquals(type, ring.get("call_type").getAsString());
        assertEquals("Deniz", ring.get("nickname").getAsString());
        String key = ring.get("call_key").getAsString();
        assertEquals("calling", other.status(key));
        // Accepting returns the OpenTok session id and token the other side joins with; the call
        // key is returned for later status checks.
        JsonObject call = other.rest("POST", "/call/accept", "{\"call_key\":\"" + key + "\"}").getAsJsonObject("data");
        other.join(call.get("call_session_id").getAsString(), call.get("call_token").getAsString());
        return key;
    }

    private void assertRunning(CallParty other, String key, TextView timer) throws IOException {
        // The call timer showing is taken as the call running; the other side must then receive
        // exactly one stream.
        assertTrue(host.runUntil(() -> timer.getVisibility() == View.VISIBLE, 10000));
        assertEquals("running", other.status(key));
        assertEquals(1, other.streamsReceived);
    }

    @Test
    public void videoCallFromChatRingsIsAnsweredAndHungUp() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551510001", "Deniz");
        CallParty other = new CallParty(server.register("+905551510002", "Ege", "1992-03-04", "4"));
        openChatWith(me, other.account).findViewById(R.id.imgVideo).performClick();
        assertTrue(host.waitFor(TokBoxVideoActivity.class, 10000));
        TokBoxVideoActivity screen = (TokBoxVideoActivity) host.current();
        MediaPlayer tone = players.get(players.size() - 1);
        // The ringing tone is the newest player and loops until answered; once the call runs it is
        // released, which shows as state END.
        assertTrue(tone.isPlaying() && tone.isLooping());
        host.runUntil(() -> screen.layoutCountDown.getVisibility() == View.VISIBLE, 5000);

        String key = answer(other, "video");
        assertRunning(other, key, screen.txtTimer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
        assertEquals(View.GONE, screen.mlayoutConnecting.getVisibility());
        // One subscriber view for the other side and one publisher view for the app's own camera.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.subscriberview)).getChildCount());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.publisherview)).getChildCount());

        screen.findViewById(R.id.btnExit).performClick();
        // Leaving asks for confirmation in a dialog; txtOk confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        // Finished activities are destroyed and the device stepped, so the hang-up reaches the
        // server before its status is read.
        host.destroyFinished();
        host.step();
        assertEquals("ended", other.status(key));
        assertEquals(1, other.streamsDropped);
        assertTrue(host.current() instanceof ChatActivity);
        // The socket's reject listener must no longer be the destroyed call screen.
        assertNotSame(screen, ReflectionHelpers.getField(SocketIntance.getInstance(), "mRejectListener"));
    }

    @Test
    public void voiceCallFromContactScreenEndsWhenTheOtherHangsUp() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551510011", "Deniz");
        CallParty other = new CallParty(server.register("+905551510012", "Ege", "1992-03-04", "4"));
        openChatWith(me, other.account).findViewById(R.id.imgProfile).performClick();
        assertTrue(host.waitFor(ContactDetailActivity.class, 10000));
        TextView name = host.current().findViewById(R.id.edtUserName);
        // Waits until the contact screen has loaded the other user's name before calling.
        assertTrue(host.runUntil(() -> name.getText().toString().startsWith("Ege"), 10000));
        host.current().findViewById(R.id.imgVoice).performClick();
        assertTrue(host.waitFor(TokBoxVoiceActivity.class, 10000));
        TokBoxVoiceActivity screen = (TokBoxVoiceActivity) host.current();
        assertEquals("Ege", screen.txtName.getText().toString());

        String key = answer(other, "voice");
        assertRunning(other, key, screen.txtTimer);
        // The other side leaving the OpenTok session ends the call on the app with the
        // stream-destroyed message.
        other.session.disconnect();
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        assertEquals(screen.getString(R.string.closeMessageStreamDestoyed), ShadowToast.getTextOfLatestToast());
        assertEquals("ended", other.status(key));
    }

    @Test
    public void voiceCallGoesOnWhileTheScreenIsOffAndEndsWhenTheUserLeaves() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551510051", "Deniz");
        CallParty other = new CallParty(server.register("+905551510052", "Ege", "1992-03-04", "4"));
        openChatWith(me, other.account).findViewById(R.id.imgVoice).performClick();
        assertTrue(host.waitFor(TokBoxVoiceActivity.class, 10000));
        TokBoxVoiceActivity screen = (TokBoxVoiceActivity) host.current();
        String key = answer(other, "voice");
        assertRunning(other, key, screen.txtTimer);
        // The screen goes off and on again (or Home, then back to the app).
        host.returnTo(screen);
        // The condition is never true, so the device runs a full second; the call must survive it.
        host.runUntil(() -> false, 1000);
        assertFalse(screen.isFinishing());
        assertEquals("running", other.status(key));

        // Back asks for the same confirmation as the exit button.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        host.destroyFinished();
        assertEquals("ended", other.status(key));
        assertNotSame(screen, ReflectionHelpers.getField(SocketIntance.getInstance(), "mRejectListener"));
    }

    @Test
    public void callWhoseRingFailsForLackOfNetworkClosesItsScreen() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551510061", "Deniz");
        CallParty other = new CallParty(server.register("+905551510062", "Ege", "1992-03-04", "4"));
        ChatActivity chat = openChatWith(me, other.account);
        List<Throwable> crashes = new ArrayList<>();
        // RxJava errors are collected here instead of reaching the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // The network goes once the call screen is up: each request it makes fails to connect.
        List<Activity> offline = new ArrayList<>();
        // Each Retrofit observable assembled while the voice screen is on top is swapped for a
        // connect failure; everything else passes through unchanged.
        RxJavaPlugins.setOnObservableAssembly(o -> {
            if (!(host.current() instanceof TokBoxVoiceActivity) || !o.getClass().getName().startsWith("retrofit2.")) {
                return o;
            }
            // Records the screen that was current, so the wait below checks that very screen
            // finishes.
            offline.add(host.current());
            return Observable.error(new ConnectException("Network is unreachable"));
        });
        chat.findViewById(R.id.imgVoice).performClick();
        assertTrue(host.runUntil(() -> !offline.isEmpty() && offline.get(0).isFinishing(), 10000));
        // Only errors raised for a subscriber without an error callback are kept; none may remain.
        crashes.removeIf(e -> !(e instanceof OnErrorNotImplementedException));
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void unansweredCallClosesWithNoReplyAndStopsTheRinging() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551510021", "Deniz");
        CallParty other = new CallParty(server.register("+905551510022", "Ege", "1992-03-04", "4"));
        openChatWith(me, other.account).findViewById(R.id.imgVoice).performClick();
        assertTrue(host.waitFor(TokBoxVoiceActivity.class, 10000));
        TokBoxVoiceActivity screen = (TokBoxVoiceActivity) host.current();
        String key = otherPhone.await("get.call", 5000).getAsJsonObject("data").get("call_key").getAsString();
        // Waiting for 59 shows the countdown has started before 60 s of looper time are skipped.
        assertTrue(host.runUntil(() -> "59".equals(screen.txtConnectingCountDown.getText().toString()), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("00", screen.txtConnectingCountDown.getText().toString());
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        assertEquals(screen.getString(R.string.closeMessageNoReply), ShadowToast.getTextOfLatestToast());
        // The other side is told the call was cancelled, with the same key it rang with.
        assertEquals(key, otherPhone.await("get.call.cancelled", 5000).getAsJsonObject("data").get("call_key").getAsString());
        assertEquals("cancelled", other.status(key));
    }

    @Test
    public void declinedCallCloses() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551510031", "Deniz");
        CallParty other = new CallParty(server.register("+905551510032", "Ege", "1992-03-04", "4"));
        openChatWith(me, other.account).findViewById(R.id.imgVideo).performClick();
        assertTrue(host.waitFor(TokBoxVideoActivity.class, 10000));
        TokBoxVideoActivity screen = (TokBoxVideoActivity) host.current();
        String key = otherPhone.await("get.call", 5000).getAsJsonObject("data").get("call_key").getAsString();
        // The other side declines through the REST call instead of the socket; the server then
        // records the call as rejected.
        other.rest("PUT", "/call/update", "{\"call_key\":\"" + key + "\",\"action\":\"reject\"}");
        // The socket's thread finishes the screen and posts the toast to the main thread.
        assertTrue(host.runUntil(() -> screen.isFinishing() && ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals(screen.getString(R.string.closeMessageDeclined), ShadowToast.getTextOfLatestToast());
        assertEquals("rejected", other.status(key));
    }

    @Test
    public void freeCallerIsCutOffWhenTheCallTimeRunsOut() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551510041", "Deniz");
        CallParty other = new CallParty(server.register("+905551510042", "Ege", "1992-03-04", "4"));
        openChatWith(me, other.account).findViewById(R.id.imgVideo).performClick();
        assertTrue(host.waitFor(TokBoxVideoActivity.class, 10000));
        TokBoxVideoActivity screen = (TokBoxVideoActivity) host.current();
        String key = answer(other, "video");
        assertRunning(other, key, screen.txtTimer);
        // A free caller's max_time is 60 s, counted from the first ping answer.
        for (int second = 0; second < 70 && !screen.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.step();
        }
        assertTrue(screen.isFinishing());
        // The timer text is fixed-width hh:mm:ss, so the string comparison checks that at least 59
        // s were shown.
        assertTrue(screen.txtTimer.getText().toString().compareTo("00:00:59") >= 0);
        assertEquals(screen.getString(R.string.closeMessageMaxTimeOut), ShadowToast.getTextOfLatestToast());
        assertEquals("ended", other.status(key));
    }
}
