/*
 * Tests the own-profile screen: what it shows from the server, gender changes and their refusal,
 * and adding, keeping and deleting a photo. Before each test a fresh number is signed in,
 * permissions are granted and main is launched. The open helper taps the profile row and waits
 * until the age field is filled, and pickPhoto adds a device photo and picks it in the app's
 * picker. Results are checked both on screen and in the static TempUser fields.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.DeviceGallery;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.user.TempUser;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: what the server holds of the user, the gender and the photo. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    /**
     * Static, so it keeps counting across the class's tests and each test signs in a different
     * number.
     */
    private static int sUsers;
    private final AppHost host = new AppHost();
    private Activity main;
    private String msisdn;

    @BeforeClass
    public static void startServer() {
        AppFixture.server();
    }

    @Before
    public void signedIn() throws Exception {
        AppFixture.reset();
        // The counter is appended to a fixed prefix, so the first test uses "+9055511305001" and
        // the second "+9055511305002".
        msisdn = "+905551130500" + (++sUsers);
        AppFixture.signIn(msisdn, "Ada");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        host.launch();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        main = host.current();
    }

    /** Opens the profile from Settings and waits for the server's answer. */
    private MyProfileActivity open() {
        main.findViewById(R.id.txtProfile).performClick();
        assertTrue(host.waitFor(MyProfileActivity.class, 5000));
        MyProfileActivity profile = (MyProfileActivity) host.current();
        // A non-empty age field marks that the server's answer has filled the screen.
        assertTrue(host.runUntil(() -> ((TextView) profile.findViewById(R.id.txtAge)).length() > 0, 5000));
        return profile;
    }

    /** Add photo, gallery, the device's photo in the app's picker. */
    private void pickPhoto(MyProfileActivity profile) throws Exception {
        DeviceGallery.addPhoto("portrait");
        profile.findViewById(R.id.linearAddPhoto).performClick();
        profile.findViewById(R.id.btnOpenGallery).performClick();
        assertTrue(host.waitFor(MultiImageSelectorActivity.class, 5000));
        Activity picker = host.current();
        ((GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        host.returnTo(profile);
        // Runs the looper half a second so the picked photo is handled.
        host.runUntil(() -> false, 500);
    }

    private static boolean checked(Activity profile, int id) {
        return ((RadioButton) profile.findViewById(id)).isChecked();
    }

    @Test
    public void profileGenderAndPhotoAreChanged() throws Exception {
        MyProfileActivity profile = open();
        assertEquals("Ada", ((TextView) profile.findViewById(R.id.edtName)).getText().toString());
        // A new account opens with p_l checked; the refusal tests pair that button with gender
        // "3".
        assertTrue(checked(profile, R.id.p_l));
        profile.findViewById(R.id.p_g).performClick();
        // Checking p_g must save gender "4" within 3 s.
        assertTrue(host.runUntil(() -> "4".equals(TempUser.USER_GENDER), 3000));

        pickPhoto(profile);
        // Leaves with the picked photo; on reopening, its URL must lie under /media/, which shows
        // that it was uploaded.
        profile.onBackPressed();
        assertTrue(host.runUntil(profile::isFinishing, 5000));
        host.returnTo(main);

        profile = open();
        assertTrue(checked(profile, R.id.p_g));
        assertTrue(TempUser.USER_IMAGE_URL.contains("/media/"));
        pickPhoto(profile);
        profile.findViewById(R.id.linearAddPhoto).performClick();
        // With a photo present, the add-photo panel offers delete.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnDelete).getVisibility());
        profile.findViewById(R.id.btnDelete).performClick();
        host.runUntil(() -> false, 500);
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        host.returnTo(main);

        open();
        // After a delete and reopening, the image URL is null or empty.
        assertTrue(TempUser.USER_IMAGE_URL == null || TempUser.USER_IMAGE_URL.isEmpty());
    }

    @Test
    public void aRefusedGenderIsUndoneAndSaid() {
        MyProfileActivity profile = open();
        // Registering the same number again on the server makes the screen's next gender change
        // come back as an ended session.
        AppFixture.server().register(msisdn, "Ada", "1990-05-17", "3");
        profile.findViewById(R.id.p_t).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 3000));
        assertEquals("Your session has ended, please sign in again", ShadowToast.getTextOfLatestToast());
        // The refused choice is undone on screen, and the gender stays "3".
        assertTrue(checked(profile, R.id.p_l));
        assertFalse(checked(profile, R.id.p_t));
        assertEquals("3", TempUser.USER_GENDER);
    }

    @Test
    public void aPickedPhotoOutlivesTheScreensRecreationAndIsUploaded() throws Exception {
        MyProfileActivity profile = open();
        pickPhoto(profile);
        profile.recreate(); // the device is turned
        host.runUntil(() -> false, 500);
        // host.current is the recreated instance, which must still hold the picked photo.
        MyProfileActivity turned = (MyProfileActivity) host.current();
        turned.onBackPressed();
        assertTrue(host.runUntil(turned::isFinishing, 5000));
        host.returnTo(main);
        open();
        assertTrue(String.valueOf(TempUser.USER_IMAGE_URL).contains("/media/"));
    }

    @Test
    public void failedGenderAndPhotoDeleteRequestsAreSaid() throws Exception {
        // The block runs with the network off, and its result is the value offline returns.
        assertTrue(AppFixture.offline(() -> { // the screen opens with no network
            main.findViewById(R.id.txtProfile).performClick();
            return host.waitFor(MyProfileActivity.class, 5000);
        }));
        MyProfileActivity profile = (MyProfileActivity) host.current();
        profile.findViewById(R.id.p_t).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        // The failure hides the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(checked(profile, R.id.p_l));
        assertEquals("3", TempUser.USER_GENDER);

        pickPhoto(profile);
        ShadowToast.reset();
        profile.findViewById(R.id.linearAddPhoto).performClick();
        profile.findViewById(R.id.btnDelete).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        // Only the presence of the delete failure's toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
