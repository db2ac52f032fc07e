/*
 * Tests chat media end to end on top of the ChatJob setup. It covers pictures and videos from the
 * camera or the gallery, recorded audio, files the peer uploads over HTTP, the download service,
 * audio playback and the message list's row holders. Before the camera is tapped, the
 * lgbt.camera_file system property names a prepared file, and the annca preview screen is driven
 * through its views tagged caption and confirm. Content types are 2 for pictures, 3 for audio and
 * 4 for video, checked both on what the peer receives and on the stored MessageModel rows.
 * Playback is checked through the static BaseChatActivitiy.sMediaPlayer, which several tests first
 * reset to null. It is also checked through Robolectric's ShadowMediaPlayer, which can play a file
 * only once media info is registered for it.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.download.Download;
import com.galveto.lgbtmessenger.download.DownloadService;
import com.galveto.lgbtmessenger.rest.chat_file_upload.MyMessageEvent;
import com.galveto.lgbtmessenger.ui.chat.holders.GenericViewHolder;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.ui.media.AudioRecordActivity;
import com.galveto.lgbtmessenger.ui.media.ImagePreviewActivity;
import com.galveto.lgbtmessenger.ui.subs.InAppActivity;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import io.github.memfis19.annca.internal.ui.preview.PreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends ChatJob {
    /**
     * A fresh folder for each test holds the picture and clip files, so no file carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Grants storage, camera and microphone at the application level, so no media path stops at a
     * permission request.
     */
    private void allowMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Writes a 40 by 30 solid blue PNG into the temporary folder, giving the test a real image
     * file rather than an empty one.
     */
    private File picture() throws Exception {
        File f = folder.newFile("shot.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The preview the camera (or the picker) opened: writes the caption and confirms. */
    private void confirmPreview(String caption) {
        // The camera tap or the gallery result opens this preview; its caption field and confirm
        // button are found by tag on the decor view, not by id.
        assertTrue(host.waitFor(PreviewActivity.class, 10000));
        Activity preview = host.current();
        ((TextView) preview.getWindow().getDecorView().findViewWithTag("caption")).setText(caption);
        preview.getWindow().getDecorView().findViewWithTag("confirm").performClick();
    }

    @Test
    public void cameraPictureWithCaptionIsUploadedAndSent() throws Exception {
        allowMedia();
        // The property names the PNG, so the camera step yields a picture and the message goes out
        // as content type 2.
        System.setProperty("lgbt.camera_file", picture().getPath());
        ChatActivity chat = openChatFromNetwork();
        chat.findViewById(R.id.imgCamera).performClick();
        confirmPreview("Güneş");
        JsonObject got = peerGets("get.message");
        // A picture arrives as content type 2, with its caption encrypted in m and an md field
        // present.
        assertEquals("2", got.get("ct").getAsString());
        assertEquals("Güneş", server.decrypt(got.get("m").getAsString()));
        assertTrue(got.has("md"));
        // The row is waited on until it has a thumbnail as well as the picture content type.
        MessageModel sent = waitRow(m -> "2".equals(m.getContentType()) && m.getThumbnail() != null);
        assertEquals("Güneş", sent.getMessage());
        // The sticky upload progress event must belong to this message's transaction id and report
        // 100.
        MyMessageEvent progress = EventBus.getDefault().getStickyEvent(MyMessageEvent.class);
        assertEquals(sent.getTransactionId(), progress.tid);
        assertEquals(100f, progress.progress, 0f);
    }

    /** The other side sends a file as its app does: message/file, then the server passes it on. */
    private void peerUploads(String ct, String name, String type, byte[] bytes, int tid) throws Exception {
        // With a null caption, no m part is added to the form.
        peerUploads(ct, name, type, bytes, tid, null);
    }

    private void peerUploads(String ct, String name, String type, byte[] bytes, int tid, String caption) throws Exception {
        // ct, sid and tid go as plain form fields; a caption, when given, is encrypted through the
        // stub server the same way a sent text is.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ct", ct).addFormDataPart("sid", sid).addFormDataPart("tid", String.valueOf(tid));
        if (caption != null) form.addFormDataPart("m", server.encrypt(caption));
        RequestBody body = form.addFormDataPart("file", name, RequestBody.create(MediaType.parse(type), bytes)).build();
        // The upload goes straight to the server's message/file endpoint with the other account's
        // token, so the app learns of the file only from the server.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "message/file")
                .header("token", other.token).post(body).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    /** The newest row of the chat once it has the given number of rows. */
    private View lastRow(RecyclerView list, int rows) {
        // Waits for the adapter count and also for a laid-out holder at the last position, since a
        // counted row may not have a view yet.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(rows - 1) != null, 10000));
        return list.findViewHolderForAdapterPosition(rows - 1).itemView;
    }

    /**
     * Taps the given button on the newest row, then waits for a received row (isSend 0) of the
     * content type marked downloaded, and checks that its local file exists.
     */
    private MessageModel download(RecyclerView list, int rows, int button, String ct) {
        lastRow(list, rows).findViewById(button).performClick();
        MessageModel got = waitRow(m -> m.getIsSend() == 0 && m.isDownloaded() && ct.equals(m.getContentType()));
        assertTrue(new File(got.getLocalPath()).isFile());
        return got;
    }

    @Test
    public void receivedPictureVideoAndAudioAreDownloadedThenShown() throws Exception {
        allowMedia();
        ChatActivity chat = openChatFromNetwork();
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        // The bytes are kept so that the downloaded file's length can be compared with what was
        // uploaded.
        byte[] png = Files.readAllBytes(picture().toPath());
        peerUploads("2", "p.png", "image/png", png, 1);
        // The row count grows to 1, 2 and then 3 with each upload, so each download targets the
        // newest row.
        MessageModel pic = download(list, 1, R.id.imgDownlad, "2");
        assertEquals(png.length, new File(pic.getLocalPath()).length());
        lastRow(list, 1).findViewById(R.id.imgMessage).performClick();
        assertTrue(host.waitFor(ImagePreviewActivity.class, 10000));
        // The preview receives the local file path in the image_byte_array extra.
        assertEquals(pic.getLocalPath(), host.current().getIntent().getStringExtra("image_byte_array"));
        host.current().findViewById(R.id.imgBack).performClick();
        assertTrue(host.waitFor(ChatActivity.class, 10000));

        // The video and audio bodies are zero-filled; only their transfer and storage are checked.
        peerUploads("4", "v.mp4", "video/mp4", new byte[3000], 2);
        MessageModel video = download(list, 2, R.id.imgDownlad, "4");
        lastRow(list, 2).findViewById(R.id.imgMessage).performClick();
        assertTrue(host.waitFor(PreviewActivity.class, 10000));
        // A received video opens in the same annca PreviewActivity used after capture, with the
        // local path as its file extra.
        assertEquals(video.getLocalPath(), host.current().getIntent().getStringExtra(PreviewActivity.EXTRA_FILE_PATH));
        host.current().finish();
        assertTrue(host.waitFor(ChatActivity.class, 10000));

        peerUploads("3", "a.amr", "audio/amr", new byte[1500], 3);
        MessageModel audio = download(list, 3, R.id.imgPlay, "3");
        // the device can play the file it got: two seconds of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getLocalPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Clearing the static player means the assertion below sees the player made by this tap,
        // not one left from before.
        BaseChatActivitiy.sMediaPlayer = null;
        lastRow(list, 3).findViewById(R.id.imgPlay).performClick();
        assertTrue(BaseChatActivitiy.sMediaPlayer.isPlaying());
    }

    @Test
    public void aDownloadTheServerDoesNotHaveEndsInAnError() {
        allowMedia();
        // The service is started directly with a rawUrl the server has no file for; sid is added
        // to the mid so that only this test's event matches below.
        host.startService(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("mid", "gone" + sid)
                .putExtra("fileDir", "/Images/").putExtra("fileName", "gone.png").putExtra("rawUrl", "/media/gone"));
        // Polls the sticky Download event until it belongs to this mid and is marked as an error.
        assertTrue(host.runUntil(() -> {
            Download d = EventBus.getDefault().getStickyEvent(Download.class);
            return ("gone" + sid).equals(d.getMid()) && d.isError();
        }, 10000));
    }

    /** Records a clip from the chat and saves it, as the user does. */
    private void record(ChatActivity chat) throws Exception {
        chat.findViewById(R.id.imgSendVoice).performClick();
        assertTrue(host.waitFor(AudioRecordActivity.class, 10000));
        AudioRecordActivity recorder = (AudioRecordActivity) host.current();
        // This first tap starts recording; the second tap on the same button stops it.
        recorder.findViewById(R.id.imgRecord).performClick();
        host.step();
        // the microphone fills the file the recorder writes
        Files.write(new File((String) ReflectionHelpers.getField(recorder, "outputFile")).toPath(), new byte[1024]);
        // Stops the recording once the file has content; saving through the menu then sends the
        // clip.
        recorder.findViewById(R.id.imgRecord).performClick();
        host.step();
        // The save item is clicked through the activity shadow, as the options menu would deliver
        // it.
        shadowOf(recorder).clickMenuItem(R.id.action_save);
    }

    @Test
    public void recordedAudioIsUploadedAndSent() throws Exception {
        allowMedia();
        ChatActivity chat = openChatFromNetwork();
        record(chat);
        JsonObject got = peerGets("get.message");
        assertEquals("3", got.get("ct").getAsString());
        // isSend 1 tells the sent audio row apart from a received one.
        waitRow(m -> "3".equals(m.getContentType()) && m.getIsSend() == 1);
    }

    private static int socketStateListeners() {
        // Reads the subscriber count of the socket state observable through reflection, so a test
        // can check that closing a screen leaves the count unchanged.
        return ReflectionHelpers.callInstanceMethod(RxSocketConnection.getInstance().getObservable(), "subscriberCount");
    }

    /**
     * Opens the recorder from the chat and starts a recording, leaving it running for the caller.
     */
    private AudioRecordActivity openRecorder(ChatActivity chat) {
        chat.findViewById(R.id.imgSendVoice).performClick();
        assertTrue(host.waitFor(AudioRecordActivity.class, 10000));
        AudioRecordActivity recorder = (AudioRecordActivity) host.current();
        recorder.findViewById(R.id.imgRecord).performClick();
        host.step();
        return recorder;
    }

    @Test
    public void aRecordingPausesResumesAndPlaysAgainAndClosingTheRecorderLetsGo() throws Exception {
        allowMedia();
        ChatActivity chat = openChatFromNetwork();
        // Taken before any recorder opens, and compared after both recorders below are closed.
        int listeners = socketStateListeners();
        // a device where the audio folder is not there yet
        File audios = new File(Environment.getExternalStorageDirectory(), "LGBTMessenger/Audios");
        for (File f : audios.listFiles()) {
            f.delete();
        }
        // The folder is removed after its files; the clip can be written into it below only if
        // opening the recorder makes the folder again.
        assertTrue(audios.delete());
        AudioRecordActivity recorder = openRecorder(chat);
        String clip = ReflectionHelpers.getField(recorder, "outputFile");
        Files.write(new File(clip).toPath(), new byte[1024]);
        // Stops the recording that openRecorder started.
        recorder.findViewById(R.id.imgRecord).performClick();
        // Gives the clip a 2000 ms duration so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer player = ReflectionHelpers.getField(recorder, "mediaPlayer");
        // as a device's, the player refuses a call its state does not allow
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        View play = recorder.findViewById(R.id.imgPlay);
        // The first tap plays. After half a second the second tap pauses, and the third resumes
        // from 500 ms or later.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        play.performClick();
        assertFalse(player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying() && player.getCurrentPosition() >= 500);
        // Two more seconds pass the 2000 ms end of the clip, so playback has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.isPlaying());
        // A tap after the clip has ended must start it again.
        play.performClick();
        assertTrue(player.isPlaying());
        // The home item closes the recorder; once destroyFinished has run the destroy, the player
        // must be released, in state END.
        shadowOf(recorder).clickMenuItem(android.R.id.home);
        host.destroyFinished();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // closed while it records
        recorder = openRecorder(chat);
        // The MediaRecorder is read by reflection while the recording is still running.
        MediaRecorder microphone = ReflectionHelpers.getField(recorder, "myAudioRecorder");
        shadowOf(recorder).clickMenuItem(android.R.id.home);
        host.destroyFinished();
        // Closing mid-recording must release the microphone and bring the socket listener count
        // back to its value from before either recorder opened.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
        assertEquals(listeners, socketStateListeners());
    }

    @Test
    public void anUploadTheFreeTierRefusesOpensThePurchaseScreen() throws Exception {
        allowMedia();
        System.setProperty("lgbt.camera_file", picture().getPath());
        ChatActivity chat = openChatFromNetwork();
        // The peer confirms each of the three texts before the next is sent; the test then expects
        // the picture upload that follows them to be refused.
        for (String text : new String[]{"Bir", "İki", "Üç"}) {
            type(chat, text);
            peerGets("get.message");
        }
        chat.findViewById(R.id.imgCamera).performClick();
        confirmPreview("Dört");
        assertTrue(host.waitFor(InAppActivity.class, 10000));
        // No row with the refused picture's caption may be left in the local store.
        assertNull("the refused picture is dropped", row("Dört"));
    }

    @Test
    public void videosFromTheCameraAndTheGalleryAreUploadedAndSent() throws Exception {
        allowMedia();
        // This 2048-byte file with an .mp4 name goes to the camera step, so the message goes out
        // as content type 4, a video.
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[2048]);
        System.setProperty("lgbt.camera_file", clip.getPath());
        ChatActivity chat = openChatFromNetwork();
        chat.findViewById(R.id.imgCamera).performClick();
        confirmPreview("Deniz");
        JsonObject got = peerGets("get.message");
        assertEquals("4", got.get("ct").getAsString());
        assertEquals("Deniz", server.decrypt(got.get("m").getAsString()));

        chat.findViewById(R.id.btnSelectVideo).performClick();
        // After the gallery tap, the result for the video GET_CONTENT request is handed back with
        // the clip's file Uri, which leads to the same preview as the camera.
        host.step();
        // the device's picker answers with the chosen video
        shadowOf(chat).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        confirmPreview("Galeri");
        got = peerGets("get.message");
        assertEquals("4", got.get("ct").getAsString());
        assertEquals("Galeri", server.decrypt(got.get("m").getAsString()));
        waitRow(m -> "Galeri".equals(m.getMessage()) && "4".equals(m.getContentType()));
        TextView caption = lastRow(chat.findViewById(R.id.recyMessages), 2).findViewById(R.id.txtCaption);
        // Text and visibility are compared in one string, so a failure shows both.
        assertEquals("Galeri " + View.VISIBLE, caption.getText() + " " + caption.getVisibility());
    }

    /** The play button of the row at the position, once the list shows it. */
    private View play(RecyclerView list, int position) {
        // Waits for a laid-out holder at the position before looking up its play button.
        assertTrue(host.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10000));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgPlay);
    }

    /**
     * Registers 2000 ms of media for the path, so the shadow player can play that file.
     */
    private static void playable(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void sentClipsPlayEachTheirOwnFile() throws Exception {
        allowMedia();
        // Cleared so that no player from an earlier test is taken for this test's.
        BaseChatActivitiy.sMediaPlayer = null;
        ChatActivity chat = openChatFromNetwork();
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        record(chat);
        String a = waitRow(m -> "3".equals(m.getContentType())).getRawUrl();
        // a file the device cannot play: the user is told, and no player is left behind
        play(list, 0).performClick();
        // A start that fails must leave the static player null and show the media_not_found toast.
        assertNull(BaseChatActivitiy.sMediaPlayer);
        assertEquals(chat.getString(R.string.media_not_found), ShadowToast.getTextOfLatestToast());

        // the recorder names its files by the second
        host.runUntil(() -> false, 1100);
        record(chat);
        // The second recording is told apart from the first by a raw URL other than the first
        // one's.
        String b = waitRow(m -> "3".equals(m.getContentType()) && !a.equals(m.getRawUrl())).getRawUrl();
        playable(a);
        playable(b);
        // Two taps on row 0 play and then stop the first clip; a tap on row 1 must make a new
        // player for the second file and release the first.
        play(list, 0).performClick();
        MediaPlayer first = BaseChatActivitiy.sMediaPlayer;
        play(list, 0).performClick();
        assertFalse(first.isPlaying());
        play(list, 1).performClick();
        MediaPlayer second = BaseChatActivitiy.sMediaPlayer;
        assertEquals(DataSource.toDataSource(b), shadowOf(second).getDataSource());
        assertTrue(second.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // the clip ends: its player is released
        host.runUntil(() -> false, 2500);
        assertNull(BaseChatActivitiy.sMediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());

        // leaving the chat while a clip plays, and coming back twice; a released player refuses
        // every call, as the device's does
        play(list, 0).performClick();
        // With ASSERT, any call on this player in a state that forbids it fails the test, so
        // leaving and returning must not touch it once it is released.
        shadowOf(BaseChatActivitiy.sMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        host.returnTo(chat);
        host.returnTo(chat);
        play(list, 0).performClick();
        // Back in the chat after both returns, the same row must still start playing.
        assertTrue(BaseChatActivitiy.sMediaPlayer.isPlaying());
    }

    @Test
    public void receivedClipsPlayEachTheirOwnFile() throws Exception {
        allowMedia();
        BaseChatActivitiy.sMediaPlayer = null;
        ChatActivity chat = openChatFromNetwork();
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        peerUploads("3", "a.amr", "audio/amr", new byte[1500], 1);
        String a = download(list, 1, R.id.imgPlay, "3").getLocalPath();
        peerUploads("3", "b.amr", "audio/amr", new byte[1500], 2);
        // downloads are named by the second
        host.runUntil(() -> false, 1100);
        // Started after the pause so that the second download gets a file name different from the
        // first.
        lastRow(list, 2).findViewById(R.id.imgPlay).performClick();
        String b = waitRow(m -> m.isDownloaded() && "3".equals(m.getContentType()) && !a.equals(m.getLocalPath())).getLocalPath();
        playable(a);
        playable(b);
        // Plays and stops the first clip, then plays the second; the active player must hold the
        // second file.
        play(list, 0).performClick();
        play(list, 0).performClick();
        play(list, 1).performClick();
        assertEquals(DataSource.toDataSource(b), shadowOf(BaseChatActivitiy.sMediaPlayer).getDataSource());
        assertTrue(BaseChatActivitiy.sMediaPlayer.isPlaying());
    }

    @Test
    public void receivedRowsShowTheirCaptionsAndLeaveTheBusWithTheChat() throws Exception {
        allowMedia();
        ChatActivity chat = openChatFromNetwork();
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        peerUploads("2", "p.png", "image/png", Files.readAllBytes(picture().toPath()), 1);
        peerUploads("4", "v.mp4", "video/mp4", new byte[3000], 2);
        peerUploads("4", "w.mp4", "video/mp4", new byte[3000], 3, "Deniz");
        // Waits until all three received rows are laid out.
        lastRow(list, 3);
        // Position 1 is the video without a caption and position 2 the one with it.
        reboundRowShowsTheCaption(list, 1, 2);
        closingTakesTheRowsOffTheBus(chat, list, 3);
    }

    /** A row holder that showed the video without caption, bound again to the one with it, shows the caption. */
    private void reboundRowShowsTheCaption(RecyclerView list, int without, int with) {
        ChatAdapterMultiHolder adapter = (ChatAdapterMultiHolder) list.getAdapter();
        // A new holder is created for the uncaptioned video's view type and bound to that row
        // first, so the holder starts out having shown no caption.
        GenericViewHolder recycled = adapter.onCreateViewHolder(list, adapter.getItemViewType(without));
        adapter.onBindViewHolder(recycled, without);
        // Binding it next to the captioned row must set the caption text and make the view
        // visible.
        adapter.onBindViewHolder(recycled, with);
        TextView caption = recycled.itemView.findViewById(R.id.txtCaption);
        assertEquals("Deniz " + View.VISIBLE, caption.getText() + " " + caption.getVisibility());
        // The extra holder is passed to onViewRecycled, as the list does with its own holders.
        adapter.onViewRecycled(recycled);
    }

    /** Closing the chat takes every shown row holder off the EventBus. */
    private void closingTakesTheRowsOffTheBus(ChatActivity chat, RecyclerView list, int rows) {
        Object[] shown = new Object[rows];
        // The holders are taken while the chat is still open.
        for (int i = 0; i < rows; i++) shown[i] = list.findViewHolderForAdapterPosition(i);
        chat.finish();
        host.destroyFinished();
        // No holder may stay registered on the default EventBus once the chat is destroyed.
        for (Object holder : shown) assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    @Test
    public void sentVideoRowsShowTheirCaptionsAndLeaveTheBusWithTheChat() throws Exception {
        allowMedia();
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[2048]);
        System.setProperty("lgbt.camera_file", clip.getPath());
        ChatActivity chat = openChatFromNetwork();
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        // The first clip goes out with an empty caption and the second with one; the peer confirms
        // each before the next is sent.
        for (String text : new String[]{"", "Deniz"}) {
            chat.findViewById(R.id.imgCamera).performClick();
            confirmPreview(text);
            peerGets("get.message");
        }
        lastRow(list, 2);
        // Here position 0 is the sent video without a caption and position 1 the one with it.
        reboundRowShowsTheCaption(list, 0, 1);
        closingTakesTheRowsOffTheBus(chat, list, 2);
    }

    @Test
    public void aSentPictureWhoseFileIsGoneShowsItsThumbnailAtFullSize() throws Exception {
        allowMedia();
        File shot = picture();
        System.setProperty("lgbt.camera_file", shot.getPath());
        ChatActivity chat = openChatFromNetwork();
        chat.findViewById(R.id.imgCamera).performClick();
        confirmPreview("");
        peerGets("get.message");
        waitRow(m -> "2".equals(m.getContentType()) && m.getThumbnail() != null);
        // The picture file is deleted after sending, so the row has only the stored thumbnail to
        // show.
        assertTrue(shot.delete());
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        // Rebinding every row makes the picture row load its image again, now without the file.
        list.getAdapter().notifyDataSetChanged();
        ImageView image = lastRow(list, 1).findViewById(R.id.imgMessage);
        // The expected width is 200 dp converted to pixels for this device and rounded.
        int px = Math.round(AndroidUtil.convertDpToPixel(200, chat));
        // Waits until a bitmap is set, then checks that its width equals that size.
        assertTrue(host.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        assertEquals(px, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
