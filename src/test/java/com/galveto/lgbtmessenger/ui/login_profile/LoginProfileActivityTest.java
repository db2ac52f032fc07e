package com.galveto.lgbtmessenger.ui.login_profile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.KeyModel;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.ui.login.PhoneSignUp;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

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

        String userId = server.userId("+12015550121");
        assertEquals(userId, TempUser.USER_ID);
        assertTrue(CacheUtility.hasUserId(context));
        assertFalse(TempUser.USER_TOKEN.isEmpty());
        assertEquals("Deniz", TempUser.USER_USER_NAME);
        assertEquals(1, Realm.getDefaultInstance().where(KeyModel.class).findAll().size());
        assertTrue(host.runUntil(() -> server.online(userId), 10000));
    }

    @Test
    public void aPhotoPickedInTheAppsPickerIsUploaded() throws Exception {
        File photo = new File(context.getCacheDir(), "me.jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photo.getAbsolutePath()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);

        LoginProfileActivity screen = PhoneSignUp.toPhotoScreen(host, server, "2015550122", "Ece");
        screen.findViewById(R.id.linearAddPhoto).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frameAttachment).getVisibility());
        screen.findViewById(R.id.btnOpenGallery).performClick();
        assertTrue(host.waitFor(MultiImageSelectorActivity.class, 5000));
        Activity picker = host.current();
        GridView grid = (GridView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        host.step();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.runUntil(() -> false, 1000);

        screen.findViewById(R.id.btnContiune).performClick();
        assertTrue(host.waitFor(MainActivity.class, 15000));
        assertTrue(TempUser.USER_IMAGE_URL.startsWith(server.baseUrl() + "media/"));
    }

    /** The device's media store holding one photo. */
    private static final class Gallery extends ContentProvider {
        private final String path;

        Gallery(String path) {
            this.path = path;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
