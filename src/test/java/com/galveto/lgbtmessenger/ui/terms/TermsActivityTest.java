/*
 * Checks that the terms link on the phone sign-up screen opens the terms screen and that its text
 * is filled from the server's contract within 10 s.
 */
package com.galveto.lgbtmessenger.ui.terms;

import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.login.PhoneSignUp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Before
    public void clean() throws Exception {
        AppFixture.reset();
    }

    @Test
    public void theLinkOnThePhoneScreenShowsTheServersContract() {
        PhoneSignUp.openPhoneScreen(host).findViewById(R.id.txtTerms).performClick();
        assertTrue(host.waitFor(TermsActivity.class, 5000));
        TextView text = host.current().findViewById(R.id.txtTerms);
        assertTrue(host.runUntil(() -> text.getText().toString().startsWith("These terms stand in"), 10000));
    }
}
