/*
 * An image button that shows a voice or video call icon matching a user's status, chosen by
 * setIcon from the call type and a numeric status string.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.galveto.lgbtmessenger.R;

public class ChatCallView extends ImageButton {

    Context mContext;

    public enum Type {voice,video}
    public ChatCallView(Context context) {
        super(context);
        mContext=context;
    }

    public ChatCallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public ChatCallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    // status: 0 = offline, 1 = online, 2 = busy
    public void setIcon(Type type,String status) {
        // The status arrives as text and is parsed here, so a null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException before any icon changes.
        int userStatus = Integer.parseInt(status);
        // A null type throws here, and any type other than video falls to the voice branch.
        if (type.equals(Type.video)) {
            switch (userStatus) {
                case 0:
                    setImageResource(R.mipmap.chat_video_close);
                    break;
                case 1:
                    setImageResource(R.mipmap.chat_video_open);
                    break;
                case 2:
                    setImageResource(R.mipmap.chat_video_busy);
                    break;
                // Unlisted numbers use the open icon, so status "3" shows chat_video_open, the
                // same icon as status 1.
                default:
                    setImageResource(R.mipmap.chat_video_open);
                    break;
            }
        } else {
            switch (userStatus) {
                case 0:
                    setImageResource(R.mipmap.chat_voice_close);
                    break;
                case 1:
                    setImageResource(R.mipmap.chat_voice_open);
                    break;
                case 2:
                    setImageResource(R.mipmap.chat_voice_busy);
                    break;
                // As in the video branch, an unknown status such as "-1" falls back to the open
                // voice icon.
                default:
                    setImageResource(R.mipmap.chat_voice_open);
                    break;
            }
        }
    }
}
