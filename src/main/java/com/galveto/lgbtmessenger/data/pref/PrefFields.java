/*
 * Holds the SharedPreferences file names and keys used by CacheUtility. PREF_USER and
 * PREF_PUSH_TOKEN are used there as file names, and the other constants it uses are keys inside
 * those files. The string values are what sits on disk, so renaming one leaves previously saved
 * data under the old name, where the code no longer finds it.
 */
package com.galveto.lgbtmessenger.data.pref;

public final class PrefFields {
    /**
     * Written with putLong, while the three timer keys below hold ints; each key must keep one
     * value type or its getter throws ClassCastException.
     */
    public static final String PREF_LAST_TIME = "pref_last_time";
    public static final String PREF_TIMER = "timer_pref";
    public static final String PREF_TIMER_SCREEN_SAVE = "timer_pref_screen_saver";
    public static final String PREF_AUTO_REVOKE_TIMER = "delete_pref";

    public static final String PREF_CODE = "lock_code";
    public static final String PREF_PATTERN = "pref_pattern";
    public static final String PREF_FINGER_PRINT = "finger_print_pref";


    public static final String PREF_DEFAULT_LOCK = "default_lock_pref";

    public static final String PREF_CONTACT = "pref_contact";

    /**
     * Used as both the file name and the key inside it, which keeps the push token out of the
     * PREF_USER file that clearAll empties.
     */
    public static final String PREF_PUSH_TOKEN = "pref_push_token";

    /**
     * A file name, not a key: almost every CacheUtility method opens this file, and clearAll
     * clears all of it.
     */
    public static final String PREF_USER = "pref_user_info";
    public static final String PREF_TOKEN = "token";
    public static final String PREF_MESSAGE_ID = "pref_message_id";
    public static final String PREF_CACHE_MSISDN = "pref_msisdn_cache";
    public static final String PREF_CACHE_VALIDATION_CODE = "pref_validation_code_cache";

    public static final String PREF_CACHE_F_TOKEN = "pref_face_token";
    public static final String PREF_CACHE_F_NAME = "pref_face_name";
    public static final String PREF_CACHE_F_BIRTHDAY = "pref_face_birthday";
    public static final String PREF_CACHE_F_PICTURE = "pref_face_picture";

    /**
     * setUserPref writes all of these except first and last name, which getUserPref only reads.
     */
    public static final String PREF_USER_ID = "userId";
    public static final String PREF_USER_NAME = "userName";
    public static final String PREF_MSISDN = "msisdn";
    public static final String PREF_FIRST_NAME = "first_name";
    public static final String PREF_LAST_NAME = "last_name";
    public static final String PREF_GENDER = "gender";
    public static final String PREF_BIRTH_DATE = "birthdate";
    public static final String PREF_PROFILE_URL = "profile_url";

    public static final String PREF_SS = "pref_ss";

    /**
     * Holds the blur flag written by setBlur and read by blured.
     */
    public static final String PREF_DEFAULT_MATRIX_SETTINGS = "pref_matrix_settings";
    public static final String PREF_NETWORK_ALERT = "pref_network_alert";

    public static final String PREF_PURCHASE_DATA = "pref_purchase_data";

    public static final String PREF_LOCATION_SEND = "pref_location_send";

    public static final String PREF_FILTER_PHOTO = "pref_filter_photo";
    public static final String PREF_FILTER_MAX_AGE = "pref_filter_max_age";
    public static final String PREF_FILTER_MIN_AGE = "pref_filter_min_age";
    /**
     * Stored as a string and parsed to an int whenever filters are loaded.
     */
    public static final String PREF_FILTER_DISTANCE = "pref_filter_distance";
    public static final String PREF_FILTER_SORT_TYPE = "pref_filter_sort_type";

    public static final String PREF_STRING_REVOKE = "pref_string_revoke";
    public static final String PREF_STRING_NETWORK_BLANK_SCREEN = "pref_string_network_blank_screen";
    public static final String PREF_STRING_NO_CONTACT = "pref_string_no_contact";
    public static final String PREF_STRING_FIRST_MESSAGE = "pref_string_first_message";
    public static final String PREF_STRING_NO_NETWORK_USERS = "pref_string_no_network_users";
    public static final String PREF_STRING_NO_MESSAGE = "pref_string_no_message";
    public static final String PREF_STRING_CONTACT_INVITATION = "pref_string_contact_invitation";
    public static final String PREF_STRING_CONTACT = "pref_string_contact";
    public static final String PREF_STRING_LOCATION = "pref_string_location";

    public static final String PREF_APP_INDEX = "pref_app_index";
}
