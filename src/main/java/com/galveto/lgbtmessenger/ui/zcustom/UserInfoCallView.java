/*
 * An image view that shows a voice or video call icon chosen by the call type and a user status
 * given as a numeric string.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galveto.lgbtmessenger.R;

public class UserInfoCallView extends ImageView {

    public enum Type {
        voice,
        video,
    }

    Context mContext;

    public UserInfoCallView(Context context) {
        super(context);
        mContext = context;
    }

    public UserInfoCallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserInfoCallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The status is parsed with Integer.parseInt, so a null or non-numeric string throws
     * NumberFormatException. The values 0, 1 and 2 pick the closed, open and busy icons, and any
     * other number falls back to the open one. Any type other than video uses the voice icons. For
     * example, setIcon(video, "2") shows profile_video_busy, and setIcon(voice, "7") shows
     * profile_voice_open.
     */
    public void setIcon(Type type, String status) {
        int userStatus = Integer.parseInt(status);
        if (type.equals(Type.video)) {
            switch (userStatus) {
                case 0: //offline
                    setImageResource(R.mipmap.profile_video_close);
                    break;
                case 1: //online
                    setImageResource(R.mipmap.profile_video_open);
                    break;
                case 2: //busy
                    setImageResource(R.mipmap.profile_video_busy);
                    break;
                default:
                    setImageResource(R.mipmap.profile_video_open);
                    break;
            }
        } else {
            switch (userStatus) {
                case 0: //offline
                    setImageResource(R.mipmap.profile_voice_close);
                    break;
                case 1: //online
                    setImageResource(R.mipmap.profile_voice_open);
                    break;
                case 2: //busy
                    setImageResource(R.mipmap.profile_voice_busy);
                    break;
                default:
                    setImageResource(R.mipmap.profile_voice_open);
                    break;
            }
        }
    }
}
