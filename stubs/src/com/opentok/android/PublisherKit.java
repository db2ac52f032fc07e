// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.PublisherKit), written from the
// app's call screens. There is no camera or microphone here; the view is a plain view.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The own camera and microphone as one stream. Turning the video off or on tells the subscribers
 * of the stream (onVideoDisabled / onVideoEnabled).
 */
public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisherKit, Stream stream);

        void onStreamDestroyed(PublisherKit publisherKit, Stream stream);

        void onError(PublisherKit publisherKit, OpentokError opentokError);
    }

    private final View mView;
    private final boolean mVideoTrack;
    private final Map<String, String> mStyles = new HashMap<>();
    private boolean mPublishVideo;
    private boolean mPublishAudio = true;
    PublisherListener mListener;
    /** The stream while published, else null. */
    Stream mStream;

    PublisherKit(Context context, boolean videoTrack) {
        mView = new View(context);
        mVideoTrack = videoTrack;
        mPublishVideo = videoTrack;
    }

    public void setPublisherListener(PublisherListener listener) {
        mListener = listener;
    }

    public void setStyle(String key, String value) {
        mStyles.put(key, value);
    }

    public View getView() {
        return mView;
    }

    public boolean getPublishVideo() {
        return mPublishVideo;
    }

    /** A publisher built without a video track has no video to turn on. */
    public void setPublishVideo(boolean publishVideo) {
        if (!mVideoTrack || mPublishVideo == publishVideo) {
            return;
        }
        mPublishVideo = publishVideo;
        if (mStream != null) {
            for (SubscriberKit subscriber : mStream.mSubscribers) {
                subscriber.videoChanged();
            }
        }
    }

    public boolean getPublishAudio() {
        return mPublishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        mPublishAudio = publishAudio;
    }

    /** Lets go of the listener, which hears nothing afterwards. */
    public void destroy() {
        mListener = null;
    }
}
