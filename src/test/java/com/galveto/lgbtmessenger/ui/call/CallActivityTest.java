/*
 * Incoming-call tests. A second stub-server user, driven through CallParty, places a call to the
 * signed-in user over REST. The ringing CallActivity then appears either through the chat socket,
 * when the app is already running, or through a push handed to MyFirebaseMessagingService. Each
 * test checks one outcome: the call is accepted into TokBoxVideoActivity, rejected back to the
 * caller, cancelled by the caller, timed out after a minute, answered without network, or already
 * over when the push arrives. clean() and after() set up and undo the per-test state: media
 * players, permissions, the Rx computation scheduler and the caller's socket.
 */
package com.galveto.lgbtmessenger.ui.call;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.fcm.MyFirebaseMessagingService;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.start.StartActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Someone calls the app's user: the ringing screen from the socket or a push, and what the user or the caller does next. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    private final AppHost host = new AppHost();
    /**
     * Every MediaPlayer the app creates, in creation order. After ringing starts, the last one is
     * the ringtone.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private StubServer server;
    /**
     * The caller's chat-socket connection. It is opened by caller() and closed in after().
     */
    private StubServer.Peer callerPhone;

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        server = AppFixture.server();
        // The app is not running until a test launches it.
        MainActivity.mainActivity = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Every media source reports a duration of 3,600,000 ms, one hour, with no preparation
        // delay, so the ringtone can be prepared and played at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void after() throws IOException {
        // Removes the TestScheduler that ringingStopsByItselfAfterAMinute installs, so later tests
        // get the normal computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        // Only caller() sets this field, so a test that made no caller leaves it null.
        if (callerPhone != null) {
            callerPhone.close();
        }
    }

    /** A paid caller (free callers may not call a stranger) who is online on the chat socket. */
    private CallParty caller(String msisdn) throws Exception {
        // The caller is registered and made paid. Its socket connection is kept in callerPhone, so
        // tests can await events the app sends it, such as get.call.reject.
        CallParty caller = new CallParty(server.register(msisdn, "Ece", "1994-08-20", "3"));
        AppFixture.makePaid(caller.account.userId);
        callerPhone = server.connect(caller.account);
        return caller;
    }

    /** The app runs, signed in, and its socket is logged in. */
    private void launchSignedIn(StubServer.Account me) {
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        // Ringing through the socket needs the app's socket open and RxSocketConnection reporting
        // true. The test waits up to 10 seconds for both.
        assertTrue(host.runUntil(() -> {
            Socket socket = SocketIntance.getInstance().getSocket();
            return socket != null && !socket.isClosed() && Boolean.TRUE.equals(RxSocketConnection.getInstance().getObservable().getValue());
        }, 10000));
    }

    /** The ringing screen, once it has checked with the server that the call still rings. */
    private CallActivity ringing() {
        assertTrue(host.waitFor(CallActivity.class, 10000));
        CallActivity screen = (CallActivity) host.current();
        // The screen shows a dialog while it checks the call with the server. It counts as ready
        // once the latest dialog is no longer showing.
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        return screen;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A push for the call as the server sends it: its data under "message", a JSON text. */
    private void push(JsonObject call, String type) {
        // msgcnt 0 and the given type. The call key comes from the call's call_key, and the
        // caller's profile fields come with it.
        JsonObject message = new JsonObject();
        message.addProperty("msgcnt", 0);
        message.addProperty("type", type);
        message.addProperty("callKey", call.get("call_key").getAsString());
        message.addProperty("message", "Ece is calling you");
        message.addProperty("nickname", "Ece");
        message.addProperty("p_img", "");
        message.addProperty("gender", "3");
        message.addProperty("horoscope", "leo");
        message.addProperty("age", "31");
        message.addProperty("location", "Izmir");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("message", message.toString());
        // The service is built and started directly, since a push arrives from outside the running
        // app.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void socketCallRingsAndIsAccepted() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551520001", "Deniz");
        CallParty caller = caller("+905551520002");
        launchSignedIn(me);
        // A video call. The caller joins the OpenTok session under the id and token the server
        // issued, so it can receive the app's stream once the call is accepted.
        JsonObject call = caller.call(me.userId, "video");
        caller.join(call.get("call_session_id").getAsString(), call.get("call_token").getAsString());

        CallActivity screen = ringing();
        assertEquals("Ece", text(screen, R.id.txtUserName));
        assertEquals(screen.getString(R.string.call_calling), text(screen, R.id.txtMessage));
        // The most recently created player must be playing and looping.
        MediaPlayer ringtone = players.get(players.size() - 1);
        assertTrue(ringtone.isPlaying() && ringtone.isLooping());

        // Accepting must open the video screen, finish the ringing screen and release the ringtone
        // (state END). The caller must then receive exactly one stream, and the server must report
        // the call as running.
        screen.findViewById(R.id.btnAccept).performClick();
        assertTrue(host.waitFor(TokBoxVideoActivity.class, 10000));
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
        String key = call.get("call_key").getAsString();
        assertTrue(host.runUntil(() -> caller.streamsReceived == 1, 10000));
        assertTrue(host.runUntil(() -> {
            try {
                return "running".equals(caller.status(key));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        // The one called has no time limit: its timer counts up past the free minute.
        Activity talk = host.current();
        TextView timer = talk.findViewById(R.id.txtTimer);
        assertTrue(host.runUntil(() -> timer.getVisibility() == View.VISIBLE, 10000));
        // Runs 75 one-second steps of the main looper, each followed by host.step(). The timer
        // text must then sort after "00:01:00" (for example "00:01:15"), and the call screen must
        // still be open.
        for (int second = 0; second < 75; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.step();
        }
        assertFalse(talk.isFinishing());
        assertTrue(timer.getText().toString().compareTo("00:01:00") > 0);
    }

    @Test
    public void pushCallRingsAndIsRejected() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551520011", "Deniz");
        CallParty caller = caller("+905551520012");
        // The app is never launched here, so the call reaches it only through the push.
        JsonObject call = caller.call(me.userId, "voice");
        push(call, "voice");

        CallActivity screen = ringing();
        assertEquals("Ece", text(screen, R.id.txtUserName));
        assertEquals("Ece is calling you", text(screen, R.id.txtMessage));
        screen.findViewById(R.id.btnReject).performClick();
        assertTrue(host.runUntil(screen::isFinishing, 10000));
        String key = call.get("call_key").getAsString();
        // Rejecting must reach the caller over the socket as get.call.reject with the same
        // call_key. The server's status must then read rejected.
        assertEquals(key, callerPhone.await("get.call.reject", 5000).getAsJsonObject("data").get("call_key").getAsString());
        assertEquals("rejected", caller.status(key));
    }

    @Test
    public void callerCancelsWhileItRings() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551520021", "Deniz");
        CallParty caller = caller("+905551520022");
        launchSignedIn(me);
        JsonObject call = caller.call(me.userId, "voice");
        CallActivity screen = ringing();
        // The caller cancels over REST while the screen rings. The screen must close and leave
        // MainActivity in front.
        caller.rest("PUT", "/call/update", "{\"call_key\":\"" + call.get("call_key").getAsString() + "\",\"action\":\"callerCancelled\"}");
        assertTrue(host.runUntil(screen::isFinishing, 10000));
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void ringingStopsByItselfAfterAMinute() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this TestScheduler, so the minute of
        // ringing is advanced by hand. At 59 s the screen is still open, and at 60 s it closes.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        StubServer.Account me = AppFixture.signIn("+905551520031", "Deniz");
        CallParty caller = caller("+905551520032");
        JsonObject call = caller.call(me.userId, "video");
        push(call, "video");
        CallActivity screen = ringing();
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        host.step();
        assertFalse(screen.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        // The caller gives up later: the closed screen hears nothing of it, so the app does not open.
        host.destroyFinished();
        assertTrue(host.runUntil(() -> server.online(me.userId), 10000));
        caller.rest("PUT", "/call/update", "{\"call_key\":\"" + call.get("call_key").getAsString() + "\",\"action\":\"callerCancelled\"}");
        assertFalse(host.runUntil(() -> host.current() != null, 3000));
    }

    /** The phone has no network while the action runs: each REST request it makes fails to connect. */
    @SuppressWarnings("unchecked")
    private static void offline(Runnable action) {
        // Every Observable assembled from a retrofit2 class is swapped for one that fails with
        // ConnectException. Each REST call during the action therefore fails as on an unreachable
        // network, while all other Observables pass unchanged.
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new ConnectException("Network is unreachable")) : o);
        try {
            action.run();
        } finally {
            // Cleared in finally, so the hook ends with the action even if the action throws.
            RxJavaPlugins.setOnObservableAssembly(null);
        }
    }

    @Test
    public void rejectOrAnswerWithoutNetworkClosesTheRingingScreen() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551520051", "Deniz");
        CallParty caller = caller("+905551520052");
        launchSignedIn(me);
        JsonObject call = caller.call(me.userId, "voice");
        CallActivity screen = ringing();
        // Rejecting without network must still close the ringing screen.
        offline(() -> screen.findViewById(R.id.btnReject).performClick());
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        host.destroyFinished();

        // The first call is cancelled on the server before the caller rings again, and the new
        // ringing screen is then answered offline.
        caller.rest("PUT", "/call/update", "{\"call_key\":\"" + call.get("call_key").getAsString() + "\",\"action\":\"callerCancelled\"}");
        caller.call(me.userId, "voice");
        CallActivity again = ringing();
        offline(() -> again.findViewById(R.id.btnAccept).performClick());
        // Answering without network also closes the screen, and it shows the no-internet toast.
        assertTrue(host.runUntil(again::isFinishing, 5000));
        assertEquals(again.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callThatEndedBeforeThePushArrivedClosesTheScreen() throws Exception {
        StubServer.Account me = AppFixture.signIn("+905551520041", "Deniz");
        CallParty caller = caller("+905551520042");
        JsonObject call = caller.call(me.userId, "voice");
        // The call is marked noReply before the push is sent, so the push announces a call that
        // has already ended.
        caller.rest("PUT", "/call/update", "{\"call_key\":\"" + call.get("call_key").getAsString() + "\",\"action\":\"noReply\"}");
        Shown shown = new Shown();
        // Shown records the order in which activities are resumed.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(shown);
        push(call, "voice");
        // The app was not running: it opens at its start, which takes the signed-in user to the tabs.
        assertTrue(host.waitFor(MainActivity.class, 15000));
        // The ringing screen came first and is finishing. StartActivity followed it and led on to
        // MainActivity.
        assertTrue(shown.activities.get(0) instanceof CallActivity);
        assertTrue(shown.activities.get(1) instanceof StartActivity);
        assertTrue(shown.activities.get(0).isFinishing());
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(shown);
    }

    /** The activities in the order they came to the front. */
    private static class Shown implements Application.ActivityLifecycleCallbacks {
        /**
         * Filled only from onActivityResumed; the other callbacks do nothing.
         */
        final List<Activity> activities = new ArrayList<>();

        @Override
        public void onActivityResumed(Activity activity) {
            activities.add(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
