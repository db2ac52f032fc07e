/*
 * Binds an outgoing location message to a chat row. It first sets a delivery-status icon from the
 * message state, then shows the sent date and a square, rounded static map thumbnail built from
 * the message text, which holds the coordinates as "lat,lng". Tapping the thumbnail opens
 * MapsActivity on the split coordinates with map_show_button set to false. A long press forwards
 * the row and its adapter position to the LongClickListener passed in.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.media.MapsActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

public class LocationSendHolder extends GenericViewHolder {

    LongClickListener longClickListener;
    private ImageView imgMessage;
    private HelveticaTextView txtTime;
    private ImageView imgMessageStatus;

    public LocationSendHolder(ChatActivity chatActivity, View itemView, LongClickListener longClickListener) {
        super(itemView);
        this.chatActivity = chatActivity;
        this.longClickListener = longClickListener;
        imgMessage = itemView.findViewById(R.id.imgMessage);
        txtTime = itemView.findViewById(R.id.txtTime);
        imgMessageStatus = itemView.findViewById(R.id.imgMessageStatus);
    }

    @Override
    public void injectOnBind(GenericViewHolder genericHolder, MessageModel messageModel) {
        // Each state string is compared with a SocketMessageState value in turn: Waiting shows the
        // stopwatch, Sent the server receipt, Delivered the target receipt and Read the read
        // receipt. A state matching none leaves whatever icon this reused view already had.
        if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Waiting.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.stopwatch);
        else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Sent.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_server);
        else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Delivered.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_target);
        else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Read.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.message_got_read_receipt_from_target);
        // Unlike the incoming holder, the time here comes from AndroidUtil.getMyDate rather than
        // getHourAndMinute.
        String time = AndroidUtil.getMyDate(Long.parseLong(messageModel.getDate()));
        txtTime.setText(time);
        showImageMessage(messageModel);
        imgMessage.setOnClickListener(view -> {
            Intent in = new Intent(chatActivity, MapsActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String[] data = messageModel.getMessage().split(",");
            in.putExtra("getLatitude", data[0]);
            in.putExtra("getLongitude", data[1]);
            in.putExtra("map_show_button", false);
            chatActivity.startActivity(in);
        });
        imgMessage.setOnLongClickListener(view -> {
            longClickListener.onClickItem(itemView, getAdapterPosition());
            return true;
        });
    }

    private void showImageMessage(MessageModel messageModel) {
        float pixels = AndroidUtil.convertDpToPixel(200, chatActivity);
        int px = Math.round(pixels);
        // The same message text is used as both the map centre and the blue marker position, so
        // the pin sits in the middle of the image at zoom 17.
        String staticMapUrl =
                "https://maps.googleapis.com/maps/api/staticmap?" +
                        "center=" +
                        messageModel.getMessage() +
                        "&zoom=17" +
                        "&size=600x400" +
                        "&maptype=roadmap" +
                        "&markers=color:blue%7Clabel:%7C" +
                        messageModel.getMessage();
        Picasso
                .with(chatActivity)
                .load(staticMapUrl)
                .resize(px, px)
                .centerCrop()
                .transform(new RoundedCornersTransform())
                .into(imgMessage);
        imgMessage.getLayoutParams().height = px;
        imgMessage.getLayoutParams().width = px;
    }
}
