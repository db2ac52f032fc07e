/*
 * Binds a sent voice-message row: it shows the send time and a delivery-state icon, and lets the
 * user play, pause and seek the audio file. All rows share one static MediaPlayer and its file
 * path from the chat activity, so starting a clip in one row stops whatever another row was
 * playing. A tap either toggles the current player or, through playAudioFile, builds a new one for
 * this message. While a clip plays, a Handler task copies the player position to the seek bar
 * every 100 ms until the player is released and cleared.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import java.io.File;

import timber.log.Timber;

import static com.galveto.lgbtmessenger.ui.chat.BaseChatActivitiy.sMediaPlayer;
import static com.galveto.lgbtmessenger.ui.chat.BaseChatActivitiy.sMediaPlayerPath;

public class AudioSendHolder extends GenericViewHolder {

    /**
     * Created with no looper argument, so its posts run on the looper of the thread that built the
     * holder.
     */
    Handler mHandler = new Handler();

    private ImageView imgPlay;
    private ImageView imgMessageStatus;
    private HelveticaTextView txtTime;
    SeekBar seekAudio;

    /**
     * Set on each bind to the holder passed in; the click, seek, completion and polling code reach
     * the play icon and seek bar through it.
     */
    AudioSendHolder holder;

    public AudioSendHolder(ChatActivity chatActivity, View itemView) {
        super(itemView);
        this.chatActivity = chatActivity;

        imgPlay = itemView.findViewById(R.id.imgPlay);
        imgMessageStatus = itemView.findViewById(R.id.imgMessageStatus);
        txtTime = itemView.findViewById(R.id.txtTime);
        seekAudio = itemView.findViewById(R.id.seekAudio);
    }

    @Override
    public void injectOnBind(GenericViewHolder genericHolder, final MessageModel messageModel) {
        holder = (AudioSendHolder) genericHolder;

        // getDate must hold a whole number as text; anything else makes parseLong throw during
        // binding.
        String time = AndroidUtil.getMyDate(Long.parseLong(messageModel.getDate()));
        txtTime.setText(time);

        // Only the four listed states change the icon; any other value runs no branch and leaves
        // the icon as it was.
        if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Waiting.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.stopwatch);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Sent.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_server);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Delivered.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_target);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Read.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_read_receipt_from_target);
        }

        // Each bind resets the icon to play, even when this message's file is the one the shared
        // player holds.
        holder.imgPlay.setImageResource(R.mipmap.play);
        holder.imgPlay.setOnClickListener((view) -> {
            // sMediaPlayer is one static player shared by all rows. While it holds this message's
            // file, a tap only toggles it; otherwise this message's file is loaded.
            if (sMediaPlayer != null && new File(messageModel.getRawUrl()).getAbsolutePath().equals(sMediaPlayerPath)) {
                // isPlaying picks the direction: a playing clip is paused, and a paused one
                // resumes from its current position.
                if (sMediaPlayer.isPlaying()) {
                    sMediaPlayer.pause();
                    holder.imgPlay.setImageResource(R.mipmap.play);
                    updateProgressBar();
                } else {
                    sMediaPlayer.start();
                    holder.imgPlay.setImageResource(R.mipmap.pause);
                    updateProgressBar();
                }
            } else {
                playAudioFile(new File(messageModel.getRawUrl()));
            }
        });

        holder.seekAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Timber.d("seekAudio = [" + seekBar + "], progress = [" + progress + "], fromUser = [" + fromUser + "]");
                if (sMediaPlayer != null) {
                    // Seek only on user drags. Otherwise the poller's setProgress
                    // calls would feed back into seekTo.
                    if (fromUser) {
                        // Progress is in milliseconds because the max comes from getDuration; on a
                        // 5000 ms clip, dragging to the middle seeks to 2500.
                        sMediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Timber.d("AudioSendHolder.onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Timber.d("AudioSendHolder.onStopTrackingTouch");
            }
        });
    }

    /**
     * Loads the given file into a fresh shared player and starts it, then sizes the seek bar to
     * the clip, starts polling and shows the pause icon. A missing file only shows the
     * media-not-found toast and leaves any current player untouched.
     */
    private void playAudioFile(File audioFile) {
        if (audioFile.exists()) {
            try {
                // Stop and release the old player before replacing the shared reference, so two
                // clips never overlap.
                if (sMediaPlayer != null) {
                    sMediaPlayer.stop();
                    sMediaPlayer.release();
                }

                sMediaPlayer = new MediaPlayer();
                // Recorded before preparing so the click handler can tell whether the shared
                // player holds this message's file.
                sMediaPlayerPath = audioFile.getAbsolutePath();
                sMediaPlayer.setDataSource(audioFile.getAbsolutePath());
                // prepare is synchronous, so getDuration below already returns the clip length in
                // milliseconds, e.g. 12000 for a 12 s clip.
                sMediaPlayer.prepare();
                sMediaPlayer.start();
            } catch (Exception e) {
                Timber.d("ChatAdapter.AudioException =" + e.getMessage());
                // A file that cannot be played leaves no player behind.
                sMediaPlayer.release();
                sMediaPlayer = null;
                Toast.makeText(chatActivity, chatActivity.getString(R.string.media_not_found), Toast.LENGTH_SHORT).show();
                // Returning here skips the seek bar, polling and completion setup, since no player
                // is left to drive them.
                return;
            }

            holder.seekAudio.setMax(sMediaPlayer.getDuration());
            updateProgressBar();
            holder.imgPlay.setImageResource(R.mipmap.pause);
            sMediaPlayer.setOnCompletionListener((mediaPlayer) -> {
                holder.imgPlay.setImageResource(R.mipmap.play);
                holder.seekAudio.setProgress(0);
                // Releasing and clearing the player makes the next tap load the file again. It also
                // ends polling through the caught exception.
                mediaPlayer.release();
                sMediaPlayer = null;
            });
        } else {
            Toast.makeText(chatActivity, chatActivity.getString(R.string.media_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Schedules one run of the polling task after 100 ms on mHandler; the task then reposts
     * itself.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    // Polls the player position every 100 ms and mirrors it on the seek bar
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                long totalDuration = sMediaPlayer.getDuration();
                // Once sMediaPlayer is null these calls throw, the catch logs it and no new post
                // is made, so the loop ends there.
                long currentDuration = sMediaPlayer.getCurrentPosition();

                chatActivity.runOnUiThread(() -> {
                    holder.seekAudio.setProgress((int) currentDuration);
                });
                // Reposting itself keeps the poll going every 100 ms for as long as the player
                // calls succeed.
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                Timber.d(e.getMessage());
            }
        }
    };

}
