/*
 * Shows a received image message in a chat list and downloads its full file on request. Binding
 * loads the thumbnail into a fixed square, shows the time and caption, and wires taps: the
 * download icon starts a DownloadService, and the image opens a preview once the message is marked
 * downloaded. Progress comes back as Download events on the EventBus. onEvent stores the latest id
 * and progress in fields and updates the circle on the UI thread only when the event's id matches
 * the id set as that view's tag. injectOnBind reads the same fields, so a rebound row can restore
 * the progress last seen.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.download.Download;
import com.galveto.lgbtmessenger.download.DownloadService;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.media.ImagePreviewActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

public class ImageIncomeHolder extends GenericViewHolder {
    private ImageView imgMessage;
    private CircleProgressView progressView;
    private ImageView imgDownload;
    private TextView txtTime;
    private HelveticaTextView txtCaption;
    LongClickListener longClickListener;
    /**
     * Set from the holder passed to injectOnBind; onEvent and showImageMessage reach every view
     * through it, so injectOnBind must run before either of them.
     */
    private ImageIncomeHolder holder;
    /**
     * Message id of the last successful Download event this instance received; it stays empty
     * until one arrives, and injectOnBind then treats no download as running.
     */
    private String eventTid = "";
    private float progress;
    /**
     * Message ids whose download reached 100, filled in by onEvent; each holder keeps its own map,
     * so it only knows the downloads it saw itself.
     */
    private HashMap<String, Boolean> progressStatus = new HashMap<>();


    public ImageIncomeHolder(ChatActivity chatActivity, View itemView, LongClickListener longClickListener) {
        super(itemView);
        this.longClickListener = longClickListener;
        imgMessage = itemView.findViewById(R.id.imgMessage);
        progressView = itemView.findViewById(R.id.circleView);
        imgDownload = itemView.findViewById(R.id.imgDownlad);
        txtTime = itemView.findViewById(R.id.txtTime);

        txtCaption = itemView.findViewById(R.id.txtCaption);
        this.chatActivity = chatActivity;
        // Every holder instance is registered until the adapter recycles it, so each receives every
        // Download event and filters it by the progress view's tag.
        EventBus.getDefault().register(this);
    }

    @Override
    public void injectOnBind(final GenericViewHolder genericHolder, final MessageModel messageModel) {
        holder = (ImageIncomeHolder) genericHolder;
        // A holder the adapter recycled left the bus, so it registers again when bound anew.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // The date is stored as a numeric string; Long.parseLong throws NumberFormatException if
        // it is anything else.
        holder.txtTime.setText(AndroidUtil.getHourAndMinute(Long.parseLong(messageModel.getDate())));
        showImageMessage(messageModel.getThumbnailUrl());

        // Rows are recycled for other messages, so every later check compares an event's or
        // field's id against this tag to learn whether it belongs to the message bound right now.
        holder.progressView.setTag(messageModel.getServiceMessageId());
        holder.imgDownload.setVisibility(messageModel.isDownloaded() ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(messageModel.getMessage())) {
            holder.txtCaption.setText(messageModel.getMessage());
            holder.txtCaption.setVisibility(View.VISIBLE);
        } else {
            holder.txtCaption.setVisibility(View.GONE);
        }


        // Before the download completes, a tap on the image does nothing.
        holder.imgMessage.setOnClickListener((v) -> {
            if (messageModel.isDownloaded()) {
                openImagePreview(messageModel.getLocalPath());
            }
        });

        imgMessage.setOnLongClickListener(v -> {
            longClickListener.onClickItem(itemView, getAdapterPosition());
            return true;
        });

        // Once permission is granted the download starts; a denial does nothing, so the download
        // icon stays visible.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                startDownload(messageModel.getServiceMessageId(), messageModel.getRawUrl());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }
        };

        holder.imgDownload.setOnClickListener(v -> {
            // On API 23 and later the storage permissions are requested at runtime and the
            // download starts from onPermissionGranted, without the spin the older branch shows
            // first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(permissionlistener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            } else {
                holder.progressView.spin();
                startDownload(messageModel.getServiceMessageId(), messageModel.getRawUrl());
            }
        });


        // Hide the progress of an image whose download has already finished
        if (progressStatus.containsKey(messageModel.getServiceMessageId())) {
            if (holder.progressView.getTag().equals(messageModel.getServiceMessageId())) {
                if (progressStatus.get(messageModel.getServiceMessageId())) {
                    holder.progressView.setVisibility(View.GONE);
                }
            }
        }


        // Example: if the last event stored id m1 with progress 40, a row rebound to m1 shows the
        // circle and animates it up to 40 when it stands lower, and a row bound to any other id
        // hides it.
        if (eventTid.isEmpty()) {
            holder.progressView.setVisibility(View.GONE);
        } else if (eventTid.equals(holder.progressView.getTag())) {
            holder.progressView.setVisibility(View.VISIBLE);

            if (holder.progressView.getCurrentValue() < progress) {
                holder.progressView.setValueAnimated(progress);
            }

            if (progress == 100) {
                holder.progressView.setVisibility(View.GONE);
            }
        } else {
            holder.progressView.setVisibility(View.GONE);
        }


    }

    /**
     * Hands the download to DownloadService through intent extras: the message id as "mid", an
     * Images folder, a file name built from the current time, and the raw URL with a fixed prefix
     * removed.
     */
    private void startDownload(String messageId, String RawUrl) {


        Intent mServiceIntent = new Intent(chatActivity, DownloadService.class);
        mServiceIntent.putExtra("mid", messageId);
        mServiceIntent.putExtra("fileDir", "/Images/");
        // The name is "IMAGES_" plus the time as yyyyMMdd_HHmmss, formatted with Locale.US so the
        // digits stay ASCII on every device locale.
        mServiceIntent.putExtra("fileName", "IMAGES_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png");
        mServiceIntent.putExtra("rawUrl", RawUrl.replace("http://media.example",""));
        chatActivity.startService(mServiceIntent);

    }

    /**
     * The fields are updated for every event, even when the id belongs to another row. The view
     * changes are posted with runOnUiThread because the event may be delivered off the main
     * thread.
     */
    public void onEvent(Download download) {

        if (!download.isError()) {
            eventTid = download.getMid();
            progress = download.getProgress();
            Timber.d(download.toString());
            // A progress of -1 means the size is not known yet, so the view just spins
            if (download.getProgress() != -1) {
                chatActivity.runOnUiThread(() -> {
                    if (download.getMid().equals(holder.progressView.getTag())) {
                        holder.imgDownload.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.VISIBLE);
                        // A progress of 0 keeps the indeterminate spin; any other value stops it
                        // and shows the exact number.
                        if (download.getProgress() != 0) {
                            holder.progressView.stopSpinning();
                            holder.progressView.setValue(download.getProgress());
                        }


                        // At 100 both the circle and the icon are hidden, and the id is recorded
                        // in progressStatus.
                        if (download.getProgress() == 100) {
                            holder.progressView.setVisibility(View.GONE);
                            holder.imgDownload.setVisibility(View.GONE);
                            progressStatus.put(download.getMid(), true);
                        }
                    }


                });
            } else {
                chatActivity.runOnUiThread(() -> {
                    if (download.getMid().equals(holder.progressView.getTag())) {
                        holder.imgDownload.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressView.spin();

                    }
                });
            }

        } else {

            // On error the icon comes back so the download can be started again; eventTid and
            // progress keep their earlier values.
            chatActivity.runOnUiThread(() -> {
                if (download.getMid().equals(holder.progressView.getTag())) {
                    holder.imgDownload.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);

                }
            });
        }


    }

    private void showImageMessage(String bitmapUrl) {
        // Example: on a screen where 200dp comes to 400px, Picasso decodes the thumbnail at
        // 400×400 and the view's layout is set to the same size, so every image row is square.
        float pixels = AndroidUtil.convertDpToPixel(200, chatActivity);
        int px = Math.round(pixels);

        Picasso.with(chatActivity)
                .load(bitmapUrl)
                .resize(px, px)
                .transform(new RoundedCornersTransform())
                .into(holder.imgMessage);
        holder.imgMessage.getLayoutParams().height = px;
        holder.imgMessage.getLayoutParams().width = px;

    }


    /**
     * The local path goes in the "image_byte_array" extra, with is_send set to true.
     */
    private void openImagePreview(String orhinalFile) {
        Intent in = new Intent(chatActivity, ImagePreviewActivity.class);
        in.putExtra("image_byte_array", orhinalFile);
        in.putExtra("is_send", true);
        chatActivity.startActivity(in);
    }
}
