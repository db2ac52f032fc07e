/*
 * Shows an incoming video message in the chat list as a square rounded thumbnail with an optional
 * caption, a time label and a download or play button, and tracks the video's download with a
 * circular progress view. injectOnBind fills the views, tags the progress view with the message's
 * service id and wires clicks that either open the local file in the preview activity or start
 * DownloadService. Progress arrives as three EventBus event types, and each handler changes the
 * views only when the event's id equals that tag. The id and value of the most recent event are
 * kept in fields so a later bind can restore the progress state.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.download.DowloadComplateListener;
import com.galveto.lgbtmessenger.download.DowloadListener;
import com.galveto.lgbtmessenger.download.Download;
import com.galveto.lgbtmessenger.download.DownloadService;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.github.memfis19.annca.internal.ui.preview.PreviewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class VideoIncomeHolder extends GenericViewHolder {

    /**
     * The holder passed to the last injectOnBind call; the event handlers and helpers work through
     * it, so an event delivered before the first bind finds it null.
     */
    private VideoIncomeHolder holder;
    /**
     * Id of the last download event this instance received, or empty when none has arrived;
     * injectOnBind tests it against the tag.
     */
    private String eventTid = "";
    /**
     * Percentage from that same event, with -1 meaning the size is not yet known.
     */
    private int progress;

    GenericViewHolder.LongClickListener longClickListener;

    private ImageView imgMessage;
    private CircleProgressView progressView;
    private ImageView imgDownload;
    private HelveticaTextView txtTime;
    private HelveticaTextView txtCaption;

    public VideoIncomeHolder(ChatActivity activity, View view, GenericViewHolder.LongClickListener longClickListener) {
        super(view);
        chatActivity = activity;
        this.longClickListener = longClickListener;
        imgMessage = view.findViewById(R.id.imgMessage);
        progressView = view.findViewById(R.id.circleView);
        imgDownload = view.findViewById(R.id.imgDownlad);
        txtTime = view.findViewById(R.id.txtTime);
        txtCaption = view.findViewById(R.id.txtCaption);
        // Every registered holder receives every download event, so each handler compares the
        // event's id with the progress view's tag before touching the views. The adapter
        // unregisters the holder when it recycles it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void injectOnBind(GenericViewHolder holderModel, final MessageModel messageModel) {
        holder = (VideoIncomeHolder) holderModel;
        // A holder the adapter recycled left the bus, so it registers again when bound anew.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // getDate must hold a numeric string of a long, or Long.parseLong throws
        // NumberFormatException here.
        holder.txtTime.setText(AndroidUtil.getHourAndMinute(Long.parseLong(messageModel.getDate())));

        showImageMessage(messageModel.getThumbnailUrl());
        // This tag is the key every onEvent handler matches against, so a recycled view rebound to
        // another message ignores events for the one it showed before.
        holder.progressView.setTag(messageModel.getServiceMessageId());
        // The button shows a play icon once the file is local and a download icon otherwise; the
        // same flag picks the click action below.
        holder.imgDownload.setImageResource(messageModel.isDownloaded() ? R.mipmap.playcircle : R.mipmap.download);

        if (!TextUtils.isEmpty(messageModel.getMessage())) {
            holder.txtCaption.setText(messageModel.getMessage());
            holder.txtCaption.setVisibility(View.VISIBLE);
        } else {
            holder.txtCaption.setVisibility(View.GONE);
        }


        holder.imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the thumbnail do nothing until the video has been downloaded.
                if (messageModel.isDownloaded()) {
                    openVideoPlayerActivity(new File(messageModel.getLocalPath()));
                }
            }
        });

        imgMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onClickItem(itemView, getAdapterPosition());
                return true;
            }
        });


        // Built anew on each bind so it captures the current message; granting permission starts
        // the download without first spinning the progress view.
        final PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                startDownload(messageModel.getServiceMessageId(), messageModel.getRawUrl());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };
        holder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageModel.isDownloaded()) {
                    openVideoPlayerActivity(new File(messageModel.getLocalPath()));
                } else {
                    // On Android 6.0 and later the storage permissions are requested at runtime,
                    // and the download starts only from the listener's onPermissionGranted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission(permissionlistener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    // Spinning shows an indeterminate wheel until the first event with a real
                    // percentage stops it.
                    holder.progressView.spin();
                    startDownload(messageModel.getServiceMessageId(), messageModel.getRawUrl());
                }
            }
        });
        // Restores state after a rebind: with no event yet the progress view is hidden; with one
        // matching this message's tag, the view animates up to the stored value, for example from
        // 20 to 40, but never backwards, and at 100 it gives way to the button again.
        if (eventTid.isEmpty()) {
            holder.progressView.setVisibility(View.GONE);
        } else {
            if (eventTid.equals(progressView.getTag())) {
                holder.imgDownload.setVisibility(View.GONE);

                holder.progressView.setVisibility(View.VISIBLE);
                if (holder.progressView.getCurrentValue() < progress) {
                    holder.progressView.setValueAnimated(progress);
                }
                if (holder.progress == 100) {
                    holder.progressView.setVisibility(View.GONE);
                    holder.imgDownload.setVisibility(View.VISIBLE);
                }
            } else {
                holder.imgDownload.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
            }
        }
    }

    private void startDownload(String mid, String rawUrl) {
        Intent intent = new Intent(chatActivity, DownloadService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("fileDir", "/Videos/");
        // The timestamp pattern has second resolution, and Locale.US keeps its digits ASCII
        // whatever the device language.
        intent.putExtra("fileName", "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        // Strip the host so only the path is passed to the service
        rawUrl = rawUrl.replace("http://media.example", "");
        intent.putExtra("rawUrl", rawUrl);
        chatActivity.startService(intent);
    }


    /**
     * greenrobot EventBus calls onEvent methods on the posting thread, so each branch hands view
     * changes to the UI thread. A progress of -1 restarts the spinner, 0 shows the view while it
     * keeps spinning, and 100 or more swaps back to the button; an error event restores the button
     * and leaves the stored id and progress untouched.
     */
    public void onEvent(final Download download) {
        if (!download.isError()) {
            eventTid = download.getMid();
            progress = download.getProgress();
            Timber.d(download.toString());
            if (download.getProgress() != -1) {
                chatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (download.getMid().equals(holder.progressView.getTag())) {
                            holder.imgDownload.setVisibility(View.GONE);

                            holder.progressView.setVisibility(View.VISIBLE);
                            if (download.getProgress() != 0) {
                                holder.progressView.stopSpinning();
                                holder.progressView.setValue(download.getProgress());
                            }
                            if (download.getProgress() >= 100) {
                                holder.progressView.setVisibility(View.GONE);
                                holder.imgDownload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            } else {
                chatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (download.getMid().equals(holder.progressView.getTag())) {
                            holder.imgDownload.setVisibility(View.GONE);
                            holder.progressView.setVisibility(View.VISIBLE);
                            holder.progressView.spin();
                        }
                    }
                });
            }
        } else {
            chatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (download.getMid().equals(holder.progressView.getTag())) {
                        holder.imgDownload.setVisibility(View.VISIBLE);
                        holder.progressView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Stores the id and progress for the next bind and shows the value on a tag match; a progress
     * of -1 is stored but changes no view. The listener set here only logs each value.
     */
    public void onEvent(final DowloadListener event) {
        eventTid = event.sid;
        progress = event.progress;

        Timber.d("event.tid = [" + event.sid + "]---event.progress = [" + event.progress + "]");
        if (event.progress != -1) {
            chatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event.sid.equals(holder.progressView.getTag())) {
                        holder.imgDownload.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressView.setValue(event.progress);
                        holder.progressView.setOnProgressChangedListener(new CircleProgressView.OnProgressChangedListener() {
                            @Override
                            public void onProgressChanged(float value) {
                                Timber.d("value = [" + value + "]");
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Only DownloadManager.STATUS_SUCCESSFUL is handled, and it just hides the progress view for
     * the matching message; every other status is ignored.
     */
    public void onEvent(final DowloadComplateListener listener) {
        Timber.d("listener = [" + listener.serviceMessageId + "]");
        Timber.d("getTag = [" + holder.progressView.getTag() + "]");
        switch (listener.getStatus()) {
            case DownloadManager.STATUS_SUCCESSFUL:
                chatActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener.serviceMessageId.equals(holder.progressView.getTag())) {
                            holder.progressView.setVisibility(View.GONE);
                        }
                    }
                });
                break;
        }
    }

    private void showImageMessage(String bitmapUrl) {
        // The thumbnail is resized to a square of 200dp on each side.
        float pixels = AndroidUtil.convertDpToPixel(200f, chatActivity);
        int minSize = Math.round(pixels);

        Picasso.with(chatActivity).load(bitmapUrl).resize(minSize, minSize).transform(new RoundedCornersTransform()).into(holder.imgMessage);
        // Fixing the width and height to that size keeps the row's dimensions the same before and
        // after Picasso delivers the image.
        holder.imgMessage.getLayoutParams().height = minSize;
        holder.imgMessage.getLayoutParams().width = minSize;
    }

    private void openVideoPlayerActivity(File file) {
        // The stored local path may no longer point to a file, in which case a toast appears
        // instead of the preview.
        if (file.exists()) {

            Intent intent = PreviewActivity.newIntent(
                    chatActivity,
                    104,
                    file.getAbsolutePath());
            chatActivity.startActivity(intent);

        } else {
            Toast.makeText(chatActivity, chatActivity.getString(R.string.media_not_found), Toast.LENGTH_SHORT).show();
        }

    }
}
