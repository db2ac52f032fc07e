// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), written from the app's
// Application. There is no crash reporting service here; crashes go to the log as usual.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit Fabric is started with.
 */
public class Crashlytics extends Kit {
    /** Reports a handled exception: here it is written to the log. */
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
