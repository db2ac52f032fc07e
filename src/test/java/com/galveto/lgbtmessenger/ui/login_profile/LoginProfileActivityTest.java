/*
 * Drives the profile-photo step of phone sign-up under Robolectric against a stub server that the
 * whole class shares. Each test reaches the photo screen through PhoneSignUp, taps continue, and
 * checks whether the app lands on MainActivity or stays on the screen. AppFixture.reset runs
 * before every test while the server lives on, so each test signs up a different number to keep
 * its account apart. The failure cases swap the presenter's ApiClient for a proxy that fails one
 * named call and passes all others to the real client.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.DeviceGallery;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.KeyModel;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.ui.login.PhoneSignUp;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.Observable;
import io.realm.Realm;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginProfileActivityTest {
    private final AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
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
    public void phoneSignUpRegistersStoresTheUserAndOpensMain() {
        LoginProfileActivity screen = PhoneSignUp.toPhotoScreen(host, server, "2015550121", "Deniz");
        screen.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.waitFor(MainActivity.class, 15000));

        // The screen was given national digits, but the server is asked by the international form,
        // so the match also checks that the country prefix was added.
        String userId = server.userId("+12015550121");
        assertEquals(userId, TempUser.USER_ID);
        assertTrue(CacheUtility.hasUserId(context));
        assertFalse(TempUser.USER_TOKEN.isEmpty());
        assertEquals("Deniz", TempUser.USER_USER_NAME);
        // Sign-up must leave exactly one KeyModel row in the default Realm, not zero and not a
        // duplicate.
        assertEquals(1, Realm.getDefaultInstance().where(KeyModel.class).findAll().size());
        // Polls for up to 10 s until the server reports the new user online, which shows that the
        // socket logged in after main opened.
        assertTrue(host.runUntil(() -> server.online(userId), 10000));
    }

    @Test
    public void aPhotoPickedInTheAppsPickerIsUploaded() throws Exception {
        DeviceGallery.addPhoto("me");
        // Grants every storage, camera and media-image permission at once, covering whichever of
        // them the gallery flow checks on the emulated API level.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);

        LoginProfileActivity screen = PhoneSignUp.toPhotoScreen(host, server, "2015550122", "Ece");
        screen.findViewById(R.id.linearAddPhoto).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frameAttachment).getVisibility());
        screen.findViewById(R.id.btnOpenGallery).performClick();
        assertTrue(host.waitFor(MultiImageSelectorActivity.class, 5000));
        Activity picker = host.current();
        // The picker's grid is the first child of its content view.
        GridView grid = (GridView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // One step lets the grid lay out its cells before cell 0 is clicked.
        host.step();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // A single pick finishes the picker at once.
        assertTrue(picker.isFinishing());
        // Robolectric does not route the result back by itself, so the picker's result code and
        // intent are handed to the screen as the answer to the intent it started for result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A condition that never holds makes runUntil simply run the looper for 1 s, so the picked
        // photo is handled before continue is tapped.
        host.runUntil(() -> false, 1000);

        screen.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        // The uploaded photo must be served from the stub server's media/ path.
        assertTrue(TempUser.USER_IMAGE_URL.startsWith(server.baseUrl() + "media/"));
    }

    /** The screen's request of that name fails as with no network; its other requests reach the server. */
    private static void failing(LoginProfileActivity screen, String call) throws ReflectiveOperationException {
        // The field is looked up on BasePresenter, where it is declared, because getDeclaredField
        // does not search the presenter's own class hierarchy.
        Field client = BasePresenter.class.getDeclaredField("mApiClient");
        client.setAccessible(true);
        ApiClient real = (ApiClient) client.get(screen.mPresenter);
        // Every call whose method name equals call returns an Observable failing with
        // IOException("offline"), and the rest are invoked on the real client; matching is by
        // name, so all overloads of that name fail. For example, failing(screen, "getTexts")
        // breaks only getTexts.
        client.set(screen.mPresenter, Proxy.newProxyInstance(ApiClient.class.getClassLoader(), new Class[]{ApiClient.class},
                (proxy, method, args) -> method.getName().equals(call) ? Observable.error(new IOException("offline")) : method.invoke(real, args)));
    }

    @Test
    public void failedTextsFallBackAndTheSignUpGoesOn() throws Exception {
        LoginProfileActivity screen = PhoneSignUp.toPhotoScreen(host, server, "2015550123", "Cem");
        // Even with the texts request failing, sign-up still has to reach main.
        failing(screen, "getTexts");
        screen.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.waitFor(MainActivity.class, 15000));
    }

    @Test
    public void aFailedUserInfoIsSaid() throws Exception {
        LoginProfileActivity screen = PhoneSignUp.toPhotoScreen(host, server, "2015550124", "Cem");
        failing(screen, "myUserInfo");
        // Clears earlier toasts so that an old one cannot satisfy the wait below.
        ShadowToast.reset();
        screen.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 10000));
        // The toast shows the exception's message as it is, the dialog is hidden and the screen
        // stays open.
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.current() instanceof LoginProfileActivity);
    }

    @Test
    public void aPickedFileWhoseTypeIsNoImageSignsUpWithoutIt() throws Exception {
        // The file holds real JPEG bytes (40x30, quality 90) but has a .dat name, so its type does
        // not read as an image.
        File picked = new File(Environment.getExternalStorageDirectory(), "portrait.dat");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LoginProfileActivity screen = PhoneSignUp.toPhotoScreen(host, server, "2015550125", "Cem");
        // Skips the picker activity and hands the screen a picker-style result with that one path
        // in the select_result list extra.
        screen.onActivityResult(2302, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picked.getPath()))));
        host.runUntil(() -> false, 1000);
        screen.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.waitFor(MainActivity.class, 15000));
    }
}
