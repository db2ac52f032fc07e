// Stand-in for Fabric Answers (com.crashlytics.android.answers.Answers), written from the app's
// callers. There is no analytics service here: events are written to the log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * The analytics kit Fabric is started with; it logs the app's events.
 */
public class Answers extends Kit {

    /** The kit Fabric was started with, or null before Fabric.with. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logLogin(LoginEvent event) {
        Log.i("Answers", "login " + event.getCustomAttributes());
    }
}
