// Stand-in for AppsFlyer 4.x (com.appsflyer.AppsFlyerLib), written from the app's Application.
// There is no analytics service here: tracking is noted in the log only.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

/**
 * Install and launch tracking under a developer key, with the device's Android id.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    private String mAndroidId;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "tracking " + application.getPackageName() + " (key " + devKey + ")");
    }

    public void setAndroidIdData(String androidId) {
        mAndroidId = androidId;
        Log.i(TAG, "android id " + androidId);
    }
}
