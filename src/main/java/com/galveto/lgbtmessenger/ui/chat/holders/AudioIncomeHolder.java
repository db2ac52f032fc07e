/*
 * Binds an incoming audio message row in a chat list and runs its download-and-play cycle. A tap
 * on the icon either toggles or starts playback on the static player shared through
 * BaseChatActivitiy, or, when the file is not stored yet, starts DownloadService, after a runtime
 * storage permission check on Android M and up. Download progress and completion arrive as
 * EventBus events, and each handler compares the event's message id with the progress view's tag,
 * set at bind time, before changing this row. A self-reposting handler task copies the player
 * position into the seek bar, user drags on the seek bar seek the player, and the last event's id
 * and progress are kept so a later bind can restore the progress view.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.download.DowloadComplateListener;
import com.galveto.lgbtmessenger.download.Download;
import com.galveto.lgbtmessenger.download.DownloadService;
import com.galveto.lgbtmessenger.ui.chat.BaseChatActivitiy;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class AudioIncomeHolder extends GenericViewHolder {
    private ImageView imgPlay;
    SeekBar seekAudio;
    private CircleProgressView progressView;
    private HelveticaTextView txtTime;
    /**
     * The holder passed to the latest bind; click listeners, event handlers and the seek bar task
     * all update the UI through it rather than through this.
     */
    AudioIncomeHolder holder;


    /**
     * Message id named by the most recent download event of either type, for any message; stays
     * empty until an event arrives, and injectOnBind then hides the progress view.
     */
    String eventSid = "";
    /**
     * Percentage from the latest Download event, where -1 means the size is not known yet;
     * injectOnBind uses it to redraw an in-progress row.
     */
    private int progress;

    /**
     * Handler used to schedule seek bar updates
     */
    Handler mHandler = new Handler();
    /**
     * Moves the seek bar to the current playback position every 100 milliseconds
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                // Position in milliseconds, the unit the seek bar max also uses. Once completion
                // has released and cleared the shared player this call throws, the catch logs it
                // and the task is not posted again, which ends the loop.
                final long currentDuration = BaseChatActivitiy.sMediaPlayer.getCurrentPosition();
                chatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.seekAudio.setProgress((int) currentDuration);
                    }
                });
                // Running this task again after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                Timber.d(e.getMessage());
            }
        }
    };

    public AudioIncomeHolder(ChatActivity chatActivity, View itemView) {
        super(itemView);
        // The activity is used for UI-thread posting, toasts, the permission request and starting
        // the download service.
        this.chatActivity = chatActivity;
        imgPlay = itemView.findViewById(R.id.imgPlay);
        seekAudio = itemView.findViewById(R.id.seekAudio);
        progressView = itemView.findViewById(R.id.circleView);
        txtTime = itemView.findViewById(R.id.txtTime);
        // Every registered holder receives every download event, so each handler compares the
        // event id with the progress view tag before touching the row. The adapter unregisters the
        // holder when it recycles it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void injectOnBind(GenericViewHolder genericHolder, final MessageModel messageModel) {
        holder = (AudioIncomeHolder) genericHolder;
        // A holder the adapter recycled left the bus, so it registers again when bound anew.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The date is kept as a numeric string; a non-numeric value makes parseLong throw during
        // binding.
        holder.txtTime.setText(AndroidUtil.getHourAndMinute(Long.parseLong(messageModel.getDate())));

        // Stored files show the play icon, others the download icon that starts a download on tap.
        holder.imgPlay.setImageResource(messageModel.isDownloaded() ? R.mipmap.play : R.mipmap.download);

        holder.progressView.spin();

        // The message id tag is the key every event handler matches against, so a row only reacts
        // to events for the message it currently shows.
        holder.progressView.setTag(messageModel.getServiceMessageId());


        // The download starts only after the user grants the permissions; a denial leaves the row
        // unchanged.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                startDownload(messageModel.getServiceMessageId(), messageModel.getRawUrl());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }

        };

        holder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (messageModel.isDownloaded()) {
                    // A tap only toggles the shared player while it holds this message's file.
                    if (BaseChatActivitiy.sMediaPlayer != null && new File(messageModel.getLocalPath()).getAbsolutePath().equals(BaseChatActivitiy.sMediaPlayerPath)) {
                        if (BaseChatActivitiy.sMediaPlayer.isPlaying()) {
                            BaseChatActivitiy.sMediaPlayer.pause();
                            holder.imgPlay.setImageResource(R.mipmap.play);
                            updateProgressBar();
                        } else {
                            BaseChatActivitiy.sMediaPlayer.start();
                            holder.imgPlay.setImageResource(R.mipmap.pause);
                            updateProgressBar();
                        }
                    } else {
                        // No player, or a player holding another message's file, so a new player
                        // is built for this file.
                        playAudioFile(new File(messageModel.getLocalPath()));
                    }
                } else {
                    // From Android M storage permissions are requested at runtime; earlier
                    // versions grant them at install, so the download starts at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission(permissionlistener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        startDownload(messageModel.getServiceMessageId(), messageModel.getRawUrl());
                    }
                }

            }
        });

        holder.seekAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekAudio) {

            }


            @Override
            public void onProgressChanged(SeekBar seekAudio, int progress, boolean fromUser) {
                // The fromUser check keeps the task's own setProgress calls from seeking the
                // player back to where it already is.
                if (BaseChatActivitiy.sMediaPlayer != null && fromUser) {
                    BaseChatActivitiy.sMediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekAudio) {

            }
        });

        // Restores the progress view from the last event. For example, last event id "abc" at 40
        // and a row tagged "abc": the icon hides and the ring animates up to 40; at 100 the icon
        // shows again.
        if (eventSid.isEmpty()) {
            holder.progressView.setVisibility(View.GONE);
        } else if (eventSid.equals(progressView.getTag())) {
            holder.imgPlay.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.VISIBLE);
            // The ring only moves forward, so a stale lower value never animates it backwards.
            if (holder.progressView.getCurrentValue() < progress) {
                holder.progressView.setValueAnimated(progress);
            }


            if (holder.progress == 100) {
                holder.progressView.setVisibility(View.GONE);
                holder.imgPlay.setVisibility(View.VISIBLE);
            }
        } else {
            // The last event was for another message, so this row shows its plain icon.
            holder.imgPlay.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
        }

    }

    private void startDownload(String serviceMessageId, String rawUrl) {
        Intent intent = new Intent(chatActivity, DownloadService.class);

        intent.putExtra("mid", serviceMessageId);
        intent.putExtra("fileDir", "/Audios/");
        // The timestamp pattern gives year, month, day, underscore, hour, minute, second;
        // Locale.US keeps the digits ASCII whatever the device language.
        intent.putExtra("fileName", "AUDIOS_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav");
        // Every occurrence of the prefix is removed; a URL without it reaches the service
        // unchanged.
        intent.putExtra("rawUrl", rawUrl.replace("http://files.example", ""));

        chatActivity.startService(intent);
    }

    /**
     * EventBus calls this for each posted Download; the fields are updated before the id check, so
     * they record events for any message, and the UI work is posted to the UI thread.
     */
    public void onEvent(final Download download) {
        if (!download.isError()) {
            eventSid = download.getMid();
            progress = download.getProgress();
            Timber.d(download.toString());
            // Progress -1 means the total is unknown yet, so the branch below shows an
            // indeterminate spinner instead.
            if (download.getProgress() != -1) {
                chatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (download.getMid().equals(holder.progressView.getTag())) {
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.progressView.setVisibility(View.VISIBLE);
                            // At 0 the ring keeps spinning; from 1 it stops and shows the
                            // percentage, and at 100 it is replaced by the icon.
                            if (download.getProgress() != 0) {
                                holder.progressView.stopSpinning();
                                holder.progressView.setValue(download.getProgress());
                            }
                            if (download.getProgress() == 100) {
                                holder.progressView.setVisibility(View.GONE);
                                holder.imgPlay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            } else {
                chatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (download.getMid().equals(holder.progressView.getTag())) {
                            holder.imgPlay.setVisibility(View.GONE);
                            holder.progressView.setVisibility(View.VISIBLE);
                            holder.progressView.spin();
                        }
                    }
                });
            }
        } else {
            // A failed download puts the icon back so the user can tap to retry.
            chatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (download.getMid().equals(holder.progressView.getTag())) {
                        holder.imgPlay.setVisibility(View.VISIBLE);
                        holder.progressView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Only a successful status changes the row; any other status just records the id in eventSid.
     */
    public void onEvent(final DowloadComplateListener listener) {
        Timber.d("listener = [" + listener.serviceMessageId + "]");
        Timber.d("getTag = [" + holder.progressView.getTag() + "]");
        eventSid = listener.serviceMessageId;
        switch (listener.getStatus()) {
            case DownloadManager.STATUS_SUCCESSFUL:
                chatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener.serviceMessageId.equals(holder.progressView.getTag())) {
                            holder.progressView.setVisibility(View.GONE);
                            // Only the image changes here; the icon becomes visible again through
                            // the Download event at 100 or the next bind.
                            holder.imgPlay.setImageResource(R.mipmap.play);
                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Persisting the flag makes the next bind show play, and makes
                                    // a tap play the file instead of downloading it again.
                                    realm.where(MessageModel.class).equalTo("serviceMessageId", listener.serviceMessageId)
                                            .findFirst().setDownloaded(true);
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * Replaces any existing shared player, stopping and releasing it first. On completion the
     * player is released and the field cleared, so the next tap builds a fresh player. A missing
     * or unplayable file only shows a toast.
     */
    private void playAudioFile(File f) {
        if (f.exists()) {
            try {
                if (BaseChatActivitiy.sMediaPlayer != null) {
                    BaseChatActivitiy.sMediaPlayer.stop();
                    BaseChatActivitiy.sMediaPlayer.release();
                }
                BaseChatActivitiy.sMediaPlayer = new MediaPlayer();
                // The path is recorded before the data source is set, so the click handler's
                // toggle check recognises this file as the one loaded.
                BaseChatActivitiy.sMediaPlayerPath = f.getAbsolutePath();
                BaseChatActivitiy.sMediaPlayer.setDataSource(f.getAbsolutePath());
                // prepare blocks until the file is ready, so start and getDuration below act on a
                // prepared player.
                BaseChatActivitiy.sMediaPlayer.prepare();
                BaseChatActivitiy.sMediaPlayer.start();
            } catch (Exception e) {
                Timber.d("ChatAdapter.AudioException =" + e.getMessage());
                // A file that cannot be played leaves no player behind.
                BaseChatActivitiy.sMediaPlayer.release();
                BaseChatActivitiy.sMediaPlayer = null;
                Toast.makeText(chatActivity, chatActivity.getString(R.string.media_not_found),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Seek bar range equals the duration in milliseconds, matching the positions the
            // update task writes.
            holder.seekAudio.setMax(BaseChatActivitiy.sMediaPlayer.getDuration());
            updateProgressBar();
            holder.imgPlay.setImageResource(R.mipmap.pause);
            BaseChatActivitiy.sMediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Finished playback resets the row to play at position zero; clearing
                            // the static field makes the next tap go through playAudioFile again.
                            holder.imgPlay.setImageResource(R.mipmap.play);
                            holder.seekAudio.setProgress(0);
                            mediaPlayer.release();
                            BaseChatActivitiy.sMediaPlayer = null;
                        }
                    });

        } else {
            Toast.makeText(chatActivity, chatActivity.getString(R.string.media_not_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Start updating the seek bar position
     */
    public void updateProgressBar() {
        // The first update runs 100 ms later, after which the task reposts itself until the player
        // is gone.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


}
