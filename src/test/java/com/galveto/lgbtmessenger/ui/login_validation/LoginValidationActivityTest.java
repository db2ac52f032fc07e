/*
 * Tests the SMS-code screen against a stub server that the whole class shares.
 * PhoneSignUp.requestCode opens the screen for a national number; the test then reads the code the
 * server sent and types it in. Success means moving on to LoginBasicProfile with the number and
 * code cached. The wrong-code and resend cases control the resend timer by idling the main
 * looper's clock forward instead of waiting in real time.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.login.PhoneSignUp;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginValidationActivityTest {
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

    @Test
    public void theCodeTheServerSentOpensTheBasicProfile() {
        LoginValidationActivity screen = PhoneSignUp.requestCode(host, "2015550111");
        // From the national digits the screen shows the country name and the number in
        // international form.
        assertEquals("United States", ((TextView) screen.findViewById(R.id.txtCountry)).getText().toString());
        assertEquals("+12015550111", ((TextView) screen.findViewById(R.id.txtPhoneNumber)).getText().toString());

        ((EditText) screen.findViewById(R.id.edtPassWord)).setText(server.lastSmsCode("+12015550111"));
        // Typing the code alone, with no button press, is enough to move on.
        assertTrue(host.waitFor(LoginBasicProfile.class, 10000));
        // After success the code and the number are cached.
        assertEquals(server.lastSmsCode("+12015550111"), CacheUtility.getCacheMsisdnCode(RuntimeEnvironment.getApplication()));
        assertEquals("+12015550111", CacheUtility.getCacheMsisdn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongCodeIsRefusedAndResendWorksOnlyAfterTheTimer() {
        LoginValidationActivity screen = PhoneSignUp.requestCode(host, "2015550112");
        EditText code = screen.findViewById(R.id.edtPassWord);
        String right = server.lastSmsCode("+12015550112");
        // Picks a code sure to be wrong: "0000", or "1111" when "0000" happens to be the right
        // one.
        code.setText(right.equals("0000") ? "1111" : "0000");
        View error = screen.findViewById(R.id.txtError);
        // A refused code shows the error view, clears the field, shows no toast and caches
        // nothing.
        assertTrue(host.runUntil(() -> error.getVisibility() == View.VISIBLE, 10000));
        assertEquals("", code.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(CacheUtility.getCacheMsisdnCode(RuntimeEnvironment.getApplication()).isEmpty());

        TextView timer = screen.findViewById(R.id.txtTimer);
        timer.performClick(); // before the timer ends: no new code
        // Runs the looper half a second so that a resend, had one been sent, would have reached
        // the server; the unchanged last code shows that none was sent.
        host.runUntil(() -> false, 500);
        assertEquals(right, server.lastSmsCode("+12015550112"));

        // Moves the main looper's clock 180 s ahead, past the timer, after which the timer reads
        // as the resend prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals(screen.getString(R.string.resend), timer.getText().toString());
        timer.performClick();
        // The resend restarts the countdown, whose text is taken to begin with "0".
        assertTrue(host.runUntil(() -> timer.getText().toString().startsWith("0"), 10000));

        // After the resend, the server's latest code is the new one, and it must still be
        // accepted.
        code.setText(server.lastSmsCode("+12015550112"));
        assertTrue(host.waitFor(LoginBasicProfile.class, 10000));
    }

    @Test
    public void aResendTheServerRefusesIsSaidAndTheResendPromptStays() {
        // A number the server takes as too short: its resend answer is an error status.
        LoginValidationActivity screen = (LoginValidationActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                LoginValidationActivity.class).putExtra("msisdn", "+1").putExtra("countryCode", "1"));
        TextView timer = screen.findViewById(R.id.txtTimer);
        // The timer is run out first, so the click resends instead of being ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        timer.performClick();
        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // Waits 1.5 s more to show that the prompt is not later replaced by a countdown.
        host.runUntil(() -> false, 1500);
        assertEquals(screen.getString(R.string.resend), timer.getText().toString());
    }
}
