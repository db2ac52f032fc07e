/*
 * Drives the chat list as a RecyclerView adapter over a live Realm collection of messages. For
 * each row it picks a holder from the revoked flag, the content type and the direction, and shows
 * a date header when the row's formatted date differs from the row above. It keeps a
 * multi-selection in `status`, keyed by adapter position. A selection is toggled in clickEvent by
 * a long press, by a plain click once something is selected, or by a holder calling onClickItem.
 * Each toggle reports the position, the local id and whether the selection holds an incoming
 * message to the OnItemClickListener.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.ui.chat.holders.AudioIncomeHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.AudioSendHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.GenericViewHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.ImageIncomeHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.ImageSendHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.LocationIncomeHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.LocationSendHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.MessageIncomeHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.MessageSendHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.RevokeHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.VideoIncomeHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.VideoSendHolder;
import com.galveto.lgbtmessenger.ui.chat.holders.ViewTypes;
import com.galveto.lgbtmessenger.util.AndroidUtil;
import com.galveto.lgbtmessenger.util.OnItemClickListener;

import de.greenrobot.event.EventBus;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the LongClickListener handed to the image, video and location holders, so clicks
 * inside those rows reach the same selection logic.
 */
public class ChatAdapterMultiHolder extends RealmRecyclerViewAdapter<MessageModel, GenericViewHolder> implements GenericViewHolder.LongClickListener {
    /**
     * Maps adapter position to a selection flag. Entries are only ever put with true and removed
     * on deselect, so a key being present means "selected". An empty map means selection mode is
     * off. Keys are positions, not message ids, and nothing here moves them when the collection
     * changes.
     */
    public Map<Integer, Boolean> status = new HashMap<Integer, Boolean>();
    private ChatActivity chatActivity;
    private OnItemClickListener itemClickListener;
    /**
     * Set by clickEvent to tell the listener whether the latest toggle selected (true) or
     * deselected (false) its row.
     */
    boolean itemSelected;
    /**
     * Recomputed on each toggle: true when at least one currently selected message is incoming.
     */
    boolean hasImcomeMessage;

    /**
     * Passing true as the second argument makes RealmRecyclerViewAdapter listen to the collection
     * and refresh the list itself when messages change.
     */
    public ChatAdapterMultiHolder(ChatActivity chatActivity, @Nullable OrderedRealmCollection<MessageModel> data,  OnItemClickListener itemClickListener) {
        super(data, true);
        this.chatActivity = chatActivity;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null when viewType matches none of the branches, for example the 0 that
        // getItemViewType returns for an unrecognised content type.
        GenericViewHolder vh = null;
        if (viewType == ViewTypes.TYPE_REVOKED.getValue()) {
            vh = new RevokeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_revoke, parent, false));
        } else if (viewType == ViewTypes.TYPE_SEND_MESSAGE.getValue()) {
            vh = new MessageSendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_message_send, parent, false));
        } else if (viewType == ViewTypes.TYPE_INCOMMING_MESSAGE.getValue()) {
            vh = new MessageIncomeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_message_incoming, parent, false));
        } else if (viewType == ViewTypes.TYPE_SEND_IMAGE.getValue()) {
            // The image, video and location holders receive the activity and this adapter as their
            // click callback.
            vh = new ImageSendHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_image_send, parent, false), this);
        } else if (viewType == ViewTypes.TYPE_INCOMMING_IMAGE.getValue()) {
            vh = new ImageIncomeHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_image_incomming, parent, false), this);
        } else if (viewType == ViewTypes.TYPE_SEND_VIDEO.getValue()) {
            vh = new VideoSendHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_video_send, parent, false), this);
        } else if (viewType == ViewTypes.TYPE_INCOMMING_VIDEO.getValue()) {
            vh = new VideoIncomeHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_video_incomming, parent, false), this);
        } else if (viewType == ViewTypes.TYPE_SEND_AUDIO.getValue()) {
            // The audio holders receive the activity but no click callback, so selection in these
            // rows goes only through the row-level listeners set in onBindViewHolder.
            vh = new AudioSendHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_audio_send, parent, false));
        } else if (viewType == ViewTypes.TYPE_INCOMMING_AUDIO.getValue()) {
            vh = new AudioIncomeHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_audio_incomming_c, parent, false));
        } else if (viewType == ViewTypes.TYPE_SEND_LOCATION.getValue()) {
            vh = new LocationSendHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_location_send, parent, false), this);
        } else if (viewType == ViewTypes.TYPE_INCOMMING_LOCATION.getValue()) {
            vh = new LocationIncomeHolder(chatActivity, LayoutInflater.from(parent.getContext()).inflate(R.layout.z_chat_row_location_incomming, parent, false), this);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
            // Hidden first because holders are recycled; a view may still show a header from an
            // earlier row.
            holder.txtDate.setVisibility(View.GONE);
            String date = AndroidUtil.getFormattedDate(getItem(position).getDate());
            // The first row always shows its date.
            if (position == 0) {
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtDate.setText(date);
            } else {
                // The header appears only where the formatted text changes. If positions 3 and 4
                // format to the same string, 4 hides its header; if 5 formats differently, 5 shows
                // it.
                String previousDate = AndroidUtil.getFormattedDate(getItem(position - 1).getDate());
                if (!previousDate.equals(date)) {
                    holder.txtDate.setVisibility(View.VISIBLE);
                    holder.txtDate.setText(date);
                } else {
                    holder.txtDate.setVisibility(View.GONE);
                }
            }

            try {
                // Selected rows get the translucent main colour and all other rows get a
                // transparent background, which clears any tint left on a recycled view.
                if (status.containsKey(position)) {
                    if (status.get(position)) {
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(chatActivity, R.color.colorMainTrans));
                    }
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                // A long press always toggles selection. The position is captured at bind time.
                holder.itemView.setOnLongClickListener(view -> {
                            clickEvent(holder.itemView,position);
                            return true;
                        }
                );

                // A plain click toggles only while selection mode is active (status non-empty), so
                // the first item must be chosen with a long press.
                holder.itemView.setOnClickListener(view -> {
                    if (!status.isEmpty()) {
                        clickEvent(holder.itemView,position);
                    }
                });

                // Bound last, inside the try block. An exception from the holder is printed and
                // the row stays as far as it got.
                holder.injectOnBind(holder, getItem(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * A recycled holder leaves the EventBus, so the bus keeps no holder, nor the screen it draws
     * into, once it is out of use; the holder registers again when it is bound.
     */
    @Override
    public void onViewRecycled(GenericViewHolder holder) {
        super.onViewRecycled(holder);
        if (EventBus.getDefault().isRegistered(holder)) EventBus.getDefault().unregister(holder);
    }

    // Toggles the selection of a non-revoked item and notifies the listener.
    private void clickEvent(View view, int position) {
        // Revoked messages can never be selected, and the listener hears nothing about them.
        if(getItem(position).isRevoked()){
            return;
        }
        // Toggle: a selected position is removed and cleared, and an unselected one is added and
        // tinted.
        if (status.containsKey(position)) {
            if (status.get(position)) {
                view.setBackgroundColor(Color.TRANSPARENT);
                itemSelected = false;
                status.remove(position);
            }
        } else {
            status.put(position, true);
            view.setBackgroundColor(ContextCompat.getColor(chatActivity, R.color.colorMainTrans));
            itemSelected = true;
        }

        // Stops at the first incoming message, so the flag ends true when any selected message is
        // incoming. For example, {2: sent, 5: incoming} gives true in either iteration order. When
        // every selected message is sent, it ends false.
        for (Map.Entry<Integer, Boolean> entry : status.entrySet()) {
            MessageModel messageModel = getItem(entry.getKey());
            hasImcomeMessage = messageModel.getIsSend() == SocketFields.MessageType.Incoming.getValue();
            if (hasImcomeMessage) break;
        }

        // Reports the toggled position with its message's local id, plus the flag computed above.
        if (!itemSelected) {
            itemClickListener.onItemUnSelected(position, getData().get(position).getLocalId(), hasImcomeMessage);
        } else {
            itemClickListener.onItemSelected(position, getData().get(position).getLocalId(), hasImcomeMessage);
        }
    }

    /**
     * Revoked wins over content type. Otherwise the content-type string picks the media kind. Only
     * isSend equal to SentMessage gives the "send" layout; any other value gives the incoming one.
     * An unknown content type yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (getItem(position).isRevoked()) {
            type = ViewTypes.TYPE_REVOKED.getValue();
        } else if (getItem(position).getContentType().equals(SocketFields.ContentTypes.Message.getValue())) {
            type = getItem(position).getIsSend() == SocketFields.MessageType.SentMessage.getValue() ? ViewTypes.TYPE_SEND_MESSAGE.getValue() : ViewTypes.TYPE_INCOMMING_MESSAGE.getValue();
        } else if (getItem(position).getContentType().equals(SocketFields.ContentTypes.Image.getValue())) {
            type = getItem(position).getIsSend() == SocketFields.MessageType.SentMessage.getValue() ? ViewTypes.TYPE_SEND_IMAGE.getValue() : ViewTypes.TYPE_INCOMMING_IMAGE.getValue();
        } else if (getItem(position).getContentType().equals(SocketFields.ContentTypes.Video.getValue())) {
            type = getItem(position).getIsSend() == SocketFields.MessageType.SentMessage.getValue() ? ViewTypes.TYPE_SEND_VIDEO.getValue() : ViewTypes.TYPE_INCOMMING_VIDEO.getValue();
        } else if (getItem(position).getContentType().equals(SocketFields.ContentTypes.Audio.getValue())) {
            type = getItem(position).getIsSend() == SocketFields.MessageType.SentMessage.getValue() ? ViewTypes.TYPE_SEND_AUDIO.getValue() : ViewTypes.TYPE_INCOMMING_AUDIO.getValue();
        } else if (getItem(position).getContentType().equals(SocketFields.ContentTypes.Location.getValue())) {
            type = getItem(position).getIsSend() == SocketFields.MessageType.SentMessage.getValue() ? ViewTypes.TYPE_SEND_LOCATION.getValue() : ViewTypes.TYPE_INCOMMING_LOCATION.getValue();
        }
        return type;
    }

    /**
     * Clicks forwarded by holders take the same toggle path as long presses, including the revoked
     * check.
     */
    @Override
    public void onClickItem(View view, int pos) {
        clickEvent(view,pos);
    }
}
