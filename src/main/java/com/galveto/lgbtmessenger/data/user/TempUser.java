/*
 * Holds the signed-in user's profile fields and flags as process-wide mutable statics, so no
 * instance is ever created. Strings start empty and flags start false, and every value resets when
 * the process restarts.
 */
package com.galveto.lgbtmessenger.data.user;

public class TempUser  {
    public static String USER_USER_NAME = "";
    public static String USER_TOKEN = "";
    public static String USER_ID = "";
    public static String USER_FIRST_NAME = "";

    public static String USER_LAST_NAME = "";
    public static String USER_GENDER = "";
    public static String USER_BIRTH_DATE = "";
    public static String USER_MSISND = "";
    public static String USER_IMAGE_URL = "";

    public static boolean USER_PRIVACY = false;
    public static boolean USER_VOICE_STATUS = false;
    public static boolean USER_VIDEO_STATUS = false;
    public static boolean USER_NETWORK = false;
    public static boolean IS_REGISTERED = false;
    /**
     * Subscription details, kept in the same static way; every field starts empty or false and
     * resets when the process restarts.
     */
    public static class SubsInfo {

        public static boolean IS_SUBS = false;

        public static String ERROR_MESSAGE = "";

        public static String SUBS_STATUS = "";

        public static String PRODUCT_ID = "";

        public static String PURCHASE_DATE = "";

        public static String EXPIRES_DATE = "";

    }
}
