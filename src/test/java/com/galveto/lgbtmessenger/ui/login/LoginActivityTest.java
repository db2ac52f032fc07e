/*
 * Robolectric tests of the phone number screen. PhoneSignUp opens the screen through the launcher
 * with the server's country list loaded and sends numbers; a valid number moves on to
 * LoginValidationActivity and makes the stub server record an SMS code for the full international
 * number.
 */
package com.galveto.lgbtmessenger.ui.login;

import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.login_validation.LoginValidationActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final AppHost host = new AppHost();
    /**
     * Kept to read the SMS codes the server recorded for a number.
     */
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
    public void phoneNumberGetsACode() {
        LoginActivity login = PhoneSignUp.openPhoneScreen(host);
        Spinner countries = login.findViewById(R.id.spnCountry);
        // With the device country set to US, United States is preselected.
        assertEquals("United States", countries.getSelectedItem());
        assertEquals("+1", ((TextView) login.findViewById(R.id.txtCountryCode)).getText().toString());

        PhoneSignUp.sendNumber(host, login, "2015550123");
        assertTrue(host.waitFor(LoginValidationActivity.class, 10000));
        // The code is stored under the number with the selected country's prefix added.
        assertNotNull(server.lastSmsCode("+12015550123"));
    }

    @Test
    public void numbersNotValidForTheSelectedCountryAreRefused() {
        LoginActivity login = PhoneSignUp.openPhoneScreen(host);
        // Empty, too short, and a Turkish-format number while United States is selected are all
        // refused.
        for (String number : new String[]{"", "123", "05321234567"}) {
            PhoneSignUp.sendNumber(host, login, number);
            // Never true: gives each attempt 500 ms to start a request or open a screen before
            // checking that neither happened.
            host.runUntil(() -> false, 500);
            assertSame(login, host.current());
        }
        // The refused Turkish number produced no code.
        assertNull(server.lastSmsCode("+905321234567"));

        Spinner countries = login.findViewById(R.id.spnCountry);
        // Selects Turkey by its position in the adapter; the country code label updates after one
        // step.
        countries.setSelection(((ArrayAdapter<String>) countries.getAdapter()).getPosition("Turkey"));
        host.step();
        assertEquals("+90", ((TextView) login.findViewById(R.id.txtCountryCode)).getText().toString());
        // The same number that was refused under United States is accepted once Turkey is
        // selected.
        PhoneSignUp.sendNumber(host, login, "05321234567");
        assertTrue(host.waitFor(LoginValidationActivity.class, 10000));
        assertNotNull(server.lastSmsCode("+905321234567"));
        // The country chosen here is carried to the validation screen.
        assertEquals("Turkey", ((TextView) host.current().findViewById(R.id.txtCountry)).getText().toString());
    }

    @Test
    public void aNumberWithAnotherCountrysCodeKeepsIt() {
        LoginActivity login = PhoneSignUp.openPhoneScreen(host);
        PhoneSignUp.sendNumber(host, login, "+90 532 765 43 21"); // United States selected
        assertTrue(host.waitFor(LoginValidationActivity.class, 10000));
        // A number typed with its own "+90" keeps that prefix instead of the selected "+1", and
        // the spaces are dropped.
        assertNotNull(server.lastSmsCode("+905327654321"));
    }
}
