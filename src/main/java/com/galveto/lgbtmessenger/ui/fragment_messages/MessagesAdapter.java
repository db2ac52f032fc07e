/*
 * Fills each row_message row from a SessionModel for the name and picture, and from the map of
 * last messages, keyed by session id, for the preview text and time. MessagesFragment builds that
 * map together with the list, so every listed session has an entry.
 */
package com.galveto.lgbtmessenger.ui.fragment_messages;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.ui.zcustom.CircleImageView;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds each conversation row from row_message: the other user, the last message and its time.
 */
public class MessagesAdapter extends BaseQuickAdapter<SessionModel, BaseViewHolder> {
    private Context mContext;
    /**
     * Keyed by session id; an entry for every session in the data is required, because convert
     * reads it without a null check.
     */
    private HashMap<String, MessageModel> mLastMessages;

    public MessagesAdapter(Context context, ArrayList<SessionModel> data, HashMap<String, MessageModel> lastMessages) {
        super(R.layout.row_message, data);
        mContext = context;
        mLastMessages = lastMessages;
    }

    @Override
    protected void convert(BaseViewHolder helper, SessionModel item) {
        CircleImageView imgProfile = helper.getView(R.id.imgProfile);
        HelveticaTextView txtUserName = helper.getView(R.id.txtUserName);
        HelveticaTextView txtLastMessage = helper.getView(R.id.txtLastMessage);
        HelveticaTextView txtTime = helper.getView(R.id.txtTime);
        // Matched by getSessionId on the session, while the fragment fills the map from
        // MessageModel.getSessionID.
        MessageModel lastMessage = mLastMessages.get(item.getSessionId());

        txtUserName.setText(item.getNickName());
        // An empty or null URL shows the placeholder directly; a load that fails also falls back
        // to it.
        if (item.getProfileImage() != null && !item.getProfileImage().isEmpty()) {
            Picasso.with(mContext).load(item.getProfileImage()).error(R.mipmap.profile_dummy).into(imgProfile);
        } else {
            imgProfile.setImageResource(R.mipmap.profile_dummy);
        }
        txtLastMessage.setText(getMessageText(lastMessage));
        // The date is parsed as a decimal string; a non-numeric value throws
        // NumberFormatException.
        txtTime.setText(AndroidUtil.getHourAndMinute(Long.parseLong(lastMessage.getDate())));
    }

    /**
     * Text messages show their text; media rows show the same labels as the notifications.
     */
    private String getMessageText(MessageModel messageModel) {
        String contentType = messageModel.getContentType();
        // A revoked message shows its stored text whatever its content type.
        if (messageModel.isRevoked() || SocketFields.ContentTypes.Message.getValue().equals(contentType)) {
            return messageModel.getMessage();
        } else if (SocketFields.ContentTypes.Image.getValue().equals(contentType)) {
            return mContext.getString(R.string.clear_notification_image);
        } else if (SocketFields.ContentTypes.Audio.getValue().equals(contentType)) {
            return mContext.getString(R.string.clear_notification_audio);
        } else if (SocketFields.ContentTypes.Video.getValue().equals(contentType)) {
            return mContext.getString(R.string.clear_notification_video);
        } else if (SocketFields.ContentTypes.Location.getValue().equals(contentType)) {
            return mContext.getString(R.string.clear_notification_location);
        }
        // Any unknown content type also falls back to the raw message text.
        return messageModel.getMessage();
    }
}
