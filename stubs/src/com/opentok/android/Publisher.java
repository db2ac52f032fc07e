// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.Publisher), written from the app's
// call screens.
package com.opentok.android;

import android.content.Context;

/**
 * A publisher that uses the device camera: front camera first, cycleCamera switches.
 */
public class Publisher extends PublisherKit {

    public static class Builder {
        private final Context mContext;
        private boolean mVideoTrack = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder videoTrack(boolean videoTrack) {
            mVideoTrack = videoTrack;
            return this;
        }

        public Publisher build() {
            return new Publisher(mContext, mVideoTrack);
        }
    }

    private boolean mFrontCamera = true;

    private Publisher(Context context, boolean videoTrack) {
        super(context, videoTrack);
    }

    public void cycleCamera() {
        mFrontCamera = !mFrontCamera;
    }
}
