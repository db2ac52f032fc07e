/*
 * Shows a received text message and its time from AndroidUtil.getHourAndMinute, using two text
 * views looked up once in the constructor.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.view.View;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;

public class MessageIncomeHolder extends GenericViewHolder {

    HelveticaTextView txtMessage;

    HelveticaTextView txtTime;

    public MessageIncomeHolder(View itemView) {
        super(itemView);
        txtMessage = itemView.findViewById(R.id.txtMessage);
        txtTime = itemView.findViewById(R.id.txtTime);
    }

    @Override
    public void injectOnBind(GenericViewHolder genericHolder, MessageModel messageModel) {
        txtMessage.setText(messageModel.getMessage());
        // Long.parseLong throws NumberFormatException if getDate() is not an integer string.
        txtTime.setText(AndroidUtil.getHourAndMinute(Long.parseLong(messageModel.getDate())));
    }
}
