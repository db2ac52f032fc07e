package com.galveto.lgbtmessenger.data.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide values. LGBTApp fills the device fields at start-up; BaseRequestModel sends them
 * with every request.
 */
public class AppData {

    // REST base, set by the system property lgbt.api_url; it must end with '/'.
    public static String API_URL = System.getProperty("lgbt.api_url", "http://api.example/");
    // Base that ApiModule builds the ApiClient with; GeometryObserver resets it to API_URL.
    public static String BASE_URL = API_URL;

    public static String PUSH_TOKEN;
    // ISO country code of the device locale.
    public static String COUNTRY;
    public static String DEVICE_ID;
    // The version code as text; StartPresenter parses it as an int.
    public static String APP_VERSION;
    public static String DEVICE_LANG;

    // Minutes after which sent messages are revoked; 23 means off.
    public static int sAutoRevokeTimer;
    // Name of a LockType, or "" when no lock is chosen.
    public static String sLockType;
    // Screen saver choice (1-3) to seconds, filled by LGBTApp.
    public static Map<Integer, Integer> mapScreenSaverTimes = new HashMap<>();
    // msisdn to the name in the phone book.
    public static Map<String, String> sMapContact = new HashMap<>();
    public static boolean sIsUpdateNickName;
    public static boolean sSelfChange;

    // The open LoginActivity, finished once the SMS code is verified.
    public static Activity LOGIN_ACTIVITY;

    public enum LoginType {
        facebook, phone
    }
}
