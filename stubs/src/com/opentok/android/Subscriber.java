// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.Subscriber), written from the app's
// call screens.
package com.opentok.android;

import android.content.Context;

/**
 * A subscriber that shows the stream in a view of its own.
 */
public class Subscriber extends SubscriberKit {

    public static class Builder {
        private final Context mContext;
        private final Stream mStream;

        public Builder(Context context, Stream stream) {
            mContext = context;
            mStream = stream;
        }

        public Subscriber build() {
            return new Subscriber(mContext, mStream);
        }
    }

    private Subscriber(Context context, Stream stream) {
        super(context, stream);
    }
}
