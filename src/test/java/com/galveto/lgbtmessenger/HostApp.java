package com.galveto.lgbtmessenger;

import android.provider.Settings;

/**
 * The app on the host's device (named in robolectric.properties): a real device has an Android id before the app
 * starts; Robolectric's bare device has none, so the host gives it one before LGBTApp reads it.
 */
public class HostApp extends LGBTApp {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a0d2b7e4411");
        super.onCreate();
    }
}
