/*
 * Checks the chat's side signals over the test socket and the stub server. These are: typing sent
 * and shown, listeners dropped once the screen is destroyed, the app lock over a chat that comes
 * back, screenshots reported both ways, and the peer's privacy flag shown live. Pictures is
 * registered under the media authority, so inserting a screenshot path into the image store
 * notifies observers and the chat reports it. peerTypes and setPrivacy act for the peer, one over
 * the socket and one over the server's HTTP API.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.pref.LockType;
import com.galveto.lgbtmessenger.ui.zcustom.MyFrameLayout;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatSignalsTest extends ChatJob {

    /** The device's picture store, holding what the test saves into it. */
    public static class Pictures extends ContentProvider {
        /**
         * Paths in insertion order; a row's id is its index plus one.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns the rows whose id is above the number in args[0], so args must hold a
            // numeric first entry. Each row carries two values, id then path, so the projection
            // must name two columns. With three paths and args[0] "1", ids 2 and 3 come back.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++)
                if (i + 1 > Long.parseLong(args[0])) c.addRow(new Object[]{i + 1, paths.get(i)});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // notifyChange is what lets content observers of this uri hear about the new picture.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Builds a post.typing frame by hand, with tt and data keys, for this session.
     */
    private void peerTypes() {
        JsonObject data = new JsonObject();
        data.addProperty("sid", sid);
        JsonObject typing = new JsonObject();
        typing.addProperty("tt", "post.typing");
        typing.add("data", data);
        peer.send(typing.toString());
    }

    @Test
    public void typingShowsOnBothSides() {
        ChatActivity chat = openChatFromNetwork();
        ((TextView) chat.findViewById(R.id.edtMessage)).setText("y");
        JsonObject[] got = new JsonObject[1];
        // A zero wait is polled inside runUntil, and the array keeps the hit so its sid can be
        // checked afterwards.
        assertTrue(host.runUntil(() -> (got[0] = peer.await("get.typing", 0)) != null, 10000));
        assertEquals(sid, got[0].getAsJsonObject("data").get("sid").getAsString());

        peerTypes();
        ShimmerFrameLayout shimmer = chat.findViewById(R.id.shimmerlayout);
        assertTrue(host.runUntil(shimmer::isAnimationStarted, 10000));
        // the indicator stops about three seconds later
        assertTrue(host.runUntil(() -> !shimmer.isAnimationStarted(), 6000));
    }

    @Test
    public void aClosedChatNoLongerHearsTheSocket() {
        ChatActivity chat = openChatFromNetwork();
        ShimmerFrameLayout shimmer = chat.findViewById(R.id.shimmerlayout);
        chat.finish();
        // After finish and destroy the screen must no longer react to the socket, so the peer's
        // typing may not start the shimmer within three seconds.
        host.destroyFinished();
        peerTypes();
        assertFalse(host.runUntil(shimmer::isAnimationStarted, 3000));
    }

    @Test
    public void aLockedChatThatComesBackUnlocksWhole() {
        CacheUtility.setDefaultLockType(RuntimeEnvironment.getApplication(), LockType.fingerPrint);
        // Both the stored default lock type and the in-memory AppData value are set to fingerprint
        // before the chat opens.
        AppData.sLockType = LockType.fingerPrint.toString();
        ChatActivity chat = openChatFromNetwork();
        ViewGroup root = chat.findViewById(R.id.main);
        chat.findViewById(R.id.imgLock).performClick();
        // Tapping the lock icon and then returning to the chat must leave exactly one lock frame
        // on the root; two would mean the lock was added twice.
        host.returnTo(chat);
        host.runUntil(() -> false, 500);
        List<MyFrameLayout> locks = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof MyFrameLayout) locks.add((MyFrameLayout) root.getChildAt(i));
        assertEquals(1, locks.size());
        locks.get(0).findViewById(R.id.imgFrameLock).performClick();
        assertTrue(FingerPrintAuthHelper.touch(true));
        // After touch(true) the lock frame must leave the root within three seconds, and no other
        // lock frame may remain.
        assertTrue(host.runUntil(() -> root.indexOfChild(locks.get(0)) < 0, 3000));
        for (int i = 0; i < root.getChildCount(); i++) assertFalse(root.getChildAt(i) instanceof MyFrameLayout);
        // AppData.sLockType is static, so it is cleared to keep later tests in the same process
        // from starting locked.
        AppData.sLockType = "";
    }

    @Test
    public void screenshotsAreToldToTheOtherSide() {
        // Registering under the media authority routes the image store's insert and query to this
        // provider.
        Pictures pictures = Robolectric.buildContentProvider(Pictures.class).create("media").get();
        ChatActivity chat = openChatFromNetwork();
        type(chat, "Merhaba");
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DATA, "/sdcard/Pictures/Screenshots/Screenshot_1.png");
        // The insert notifies observers, and the open chat then sends get.screenshot for this
        // session.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        assertEquals(sid, peerGets("get.screenshot").get("sid").getAsString());

        JsonObject item = new JsonObject();
        item.addProperty("sid", sid);
        // The peer's post.screenshot must raise a dialog naming the other user.
        peer.send(socketLine("post.screenshot", item));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals(otherName + " took a screenshot of the chat.", ((TextView) box.findViewById(R.id.txtMessage)).getText().toString());
        assertFalse(pictures.paths.isEmpty());
    }

    private void setPrivacy(StubServer.Account who, String privacy) throws Exception {
        // Changes the given account's privacy through the stub server with a PUT that carries the
        // account's token; only a 200 answer passes.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "settings/privacy").openConnection();
        c.setRequestMethod("PUT");
        c.setRequestProperty("token", who.token);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"privacy\":\"" + privacy + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void privacyOfTheOtherUserShowsLive() throws Exception {
        ChatActivity chat = openChatFromNetwork();
        View privacy = chat.findViewById(R.id.imgPrivacy);
        // The icon starts hidden, shows for privacy 1 and hides again for 0, all without reopening
        // the chat.
        assertTrue(host.runUntil(() -> privacy.getVisibility() != View.VISIBLE, 5000));
        setPrivacy(other, "1");
        assertTrue(host.runUntil(() -> privacy.getVisibility() == View.VISIBLE, 5000));
        setPrivacy(other, "0");
        assertTrue(host.runUntil(() -> privacy.getVisibility() != View.VISIBLE, 5000));
    }
}
