// Stand-in for the install-referrer tracking library (com.halilozdemr.apptracking.DataCache),
// written from the app's splash screen. No store delivers a referrer here, so none is ever
// detected, as on a device the app was installed on without one.
package com.halilozdemr.apptracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What is known about the install: the first launch time and the referrer ("Undefined" while none
 * has come).
 */
public class DataCache {

    private static final String PREFS = "apptracking";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String UNDEFINED = "Undefined";

    public static boolean isReferrerDetected(Context context) {
        return false;
    }

    /** The time (ms) of the first launch, noted the first time it is asked for. */
    public static long getFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(FIRST_LAUNCH)) {
            prefs.edit().putLong(FIRST_LAUNCH, System.currentTimeMillis()).apply();
        }
        return prefs.getLong(FIRST_LAUNCH, 0);
    }

    public static String getReferrerDate(Context context) {
        return UNDEFINED;
    }

    public static String getReferrerDataRaw(Context context) {
        return UNDEFINED;
    }
}
