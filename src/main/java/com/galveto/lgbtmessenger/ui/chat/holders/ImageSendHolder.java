/*
 * Shows a sent image message and tracks its upload. Binding sets a status icon from the message
 * state, the time, the caption, and the image, taken from the local file when it exists or else
 * from the stored thumbnail bytes. Upload progress arrives as MyMessageEvent on the EventBus.
 * onEvent stores the latest transaction id and progress and updates the circle only when that id
 * matches the tag injectOnBind set. When progress reaches 100, it writes the Sent state into the
 * Realm MessageModel with that transaction id. Both methods use this instance's own views
 * directly.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.rest.chat_file_upload.MyMessageEvent;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.media.ImagePreviewActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.ConvertByte;
import com.galveto.lgbtmessenger.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageSendHolder extends GenericViewHolder {


    private ImageView imgMessage;
    private HelveticaTextView txtTime;
    private ImageView imgMessageStatus;
    private CircleProgressView circleProgressView;
    private HelveticaTextView txtCaption;
    private LongClickListener longClickListener;
    /**
     * Progress and transaction id of the last upload event received; an empty eventTid means none
     * has arrived yet.
     */
    private float progress;
    private String eventTid = "";


    public ImageSendHolder(ChatActivity chatActivity, View itemView, LongClickListener longClickListener) {
        super(itemView);
        this.chatActivity = chatActivity;
        this.longClickListener = longClickListener;

        // Every instance is registered until the adapter recycles it, so each receives every upload
        // event and uses the progress view's tag to pick out its own.
        EventBus.getDefault().register(this);


        imgMessage = itemView.findViewById(R.id.imgMessage);
        txtTime = itemView.findViewById(R.id.txtTime);
        imgMessageStatus = itemView.findViewById(R.id.imgMessageStatus);
        circleProgressView = itemView.findViewById(R.id.circleView);
        txtCaption = itemView.findViewById(R.id.txtCaption);
    }


    @Override
    public void injectOnBind(final GenericViewHolder genericHolder, MessageModel messageModel) {
        // A holder the adapter recycled left the bus, so it registers again when bound anew.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);


        // Each known state maps to its own icon; any other state leaves the icon as it was.
        if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Waiting.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.stopwatch);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Sent.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_server);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Delivered.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_target);
        } else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Read.getValue())) {
            imgMessageStatus.setImageResource(R.mipmap.message_got_read_receipt_from_target);
        }

        String time = AndroidUtil.getMyDate(Long.parseLong(messageModel.getDate()));
        txtTime.setText(time);


        if (!TextUtils.isEmpty(messageModel.getMessage())) {
            txtCaption.setText(messageModel.getMessage());
            txtCaption.setVisibility(View.VISIBLE);
        } else {
            txtCaption.setVisibility(View.GONE);
        }


        showImageMessage(messageModel);
        // Events carry a numeric tid, so the tag holds its string form; both sides compare with
        // String.valueOf values.
        circleProgressView.setTag(String.valueOf(messageModel.getTransactionId()));


        // INVISIBLE is used here rather than GONE so the circle keeps its place in the layout.
        // Otherwise this follows the same restore rule as the received holder.
        if (eventTid.isEmpty()) {
            circleProgressView.setVisibility(View.INVISIBLE);
        } else if (eventTid.equals(circleProgressView.getTag())) {
            circleProgressView.setVisibility(View.VISIBLE);

            if (circleProgressView.getCurrentValue() < progress) {
                circleProgressView.setValueAnimated(progress);
            }

            if (progress == 100) {
                circleProgressView.setVisibility(View.INVISIBLE);
            }
        } else {
            circleProgressView.setVisibility(View.INVISIBLE);
        }


        // The raw URL is passed as the preview's file even when showImageMessage found no file at
        // that path.
        imgMessage.setOnClickListener((v) ->
                openImagePreview(messageModel.getRawUrl()));

        imgMessage.setOnLongClickListener(v -> {
            longClickListener.onClickItem(itemView, getAdapterPosition());
            return true;
        });

    }

    /**
     * Fields are updated for every event, whichever row it belongs to. The view work runs on the
     * UI thread.
     */
    public void onEvent(MyMessageEvent event) {
        eventTid = String.valueOf(event.tid);
        progress = event.progress;

        chatActivity.runOnUiThread(() -> {
            if (String.valueOf(event.tid).equals(circleProgressView.getTag())) {
                circleProgressView.setVisibility(View.VISIBLE);
                circleProgressView.setValue(event.progress);

                // Upload finished: mark the stored message as sent
                if (event.progress >= 100) {
                    circleProgressView.setVisibility(View.GONE);
                    // The Realm query matches on the numeric tid, the same value whose string form
                    // is the row's tag.
                    Realm.getDefaultInstance().executeTransaction(realm -> {
                        MessageModel messageModel = realm.where(MessageModel.class)
                                .equalTo("transactionId", event.tid).findFirst();
                        messageModel.setMessageState(SocketFields.SocketMessageState.Sent.getValue());

                    });

                }
            } else {
                // Rows for other transactions hide their circle but keep its space.
                circleProgressView.setVisibility(View.INVISIBLE);
            }

        });


    }


    private void showImageMessage(MessageModel messageModel) {


        float pixels = AndroidUtil.convertDpToPixel(200, chatActivity);
        // Example: if 200dp converts to 400px, the fallback thumbnail is decoded at 400 pixels
        // square, the size of the view.
        int px = Math.round(pixels);
        // getRawUrl is treated as a local file path here; its existence decides between Glide and
        // the thumbnail fallback.
        File file = new File(messageModel.getRawUrl());

        if (file.exists()) {
            // Glide center-crops the file and then rounds the corners with radius 15 and no
            // margin.
            Glide.with(chatActivity).load(file)
                    .bitmapTransform(new CenterCrop(chatActivity), new RoundedCornersTransformation(chatActivity, 15, 0))
                    .crossFade()
                    .into(imgMessage);
            imgMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);


        } else {
            // No local file: fall back to the stored thumbnail bytes
            Picasso.with(chatActivity).load(ConvertByte.byteToImageFile(chatActivity, messageModel.getThumbnail())).resize(px, px).centerCrop()
                    .transform(new RoundedCornersTransform()).into(imgMessage);
        }
        imgMessage.getLayoutParams().height = px;
        imgMessage.getLayoutParams().width = px;

        // The caption gets the image's width, so it wraps under the picture instead of widening
        // the bubble.
        txtCaption.getLayoutParams().width = px;
    }


    /**
     * Sends the path under "image_byte_array" with is_send set to true, the same extras the
     * received holder uses.
     */
    private void openImagePreview(String orhinalFile) {
        Intent in = new Intent(chatActivity, ImagePreviewActivity.class);
        in.putExtra("image_byte_array", orhinalFile);
        in.putExtra("is_send", true);
        chatActivity.startActivity(in);
    }


}
