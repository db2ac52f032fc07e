/*
 * Base for chat row holders: it looks up the date header view, leaves per-message binding to
 * injectOnBind in each subclass, and offers a helper that asks for runtime permissions through
 * TedPermission. Subclasses must set chatActivity before binding or checking permissions, since
 * the helper builds its dialog and strings from it.
 */
package com.galveto.lgbtmessenger.ui.chat.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

public abstract class GenericViewHolder extends RecyclerView.ViewHolder {

    public interface LongClickListener {
        void onClickItem (View view, int pos);
    }

    public HelveticaTextView txtDate;
    public ChatActivity chatActivity;

    public GenericViewHolder(View itemView) {
        super(itemView);
        // If a row layout has no view with this id, findViewById returns null and txtDate stays
        // null.
        txtDate = itemView.findViewById(R.id.txtDateHeader);
    }

    public abstract void injectOnBind(GenericViewHolder holder, MessageModel messageModel);

    /**
     * The outcome goes to permissionListener; on denial the library shows the error text with
     * close and settings buttons, all read from chatActivity's resources.
     */
    protected void checkPermission(PermissionListener permissionListener, String... perssions) {
        new TedPermission(chatActivity)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(chatActivity.getString(R.string.error_permission))
                .setDeniedCloseButtonText(chatActivity.getString(R.string.close))
                .setGotoSettingButtonText(chatActivity.getString(R.string.settings))
                .setPermissions(perssions)
                .check();
    }

}
