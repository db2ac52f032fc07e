package com.galveto.lgbtmessenger.ui.settings_activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.service.RevokeService;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.zcustom.numberpicker.NumberPicker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auto-revoke: the sent messages are revoked on the server and dropped here once the chosen time runs out. */
@RunWith(RobolectricTestRunner.class)
public class AutoRevokeTest {
    private static int sUsers;
    private final AppHost host = new AppHost();
    private Clock clock;
    private StubServer.Peer bea;
    private MainActivity main;
    private String sid;
    private int mRevokesCounted;

    @BeforeClass
    public static void startServer() {
        AppFixture.server();
    }

    @Before
    public void signedInWithAPeer() throws Exception {
        AppFixture.reset();
        clock = new Clock().install();
        StubServer server = AppFixture.server();
        StubServer.Account me = AppFixture.signIn("+905551130300" + (++sUsers), "Ada");
        StubServer.Account other = server.register("+905551130400" + sUsers, "Bea", "1991-01-01", "4");
        sid = server.sessionId(me.userId, other.userId);
        bea = server.connect(other);
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        main = (MainActivity) host.current();
    }

    @After
    public void close() throws Exception {
        bea.close();
        RxJavaPlugins.reset();
    }

    /** Writes to Bea in the chat (opened as a notification of hers opens it) and returns to the tabs. */
    private void send(String text) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("message_session_id", sid));
        Activity chat = host.current();
        ((EditText) chat.findViewById(R.id.edtMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        assertNotNull(bea.await("get.message", 5000));
        chat.onBackPressed();
        host.returnTo(main);
    }

    /** Settings' auto-revoke row: switched on at a wheel value (1..4: 5, 15, 30, 60 minutes) or off (0). */
    private void autoRevoke(int value) throws Exception {
        main.findViewById(R.id.txtAutoRevoke).performClick();
        assertTrue(host.waitFor(AutoRevokeActivity.class, 5000));
        Activity screen = host.current();
        Switch sw = screen.findViewById(R.id.swichTime);
        if (sw.isChecked() != (value != 0)) {
            sw.performClick();
        }
        if (value != 0) {
            turn(screen.findViewById(R.id.number_picker), value);
        }
        screen.onBackPressed();
        host.returnTo(main);
    }

    /** Turns the wheel to the value as a finger would (the picker tells its listener). */
    static void turn(NumberPicker picker, int value) throws Exception {
        Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker.getChildAt(0), value, true);
    }

    /** Lets the minutes pass, the device running the services the app starts; how many RevokeServices it started since the last call. */
    private int minutes(int count) {
        host.step();
        clock.pass(host, count, TimeUnit.MINUTES);
        int revokes = host.started(RevokeService.class) - mRevokesCounted;
        mRevokesCounted += revokes;
        return revokes;
    }

    private boolean noSentRows() {
        return host.runUntil(() -> Realm.getDefaultInstance().where(MessageModel.class).equalTo("isSend", 1).findAll().isEmpty(), 2000);
    }

    @Test
    public void sentMessagesAreRevokedWhenTheChosenTimeRunsOut() throws Exception {
        send("first");
        autoRevoke(1);
        // nothing was revoked before, so the first period is over at once
        assertEquals(1, minutes(0));
        assertNotNull(bea.await("get.message.revoke", 5000));
        assertTrue(noSentRows());

        // back from the chat the countdown starts again
        int timers = clock.started();
        send("second");
        clock.awaitTimer(host, timers);
        assertEquals(0, minutes(4));
        assertEquals(1, minutes(1));
        JsonObject revoke = bea.await("get.message.revoke", 5000);
        assertEquals(1, revoke.getAsJsonArray("data").size());
        assertTrue(noSentRows());
    }

    private static boolean noSentRowsLeft() {
        Realm realm = Realm.getDefaultInstance();
        boolean none = realm.where(MessageModel.class).equalTo("isSend", 1).findAll().isEmpty();
        realm.close();
        return none;
    }

    @Test
    public void aRevokeWithTheAppClosedLeavesNoRealmOpen() throws Exception {
        send("first");
        send("second");
        main.finish();
        host.destroyFinished();
        host.runUntil(() -> false, 500);
        RealmConfiguration store = new RealmConfiguration.Builder().name("lgbtmessenger").build();
        int offMain = Realm.getGlobalInstanceCount(store) - Realm.getLocalInstanceCount(store);
        host.startService(new Intent(RuntimeEnvironment.getApplication(), RevokeService.class));
        assertEquals(2, bea.await("get.message.revoke", 5000).getAsJsonArray("data").size());
        // the main thread runs task by task until the one that hears the revoke was written has
        // deleted the rows (screens of other tests may still listen to the changes that follow)
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int onMain = Realm.getLocalInstanceCount(store);
        for (long end = System.currentTimeMillis() + 5000; !noSentRowsLeft() && System.currentTimeMillis() < end; ) {
            onMain = Realm.getLocalInstanceCount(store);
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
        assertTrue(noSentRowsLeft());
        assertEquals("main thread", onMain, Realm.getLocalInstanceCount(store));
        assertEquals("service thread", offMain, Realm.getGlobalInstanceCount(store) - Realm.getLocalInstanceCount(store));
    }

    @Test
    public void aReturnInsideThePeriodKeepsItsEnd() throws Exception {
        autoRevoke(1);
        assertEquals(1, minutes(0));
        assertEquals(0, minutes(3));
        // the device's clock has moved on as far: the last revoke, where the period began, was 3 minutes ago
        Context context = RuntimeEnvironment.getApplication();
        CacheUtility.setLastTimeStamp(context, CacheUtility.getLastTimeStamp(context) - TimeUnit.MINUTES.toMillis(3));
        int timers = clock.started();
        send("inside");
        clock.awaitTimer(host, timers);
        assertEquals(0, minutes(1));
        assertEquals(1, minutes(1));
    }

    @Test
    public void switchedOffItLeavesThem() throws Exception {
        autoRevoke(4);
        assertEquals(1, minutes(0));
        autoRevoke(0);
        send("stays");
        assertEquals(0, minutes(121));
        assertFalse(noSentRows());
    }
}
