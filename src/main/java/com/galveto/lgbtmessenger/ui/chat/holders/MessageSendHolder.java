/*
 * Shows a sent text message with its date from AndroidUtil.getMyDate and a status icon chosen from
 * the message's delivery state. Its three views are public fields, looked up once when the holder
 * is created.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.view.View;
import android.widget.ImageView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;

public class MessageSendHolder extends GenericViewHolder {

    public HelveticaTextView txtMessage;
    public HelveticaTextView txtTime;
    public ImageView imgMessageStatus;

    public MessageSendHolder(View itemView) {
        super(itemView);
        txtMessage = itemView.findViewById(R.id.txtMessage);
        txtTime = itemView.findViewById(R.id.txtTime);
        imgMessageStatus = itemView.findViewById(R.id.imgMessageStatus);
    }

    @Override
    public void injectOnBind(GenericViewHolder genericHolder, MessageModel messageModel) {
        txtMessage.setText(messageModel.getMessage());
        // getDate() must hold an integer in text form, or Long.parseLong throws before the time or
        // status icon is set.
        String time = AndroidUtil.getMyDate(Long.parseLong(messageModel.getDate()));
        txtTime.setText(time);
        // The four checks run in the order Waiting, Sent, Delivered, Read. An unknown state
        // matches none, so the icon stays as set by the row this reused view showed last.
        if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Waiting.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.stopwatch);
        else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Sent.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_server);
        else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Delivered.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.message_got_receipt_from_target);
        else if (messageModel.getMessageState().equals(SocketFields.SocketMessageState.Read.getValue()))
            imgMessageStatus.setImageResource(R.mipmap.message_got_read_receipt_from_target);
    }
}
