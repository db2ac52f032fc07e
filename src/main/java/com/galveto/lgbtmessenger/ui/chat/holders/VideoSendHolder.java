/*
 * Binds an outgoing video message to its chat row, showing a delivery-state icon, a time, an
 * optional caption and a square rounded thumbnail, and taps open the local video file. The holder
 * subscribes to the default EventBus and keeps the last upload event's transaction id and progress
 * in fields. With these, onEvent updates the progress ring live and injectOnBind restores it when
 * the row is bound again. The circle view's tag holds the bound message's transaction id, and both
 * methods compare it with the event id so that only the matching row shows progress.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.rest.chat_file_upload.MyMessageEvent;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.ConvertByte;
import com.galveto.lgbtmessenger.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.github.memfis19.annca.internal.ui.preview.PreviewActivity;

import java.io.File;

import timber.log.Timber;

/**
 * Row for an outgoing video message. Every instance is registered on the EventBus until the
 * adapter recycles it, so each holder receives every upload progress event and filters by
 * transaction id.
 */
public class VideoSendHolder extends GenericViewHolder {

    GenericViewHolder.LongClickListener longClickListener;
    private CircleProgressView circleProgressView;
    private ImageView imgPlay;
    private ImageView imgMessage;
    private HelveticaTextView txtTime;
    private ImageView imgMessageStatus;
    /**
     * Progress of the most recent upload event from any transaction. onEvent writes it and
     * injectOnBind reads it when rebinding.
     */
    private float progress;

    /**
     * Transaction id of the most recent event, empty until the first one arrives. Each new event
     * overwrites it, so a rebind can restore progress only for the last transaction reported.
     */
    private String eventTid = "";
    private HelveticaTextView txtCaption;

    public VideoSendHolder(ChatActivity chatActivity, View itemView, LongClickListener longClickListener) {
        super(itemView);
        this.chatActivity = chatActivity;
        this.longClickListener = longClickListener;
        // Registering makes onEvent receive every MyMessageEvent posted to the default bus,
        // whichever row it concerns.
        EventBus.getDefault().register(this);
        imgPlay = itemView.findViewById(R.id.imgPlay);
        imgMessage = itemView.findViewById(R.id.imgMessage);
        txtTime = itemView.findViewById(R.id.txtTime);
        imgMessageStatus = itemView.findViewById(R.id.imgMessageStatus);
        circleProgressView = itemView.findViewById(R.id.circleView);
        txtCaption = itemView.findViewById(R.id.txtCaption);
    }

    @Override
    public void injectOnBind(GenericViewHolder genericHolder, MessageModel messageModel) {
        // A holder the adapter recycled left the bus, so it registers again when bound anew.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // A state that matches none of the four values leaves the icon unchanged, which on a
        // reused view is the previous message's icon.
        if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Waiting.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.stopwatch);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Sent.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_server);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Delivered.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_target);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Read.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_read_receipt_from_target);
        }
        // The date is stored as a string of a long value. A non-numeric string makes parseLong
        // throw NumberFormatException.
        String time = AndroidUtil.getMyDate(Long.parseLong(messageModel.getDate()));
        txtTime.setText(time);
        if (!TextUtils.isEmpty(messageModel.getMessage())) {
            txtCaption.setText(messageModel.getMessage());
            txtCaption.setVisibility(View.VISIBLE);
        } else {
            txtCaption.setVisibility(View.GONE);
        }
        showImageMessage(messageModel);
        // The tag links this view to upload progress events of the same transaction
        circleProgressView.setTag(messageModel.getTransactionId());

        // Example: after events for tid 42, a row tagged 42 with progress 60 and a ring at 40
        // shows the ring and animates it to 60, while a row tagged 43 hides it. At 99 or more the
        // ring is hidden because the upload counts as done.
        if (eventTid.isEmpty()) {
            circleProgressView.setVisibility(View.INVISIBLE);
        } else if (eventTid.equals(String.valueOf(circleProgressView.getTag()))) {
            circleProgressView.setVisibility(View.VISIBLE);
            // Animating only upward keeps the ring from sliding back when the stored progress is
            // lower than what it already shows.
            if (circleProgressView.getCurrentValue() < progress)
                circleProgressView.setValueAnimated(progress);
            if (progress >= 99)
                circleProgressView.setVisibility(View.INVISIBLE);
        } else {
            circleProgressView.setVisibility(View.INVISIBLE);

        }
        imgMessage.setOnClickListener(v -> openVideoPlayerActivity(new File(messageModel.getRawUrl())));
        imgMessage.setOnLongClickListener(v -> {
            longClickListener.onClickItem(itemView, getAdapterPosition());
            return true;
        });
        imgPlay.setOnClickListener(v -> openVideoPlayerActivity(new File(messageModel.getRawUrl())));
    }


    /**
     * EventBus calls methods named onEvent on the posting thread, so view changes are moved onto
     * the UI thread. The fields are set before that so a later bind sees them.
     */
    public void onEvent(MyMessageEvent event) {
        eventTid = String.valueOf(event.tid);
        progress = event.progress;
        Timber.d("event = [" + event.progress + "]");
        chatActivity.runOnUiThread(() -> {
            if (String.valueOf(event.tid).equals(String.valueOf(circleProgressView.getTag()))) {
                circleProgressView.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.GONE);
                circleProgressView.setValue(event.progress);
                // A value of 99 counts as finished, so the ring goes away and the play button
                // returns.
                if (event.progress >= 99) {
                    circleProgressView.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                }
            } else {
                circleProgressView.setVisibility(View.INVISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showImageMessage(MessageModel messageModel) {
        // 200 dp converted to pixels gives one square size for the thumbnail and the caption
        // width.
        float pixels = AndroidUtil.convertDpToPixel(200f, chatActivity);

        int px = Math.round(pixels);
        File file = new File(messageModel.getThumbnailUrl());
        // A thumbnail file on disk is preferred. Otherwise the message's stored thumbnail bytes
        // are turned into an image file through ConvertByte and loaded at the square size.
        if (file.exists())
            Picasso.with(chatActivity)
                    .load(Uri.fromFile(file))
                    .fit()
                    .centerCrop()
                    .transform(new RoundedCornersTransform())
                    .into(imgMessage);
        else {
            Picasso.with(chatActivity)
                    .load(ConvertByte.byteToImageFile(chatActivity, messageModel.getThumbnail()))
                    .resize(px, px)
                    .centerCrop()
                    .transform(new RoundedCornersTransform())
                    .into(imgMessage);
        }
        imgMessage.getLayoutParams().height = px;
        imgMessage.getLayoutParams().width = px;
        txtCaption.getLayoutParams().width = px;
    }

    private void openVideoPlayerActivity(File file) {
        if (file.exists()) {
            // The preview screen gets the video's absolute path. A missing file shows a short
            // toast instead.
            Intent intent = PreviewActivity.newIntent(chatActivity, 104, file.getAbsolutePath());
            chatActivity.startActivity(intent);
        } else
            Toast.makeText(chatActivity, chatActivity.getString(R.string.media_not_found), Toast.LENGTH_SHORT).show();
    }
}
