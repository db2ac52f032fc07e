// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.OpentokError), written from the
// app's call screens.
package com.opentok.android;

/**
 * An error a session or publisher reports to its listener.
 */
public class OpentokError {

    private final String mMessage;

    OpentokError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
