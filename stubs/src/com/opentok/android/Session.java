// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.Session), written from the app's
// call screens. There is no video service here: the parties in this process that connect to the
// same session id meet in a registry and see each other's streams.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A party of a session. connect joins the parties already connected under the same session id;
 * publish shows the stream to them (onStreamReceived), unpublish and disconnect take it away
 * (onStreamDropped). A party that connects late receives the streams already published. Every
 * callback is posted to the main looper, as the real service calls back on the main thread.
 */
public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError opentokError);
    }

    public static class Builder {
        private final String mSessionId;

        /** The api key is not checked: there is no account here. */
        public Builder(Context context, String apiKey, String sessionId) {
            mSessionId = sessionId;
        }

        public Session build() {
            return new Session(mSessionId);
        }
    }

    /** The connected parties of each session id in this process. */
    private static final Map<String, List<Session>> sParties = new HashMap<>();

    private final String mSessionId;
    private SessionListener mListener;
    private boolean mConnected;
    /** Streams this party publishes. */
    private final List<Stream> mStreams = new ArrayList<>();

    private Session(String sessionId) {
        mSessionId = sessionId;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void setSessionListener(SessionListener listener) {
        mListener = listener;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void connect(String token) {
        if (mSessionId == null || mSessionId.isEmpty() || token == null || token.isEmpty()) {
            error("Cannot connect: no session id or token");
            return;
        }
        synchronized (sParties) {
            if (mConnected) {
                return;
            }
            mConnected = true;
            List<Session> parties = sParties.get(mSessionId);
            if (parties == null) {
                parties = new ArrayList<>();
                sParties.put(mSessionId, parties);
            }
            parties.add(this);
            post(() -> {
                if (mConnected && mListener != null) {
                    mListener.onConnected(this);
                }
            });
            for (Session other : parties) {
                if (other != this) {
                    for (Stream stream : other.mStreams) {
                        received(stream);
                    }
                }
            }
        }
    }

    public void publish(PublisherKit publisher) {
        synchronized (sParties) {
            if (!mConnected) {
                error("Cannot publish: the session is not connected");
                return;
            }
            Stream stream = new Stream(publisher);
            publisher.mStream = stream;
            mStreams.add(stream);
            post(() -> {
                if (publisher.mListener != null) {
                    publisher.mListener.onStreamCreated(publisher, stream);
                }
            });
            for (Session other : sParties.get(mSessionId)) {
                if (other != this) {
                    other.received(stream);
                }
            }
        }
    }

    public void unpublish(PublisherKit publisher) {
        synchronized (sParties) {
            Stream stream = publisher.mStream;
            if (stream == null || !mStreams.remove(stream)) {
                return;
            }
            publisher.mStream = null;
            // A publisher destroyed in the meantime has let go of its listener and hears nothing.
            post(() -> {
                if (publisher.mListener != null) {
                    publisher.mListener.onStreamDestroyed(publisher, stream);
                }
            });
            for (Session other : sParties.get(mSessionId)) {
                if (other != this) {
                    other.dropped(stream);
                }
            }
        }
    }

    public void subscribe(SubscriberKit subscriber) {
        if (!mConnected) {
            error("Cannot subscribe: the session is not connected");
            return;
        }
        subscriber.getStream().mSubscribers.add(subscriber);
        subscriber.videoChanged();
    }

    public void unsubscribe(SubscriberKit subscriber) {
        subscriber.getStream().mSubscribers.remove(subscriber);
    }

    /** Takes this party's streams away from the others and leaves the session. */
    public void disconnect() {
        synchronized (sParties) {
            if (!mConnected) {
                return;
            }
            for (Stream stream : new ArrayList<>(mStreams)) {
                unpublish(stream.mPublisher);
            }
            mConnected = false;
            List<Session> parties = sParties.get(mSessionId);
            parties.remove(this);
            if (parties.isEmpty()) {
                sParties.remove(mSessionId);
            }
        }
        post(() -> {
            if (mListener != null) {
                mListener.onDisconnected(this);
            }
        });
    }

    /** Nothing is paused while the screen is away, so there is nothing to resume. */
    public void onResume() {
    }

    private void received(Stream stream) {
        post(() -> {
            if (mConnected && mListener != null) {
                mListener.onStreamReceived(this, stream);
            }
        });
    }

    private void dropped(Stream stream) {
        post(() -> {
            if (mConnected && mListener != null) {
                mListener.onStreamDropped(this, stream);
            }
        });
    }

    private void error(String message) {
        post(() -> {
            if (mListener != null) {
                mListener.onError(this, new OpentokError(message));
            }
        });
    }
}
