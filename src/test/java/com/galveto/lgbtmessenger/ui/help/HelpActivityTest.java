/*
 * Robolectric tests of the help form opened from Settings. Before each test a new number is signed
 * in, image-read permission is granted and MainActivity is reached; open then taps the help row.
 * send types a message, taps send and waits for the toast that reports the outcome, and the
 * server's help request log shows what arrived.
 */
package com.galveto.lgbtmessenger.ui.help;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.DeviceGallery;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help form, sent from Settings with or without a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Counter appended to the number so each test signs in as a new user.
     */
    private static int sUsers;
    private final AppHost host = new AppHost();
    private StubServer.Account account;
    private Activity main;

    @BeforeClass
    public static void startServer() {
        AppFixture.server();
    }

    @Before
    public void signedIn() throws Exception {
        AppFixture.reset();
        account = AppFixture.signIn("+905551130600" + (++sUsers), "Ada");
        // Lets the image picker read the gallery without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        main = host.current();
    }

    private HelpActivity open() {
        main.findViewById(R.id.txtHelp).performClick();
        assertTrue(host.waitFor(HelpActivity.class, 5000));
        return (HelpActivity) host.current();
    }

    private void send(HelpActivity help, String message) {
        // Cleared first so the wait below sees only the toast from this send.
        ShadowToast.reset();
        ((EditText) help.findViewById(R.id.edtMessage)).setText(message);
        help.findViewById(R.id.btnSend).performClick();
        host.runUntil(() -> ShadowToast.getLatestToast() != null, 5000);
    }

    @Test
    public void theFormIsSentWithAndWithoutAScreenshot() throws Exception {
        HelpActivity help = open();
        send(help, "Where are my contacts?");
        assertEquals(help.getString(R.string.succes_help), ShadowToast.getTextOfLatestToast());
        assertTrue(help.isFinishing());
        // Brings MainActivity back to the front so the help row can be tapped again.
        host.returnTo(main);

        help = open();
        DeviceGallery.addPhoto("screen");
        help.findViewById(R.id.linearAddSS).performClick();
        assertTrue(host.waitFor(MultiImageSelectorActivity.class, 5000));
        Activity picker = host.current();
        ((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        host.returnTo(help);
        // The form shows the chosen screenshot before sending.
        assertEquals(View.VISIBLE, help.findViewById(R.id.imgMessage).getVisibility());
        send(help, "It stops here");
        assertTrue(help.isFinishing());
        assertTrue(AppFixture.server().helpRequests().contains(account.userId + ": Where are my contacts?"));
        // The server logs each request as "userId: message", with " [+file]" when a screenshot was
        // attached.
        assertTrue(AppFixture.server().helpRequests().contains(account.userId + ": It stops here [+file]"));
    }

    @Test
    public void anEmptyMessageIsRefused() {
        HelpActivity help = open();
        send(help, "");
        // An empty message is refused locally with a toast and the form stays open.
        assertEquals("Please write your message", ShadowToast.getTextOfLatestToast());
        assertFalse(help.isFinishing());
        for (String request : AppFixture.server().helpRequests()) {
            // No request from this user may reach the server.
            assertFalse(request.startsWith(account.userId + ":"));
        }
    }

    @Test
    public void aFormThatCannotBeSentIsSaidWithAndWithoutAScreenshot() throws Exception {
        // The form is opened while offline, so every send below fails.
        HelpActivity help = AppFixture.offline(this::open); // the form opens with no network
        send(help, "Where are my contacts?");
        assertEquals(help.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // A failed send must not leave a progress dialog on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        DeviceGallery.addPhoto("screen");
        help.findViewById(R.id.linearAddSS).performClick();
        assertTrue(host.waitFor(MultiImageSelectorActivity.class, 5000));
        ((GridView) ((ViewGroup) host.current().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        host.returnTo(help);
        send(help, "It stops here");
        assertEquals(help.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a failure the form stays open so the user can try again.
        assertFalse(help.isFinishing());
    }
}
