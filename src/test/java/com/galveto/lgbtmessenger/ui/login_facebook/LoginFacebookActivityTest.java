/*
 * Robolectric tests of the Facebook sign-in path. The signed-in Facebook user comes from the
 * "lgbt.facebook_user" system property, given as id, name, birth date and email separated by bars.
 * A successful login prefills the basic profile screen and finishes registration on the stub
 * server; offline, the screen reports the failure and stays.
 */
package com.galveto.lgbtmessenger.ui.login_facebook;

import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.ui.login.PhoneSignUp;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;
import com.galveto.lgbtmessenger.ui.login_profile.LoginProfileActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginFacebookActivityTest {
    private final AppHost host = new AppHost();
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
    }

    @After
    public void signOutOfFacebook() {
        // Cleared after every test so later tests see no Facebook user.
        System.clearProperty("lgbt.facebook_user");
    }

    private LoginFacebookActivity open() {
        host.launch();
        assertTrue(host.waitFor(LoginFacebookActivity.class, 15000));
        return (LoginFacebookActivity) host.current();
    }

    @Test
    public void facebookSignInPrefillsTheProfileAndRegisters() {
        System.setProperty("lgbt.facebook_user", "fb1001|Deniz Kaya|05/17/1990|deniz@example.com");
        open().findViewById(R.id.btnFacebook).performClick();
        assertTrue(host.waitFor(LoginBasicProfile.class, 10000));
        LoginBasicProfile basic = (LoginBasicProfile) host.current();
        assertEquals("Deniz Kaya", ((TextView) basic.findViewById(R.id.edtName)).getText().toString());
        // The Facebook date, month first, is shown as year-month-day.
        assertEquals("1990-05-17", ((TextView) basic.findViewById(R.id.txtDate)).getText().toString());

        // A null nickname leaves the prefilled name and date as they are and only picks the
        // gender.
        LoginProfileActivity photo = PhoneSignUp.fillBasicProfile(host, null);
        // The prefilled date is passed on unchanged to the photo screen.
        assertEquals("1990-05-17", photo.getIntent().getStringExtra("selectedDate"));
        photo.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        assertEquals("Deniz Kaya", TempUser.USER_USER_NAME);
        // Registration is complete once the server reports the new user online.
        assertTrue(host.runUntil(() -> server.online(TempUser.USER_ID), 10000));
    }

    @Test
    public void aFailedFacebookLoginRequestIsSaid() {
        System.setProperty("lgbt.facebook_user", "fb1002|Ece Kaya|05/17/1990|ece@example.com");
        // Both launches happen with no network, so the Facebook login request fails.
        LoginFacebookActivity screen = AppFixture.offline(this::open); // the screens open with no network
        ShadowToast.reset();
        screen.findViewById(R.id.btnFacebook).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals(screen.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // On failure the user stays on the login method screen.
        assertTrue(host.current() instanceof LoginFacebookActivity);
    }
}
