// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.Stream), written from the app's
// call screens.
package com.opentok.android;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One published stream. Every party of the session is handed this same object, so a stream
 * received and later dropped compares equal to itself.
 */
public class Stream {

    private final String mStreamId = UUID.randomUUID().toString();
    final PublisherKit mPublisher;
    /** Subscribers currently subscribed to this stream, in any party. */
    final List<SubscriberKit> mSubscribers = new ArrayList<>();

    Stream(PublisherKit publisher) {
        mPublisher = publisher;
    }

    public String getStreamId() {
        return mStreamId;
    }
}
