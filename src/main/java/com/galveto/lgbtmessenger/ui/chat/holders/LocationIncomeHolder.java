/*
 * Binds an incoming location message to a chat row. The message text holds the coordinates as
 * "lat,lng"; it is shown as a rounded, square static map thumbnail loaded with Picasso, next to
 * the time text from AndroidUtil.getHourAndMinute. Tapping the thumbnail opens MapsActivity on the
 * split coordinates. A long press hands the row and its adapter position to the LongClickListener
 * given at construction. The chatActivity field set in the constructor serves as the image-loading
 * context and is also used to start the map screen.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.media.MapsActivity;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.RoundedCornersTransform;
import com.squareup.picasso.Picasso;

public class LocationIncomeHolder extends GenericViewHolder {

    LongClickListener longClickListener;
    private ImageView imgMessage;

    private TextView txtTime;

    public LocationIncomeHolder(ChatActivity chatActivity, View itemView, LongClickListener longClickListener) {
        super(itemView);
        this.chatActivity = chatActivity;
        this.longClickListener = longClickListener;
        txtTime = itemView.findViewById(R.id.txtTime);
        imgMessage = itemView.findViewById(R.id.imgMessage);
    }

    @Override
    public void injectOnBind(GenericViewHolder genericHolder, MessageModel messageModel) {
        // getDate() must hold an integer in text form, or Long.parseLong throws
        // NumberFormatException before the thumbnail or listeners are set up.
        txtTime.setText(AndroidUtil.getHourAndMinute(Long.parseLong(messageModel.getDate())));
        showImageMessage(messageModel);
        imgMessage.setOnClickListener(view -> {
            Intent in = new Intent(chatActivity, MapsActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For example, "41.0,29.0" splits into data[0] "41.0" and data[1] "29.0"; both go into
            // the intent as strings, not numbers.
            String[] data = messageModel.getMessage().split(",");
            in.putExtra("getLatitude", data[0]);
            in.putExtra("getLongitude", data[1]);
            in.putExtra("map_show_button", false);
            chatActivity.startActivity(in);
        });
        imgMessage.setOnLongClickListener(view -> {
            // getAdapterPosition() is read when the press happens, not at bind time, so the
            // listener gets the row's current position even after rows above it have been inserted
            // or removed.
            longClickListener.onClickItem(itemView, getAdapterPosition());
            return true;
        });
    }

    private void showImageMessage(MessageModel messageModel) {
        float pixels = AndroidUtil.convertDpToPixel(200, chatActivity);
        int px = Math.round(pixels);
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
