/*
 * Robolectric tests of the Settings tab. Each test signs in a new number on the shared stub
 * server, launches the app through an AppHost and taps views in MainActivity. Restarts are
 * simulated by clearing the static TempUser fields with newProcess and building a fresh AppHost,
 * so any state shown afterwards must come back from the server. newProcess runs before and after
 * every test, so each starts and ends with those statics cleared.
 */
package com.galveto.lgbtmessenger.ui.fragment_settings;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.KeyModel;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The Settings tab: the switches kept on the server, Key Plus, log out and account deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Order matters: index 0 is the privacy switch, whose message view is checked separately after
     * the clicks.
     */
    private static final int[] SWITCHES = {R.id.swPrivacy, R.id.swNetwork, R.id.swVideo, R.id.swCall};
    /**
     * Shared counter that makes every generated number distinct within the class run, even when
     * one test signs in several times.
     */
    private static int sUsers;
    private AppHost host = new AppHost();

    @BeforeClass
    public static void startServer() {
        // The stub server is started once for the whole class; AppFixture.reset before each test
        // clears the app side.
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
        // Runs after reset so the statics match a cold start even when an earlier test class left
        // them set.
        newProcess();
    }

    /** What a new process of the app holds in memory before it starts (also left for the tests after these). */
    @After
    public void newProcess() {
        // These flags are read by the app as the in-memory copy of the server switches; clearing
        // them forces a restart to reload the real values.
        TempUser.USER_PRIVACY = TempUser.USER_NETWORK = TempUser.USER_VIDEO_STATUS = TempUser.USER_VOICE_STATUS = false;
        TempUser.SubsInfo.IS_SUBS = false;
        TempUser.SubsInfo.EXPIRES_DATE = "";
    }

    private static String number(int n) {
        // Prefix, then the caller's digit, then the counter: the first call number(1) ends in
        // "11", and a later number(5) after four calls ends in "55".
        return "+90555113010" + n + (++sUsers);
    }

    private Activity openMain() {
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        return host.current();
    }

    private static boolean checked(Activity main, int id) {
        return ((Switch) main.findViewById(id)).isChecked();
    }

    @Test
    public void switchesAreKeptOnTheServerAndShownAfterARestart() {
        AppFixture.signIn(number(1), "Ada");
        Activity main = openMain();
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            before[i] = checked(main, SWITCHES[i]);
            main.findViewById(SWITCHES[i]).performClick();
            // The condition is never true, so this just runs the host for 500 ms and lets each
            // switch's request reach the server before the next click.
            host.runUntil(() -> false, 500);
        }
        // The privacy message is visible exactly when the privacy switch ends up on, i.e. the
        // opposite of its first state.
        assertEquals(!before[0], main.findViewById(R.id.txtPrivacyMessage).isShown());

        newProcess();
        host = new AppHost();
        Activity restarted = openMain();
        for (int i = 0; i < SWITCHES.length; i++) {
            // Every switch must show its flipped value, which can only have come from the server
            // because the statics were cleared.
            assertEquals("switch " + i, !before[i], checked(restarted, SWITCHES[i]));
        }
    }

    @Test
    public void aRefusedChangeIsUndoneAndSaid() {
        String msisdn = number(2);
        AppFixture.signIn(msisdn, "Ada");
        Activity main = openMain();
        // the number signs in on another phone: this phone's session ends on the server
        AppFixture.server().register(msisdn, "Ada", "1990-05-17", "3");
        for (int id : SWITCHES) {
            ShadowToast.reset();
            boolean was = checked(main, id);
            main.findViewById(id).performClick();
            // Waits up to 3 s for the failure toast; the toast is reset first so one from the
            // previous switch cannot satisfy the wait.
            host.runUntil(() -> ShadowToast.getLatestToast() != null, 3000);
            assertEquals("Your session has ended, please sign in again", ShadowToast.getTextOfLatestToast());
            // The switch is put back to its state before the click.
            assertEquals(was, checked(main, id));
        }
    }

    @Test
    public void keyPlusShowsTheServersPacksAndTheStoreSellsNothing() {
        AppFixture.signIn(number(3), "Ada");
        Activity main = openMain();
        main.findViewById(R.id.linearKeyPlus).performClick();
        assertTrue(host.waitFor(InAppActivity.class, 5000));
        Activity inApp = host.current();
        RecyclerView packs = inApp.findViewById(R.id.rcyPrice);
        assertTrue(host.runUntil(() -> packs.getAdapter() != null, 3000));
        // The pack list comes from the server, which offers three packs.
        assertEquals(3, packs.getAdapter().getItemCount());
        assertEquals("Subscribe", ((TextView) inApp.findViewById(R.id.btnPurchase)).getText().toString());

        inApp.findViewById(R.id.btnPurchase).performClick();
        host.step();
        // With no billing service, buying only shows a toast and leaves the user unsubscribed and
        // the screen open.
        assertEquals(inApp.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(TempUser.SubsInfo.IS_SUBS);
        assertFalse(inApp.isFinishing());
        inApp.findViewById(R.id.txtNoTy).performClick();
        // Only the "no thanks" row closes the store.
        assertTrue(inApp.isFinishing());
    }

    @Test
    public void aSubscribedUserSeesUntilWhen() throws Exception {
        StubServer.Account account = AppFixture.signIn(number(4), "Ada");
        AppFixture.makePaid(account.userId);
        Activity main = openMain();
        // The paid state reaches TempUser only after the app asks the server, so the click must
        // wait for it.
        assertTrue(host.runUntil(() -> TempUser.SubsInfo.IS_SUBS, 3000));
        main.findViewById(R.id.linearKeyPlus).performClick();
        host.step();
        // A subscribed user gets a dialog over MainActivity instead of the store.
        assertTrue(main == host.current());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.txtExpiresDate)).getText().toString();
        // The dialog text is the "until" string, " / ", then the expiry date the server sent.
        assertEquals(main.getString(R.string.until) + " / " + TempUser.SubsInfo.EXPIRES_DATE, text);
        assertNotEquals("", TempUser.SubsInfo.EXPIRES_DATE);
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logOutAndDeleteClearTheUserAndOpenStart() {
        // Runs the same sequence for log out and for account deletion, each with a newly signed-in
        // number and a new host.
        for (int row : new int[]{R.id.txtLogOut, R.id.txtDeleteAccount}) {
            AppFixture.signIn(number(5), "Ada");
            host = new AppHost();
            Activity main = openMain();
            main.findViewById(row).performClick();
            // Cancel must leave MainActivity open; only the second click, confirmed with OK, signs
            // out.
            ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
            host.runUntil(() -> false, 500);
            assertFalse(main.isFinishing());

            main.findViewById(row).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
            assertTrue(host.waitFor(LoginFacebookActivity.class, 15000));
            assertTrue(main.isFinishing());
            assertEquals("", CacheUtility.getToken(main));
            // Both paths must clear the cached token and every stored KeyModel.
            assertTrue(Realm.getDefaultInstance().where(KeyModel.class).findAll().isEmpty());
        }
    }
}
