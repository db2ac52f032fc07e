// Stand-in for Multidots fingerprint-auth (com.multidots.fingerprintauth.FingerPrintAuthHelper),
// written from the app's lock screens. The sensor is a stand-in: it is present with a finger
// enrolled, and a touch is given to it with touch(matching).
package com.multidots.fingerprintauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Listens to the fingerprint sensor between startAuth and stopAuth. The sensor serves one listener
 * at a time, the one that started last; a touch answers it with onAuthSuccess (a matching finger,
 * no crypto object) or onAuthFailed, on the main looper.
 */
public class FingerPrintAuthHelper {

    /** Error code of a finger the sensor read but did not recognise. */
    public static final int CANNOT_RECOGNIZE_ERROR = 1;

    private static FingerPrintAuthHelper sListening;

    private final FingerPrintAuthCallback mCallback;

    private FingerPrintAuthHelper(FingerPrintAuthCallback callback) {
        mCallback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(callback);
    }

    public void startAuth() {
        sListening = this;
    }

    public void stopAuth() {
        if (sListening == this) {
            sListening = null;
        }
    }

    /**
     * A finger touches the sensor. Returns false when nobody is listening, so the touch goes
     * unanswered.
     */
    public static boolean touch(boolean matching) {
        FingerPrintAuthHelper helper = sListening;
        if (helper == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (matching) {
                helper.mCallback.onAuthSuccess(null);
            } else {
                helper.mCallback.onAuthFailed(CANNOT_RECOGNIZE_ERROR, "Fingerprint not recognized.");
            }
        });
        return true;
    }
}
