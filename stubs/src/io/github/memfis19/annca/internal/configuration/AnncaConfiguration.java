// Stand-in for Annca 0.3.x with the caption fork
// (io.github.memfis19.annca.internal.configuration.AnncaConfiguration), written from the app's chat
// screen.
package io.github.memfis19.annca.internal.configuration;

import android.app.Activity;

/**
 * What the camera is asked for: a photo, a video or either (media action), with a flash mode and a
 * quality. The stand-in camera has no flash and no sensor, so those two are only kept.
 */
public final class AnncaConfiguration {

    public static final int MEDIA_ACTION_PHOTO = 100;
    public static final int MEDIA_ACTION_VIDEO = 101;
    public static final int MEDIA_ACTION_UNSPECIFIED = 102;

    private final Activity mActivity;
    private final int mRequestCode;
    private int mMediaAction = MEDIA_ACTION_UNSPECIFIED;
    private int mFlashMode;
    private int mMediaQuality;

    private AnncaConfiguration(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getMediaAction() {
        return mMediaAction;
    }

    public static class Builder {
        private final AnncaConfiguration mConfiguration;

        public Builder(Activity activity, int requestCode) {
            mConfiguration = new AnncaConfiguration(activity, requestCode);
        }

        public Builder setMediaAction(int mediaAction) {
            mConfiguration.mMediaAction = mediaAction;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            mConfiguration.mFlashMode = flashMode;
            return this;
        }

        public Builder setMediaQuality(int mediaQuality) {
            mConfiguration.mMediaQuality = mediaQuality;
            return this;
        }

        public AnncaConfiguration build() {
            return mConfiguration;
        }
    }
}
