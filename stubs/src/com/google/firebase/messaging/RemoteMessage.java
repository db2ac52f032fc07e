// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage), written from
// the app's push service.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message and its data key/value pairs.
 */
public class RemoteMessage {

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
