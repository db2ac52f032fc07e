/*
 * Checks where a cold launch of the app ends up, depending on what is stored and what the stub
 * server answers: a new user goes through splash to the login methods, a signed-in user reaches
 * main, a required version above the app's opens the store, a session replaced on the server
 * clears the stored user, and a validated phone without a user resumes at the basic profile. Each
 * test resets the fixture, sets up its stored state, launches through AppHost and waits with
 * timeouts for the expected screen.
 */
package com.galveto.lgbtmessenger.ui.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.pref.PrefFields;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final AppHost host = new AppHost();
    /**
     * The application context, used to read the stored preferences and the package name.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
    }

    @Test
    public void newUserGoesThroughSplashToTheLoginMethods() {
        host.launch();
        assertTrue(host.waitFor(SplashActivity.class, 10000));
        // The splash stores a default first message in the user preferences before moving on.
        assertEquals("Say hello!", context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE)
                .getString(PrefFields.PREF_STRING_FIRST_MESSAGE, null));
        assertTrue(host.waitFor(LoginFacebookActivity.class, 15000));
    }

    @Test
    public void returningUserOpensMain() {
        AppFixture.signIn("+905551110001", "Deniz");
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
    }

    @Test
    public void aRequiredVersionAboveTheAppsOpensTheStorePage() throws InterruptedException {
        AppFixture.signIn("+905551110002", "Ece");
        StubServer server = AppFixture.server();
        // Raised above the app's version and set back in finally, so later tests do not meet the
        // raised value even when an assertion fails.
        server.setRequiredVersion("2");
        try {
            Activity start = host.launch();
            // The store is another app: watch for its intent as the host would receive it.
            Intent store = null;
            // Up to 100 rounds of 100 ms on the main looper plus 20 ms of real sleep for
            // background threads, about 12 s at most, stopping at the first started activity.
            for (int i = 0; i < 100 && store == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(store);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
            assertTrue(start.isFinishing());
            // The user id is still stored: an update demand does not sign the user out.
            assertTrue(CacheUtility.hasUserId(context));
        } finally {
            server.setRequiredVersion("1");
        }
    }

    @Test
    public void anEndedSessionClearsTheStoredUserAndOpensSplash() {
        AppFixture.signIn("+905551110003", "Gül");
        // The stored token no longer matches the server's, so the app's next request finds the
        // session ended.
        AppFixture.server().register("+905551110003", "Gül", "1990-05-17", "3"); // signed in elsewhere: new token
        host.launch();
        assertTrue(host.waitFor(SplashActivity.class, 10000));
        assertEquals("Your session has ended, please sign in again", ShadowToast.getTextOfLatestToast());
        assertFalse(CacheUtility.hasUserId(context));
        assertTrue(host.waitFor(LoginFacebookActivity.class, 15000));
    }

    @Test
    public void aValidatedPhoneWithoutAUserResumesAtTheBasicProfile() {
        // A phone and its code are cached without any user id, as after validation but before a
        // profile exists.
        CacheUtility.setCacheMsisdnAndCode(context, "+905551110004", "1234");
        host.launch();
        assertTrue(host.waitFor(SplashActivity.class, 10000));
        assertTrue(host.waitFor(LoginBasicProfile.class, 15000));
    }

    @Test
    public void aValidatedPhoneWithAStoredFacebookTokenResumesAtTheBasicProfile() {
        CacheUtility.setCacheMsisdnAndCode(context, "+905551110005", "1234");
        // A stored Facebook token does not change the outcome; this path is given more time.
        CacheUtility.setFacebookToken(context, "token", "1990-05-17", "Deniz", "");
        host.launch();
        assertTrue(host.waitFor(LoginBasicProfile.class, 20000));
    }
}
