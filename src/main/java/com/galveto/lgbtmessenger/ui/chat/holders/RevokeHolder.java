/*
 * Renders a revoked message as the fixed TextData.REVOKE text; the bound MessageModel is not read,
 * so its content, date and state never reach this row.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.view.View;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

public class RevokeHolder extends GenericViewHolder {

	HelveticaTextView txtMessage;

	public RevokeHolder(View itemView) {
		super(itemView);
		txtMessage = itemView.findViewById(R.id.txtMessage);
	}

	@Override
	public void injectOnBind(GenericViewHolder genericHolder, MessageModel messageModel) {
		txtMessage.setText(TextData.REVOKE);
	}
}
