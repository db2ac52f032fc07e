// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.SubscriberKit), written from the
// app's call screens. The view is a plain view.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives one stream. The video listener hears onVideoDataReceived once the first video arrives
 * (the publisher sends video and this subscriber takes it), then onVideoDisabled / onVideoEnabled
 * when the publisher turns its video off and on.
 */
public class SubscriberKit {

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriberKit);

        void onVideoDisabled(SubscriberKit subscriberKit, String reason);

        void onVideoEnabled(SubscriberKit subscriberKit, String reason);

        void onVideoDisableWarning(SubscriberKit subscriberKit);

        void onVideoDisableWarningLifted(SubscriberKit subscriberKit);
    }

    private final Stream mStream;
    private final View mView;
    private final Map<String, String> mStyles = new HashMap<>();
    private VideoListener mVideoListener;
    private boolean mSubscribeToVideo = true;
    private boolean mSubscribeToAudio = true;
    private boolean mVideoDataReceived;

    SubscriberKit(Context context, Stream stream) {
        mStream = stream;
        mView = new View(context);
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public boolean getSubscribeToVideo() {
        return mSubscribeToVideo;
    }

    public boolean getSubscribeToAudio() {
        return mSubscribeToAudio;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
        mSubscribeToAudio = subscribeToAudio;
    }

    public Stream getStream() {
        return mStream;
    }

    public View getView() {
        return mView;
    }

    public void setStyle(String key, String value) {
        mStyles.put(key, value);
    }

    /** Leaves the stream and lets go of the listener, which hears nothing afterwards. */
    public void destroy() {
        mStream.mSubscribers.remove(this);
        mVideoListener = null;
    }

    /** Called on subscribing and whenever the publisher turns its video off or on. */
    void videoChanged() {
        boolean video = mSubscribeToVideo && mStream.mPublisher.getPublishVideo();
        Session.post(() -> {
            if (mVideoListener == null) {
                return;
            }
            if (!video) {
                if (mVideoDataReceived) {
                    mVideoListener.onVideoDisabled(this, "publishVideo");
                }
            } else if (mVideoDataReceived) {
                mVideoListener.onVideoEnabled(this, "publishVideo");
            } else {
                mVideoDataReceived = true;
                mVideoListener.onVideoDataReceived(this);
            }
        });
    }
}
