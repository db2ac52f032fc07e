/*
 * Robolectric tests of the basic profile screen: nickname, birth date and gender. open caches a
 * validated number and code so that a launch resumes sign-up straight at this screen. Valid input
 * opens LoginProfileActivity, with the trimmed nickname, an ISO date and a gender byte in its
 * intent; invalid or missing input keeps the screen.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.login.PhoneSignUp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginBasicProfileTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
    }

    /** A sign-up resumed after the phone was validated: Start, Splash, then this screen. */
    private LoginBasicProfile open() {
        // A cached number and code is what makes the launch go from Splash to this screen instead
        // of the login method screen.
        CacheUtility.setCacheMsisdnAndCode(RuntimeEnvironment.getApplication(), "+905551120001", "1234");
        host.launch();
        assertTrue(host.waitFor(LoginBasicProfile.class, 15000));
        return (LoginBasicProfile) host.current();
    }

    @Test
    public void nicknameBirthDateAndGenderGoOnToThePhotoScreen() {
        LoginBasicProfile screen = open();
        ((EditText) screen.findViewById(R.id.edtName)).setText(" Deniz ");
        PhoneSignUp.pickDate(host, screen, 1990, Calendar.MAY, 17);
        // The date is shown as day, month name, year but passed on as year-month-day.
        assertEquals("17 May 1990", ((TextView) screen.findViewById(R.id.txtDate)).getText().toString());
        screen.findViewById(R.id.p_b).performClick();
        screen.findViewById(R.id.btnContiune).performClick();

        assertTrue(host.waitFor(LoginProfileActivity.class, 5000));
        Intent next = host.current().getIntent();
        // Surrounding spaces are trimmed from the nickname.
        assertEquals("Deniz", next.getStringExtra("nickname"));
        assertEquals("1990-05-17", next.getStringExtra("selectedDate"));
        // Button p_b sends gender 5.
        assertEquals(5, next.getByteExtra("selectedGender", (byte) 0));
    }

    @Test
    public void thePickerOpensOn18YearsAgoAndGoesNoLater() {
        LoginBasicProfile screen = open();
        screen.findViewById(R.id.txtDate).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar eighteen = Calendar.getInstance();
        // The picker's upper bound and its first date are both compared with today minus 18 years,
        // by year and day of year.
        eighteen.add(Calendar.YEAR, -18);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(picker.getMaxDate());
        for (Calendar c : new Calendar[]{max, new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth())}) {
            assertEquals(eighteen.get(Calendar.YEAR), c.get(Calendar.YEAR));
            assertEquals(eighteen.get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
        }
    }

    @Test
    public void shortOrBlankNicknamesAndMissingFieldsAreRefused() {
        LoginBasicProfile screen = open();
        EditText name = screen.findViewById(R.id.edtName);
        // Empty, two letters and only spaces are each refused with the same toast.
        for (String nickname : new String[]{"", "ab", "    "}) {
            name.setText(nickname);
            screen.findViewById(R.id.btnContiune).performClick();
            host.step();
            assertEquals(screen.getString(R.string.nickname_invalid), ShadowToast.getTextOfLatestToast());
            assertTrue(host.current() instanceof LoginBasicProfile);
        }
        // After the blank nickname was refused the field reads empty.
        assertEquals("", name.getText().toString());

        ShadowToast.reset();
        name.setText("Deniz");
        screen.findViewById(R.id.btnContiune).performClick(); // no date, no gender
        host.step();
        PhoneSignUp.pickDate(host, screen, 1990, Calendar.MAY, 17);
        screen.findViewById(R.id.btnContiune).performClick(); // no gender
        host.step();
        assertTrue(host.current() instanceof LoginBasicProfile);
        // A missing date or gender is refused silently: no toast, no new screen.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theBirthDateGoesOnInLatinDigitsWhateverTheDeviceLanguage() {
        Locale device = Locale.getDefault();
        // An Arabic locale is set as default before the screen opens; the date passed on must
        // still use Latin digits.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            LoginBasicProfile screen = open();
            ((EditText) screen.findViewById(R.id.edtName)).setText("Deniz");
            PhoneSignUp.pickDate(host, screen, 1990, Calendar.MAY, 17);
            screen.findViewById(R.id.p_b).performClick();
            screen.findViewById(R.id.btnContiune).performClick();
            assertTrue(host.waitFor(LoginProfileActivity.class, 5000));
            assertEquals("1990-05-17", host.current().getIntent().getStringExtra("selectedDate"));
        } finally {
            // Restored in finally so a failing assertion cannot leave the locale changed for later
            // tests.
            Locale.setDefault(device);
        }
    }
}
