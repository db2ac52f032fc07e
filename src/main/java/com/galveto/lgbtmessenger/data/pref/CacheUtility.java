/*
 * Persists the user session, lock settings, search filters, server-provided UI strings and
 * assorted flags in the app's SharedPreferences, and keeps the static holders TempUser, FilterData
 * and TextData in step with what is stored. Every method is static and takes a Context only to
 * open a preferences file; almost every key lives in the file named by PrefFields.PREF_USER, while
 * the push token has its own file. Setters write with commit(), which blocks the calling thread
 * until the write finishes, and getters return a fixed default when a key was never written.
 * getUserPref, getFilters and getLocalStrings return nothing and instead refill the static
 * holders, so they must run before code reads those holders in a fresh process. clearAll wipes the
 * user file and four Realm tables in one call.
 */
package com.galveto.lgbtmessenger.data.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galveto.lgbtmessenger.data.app.FilterData;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.realm.KeyModel;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.ScreenShotModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.data.user.TempUser;

import io.realm.Realm;

import static android.content.Context.MODE_PRIVATE;

public class CacheUtility {

    /**
     * Sets TempUser.USER_TOKEN before touching disk, so memory changes even if the commit fails;
     * setUserPref also writes this same key.
     */
    public static void setToken(Context context, String token) {
        TempUser.USER_TOKEN = token;
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_TOKEN, token);
        edit.commit();
    }

    /**
     * Returns "" when no token has been saved or after clearAll has emptied the user file.
     */
    public static String getToken(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_TOKEN, "");
    }

    /**
     * True only for a non-empty stored id; an id saved as "" counts the same as a key that was
     * never written.
     */
    public static boolean hasUserId(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return !myPrefs.getString(PrefFields.PREF_USER_ID, "").isEmpty();
    }

    /**
     * Returns nothing: the stored id, or "" when absent, is written into TempUser.USER_ID for
     * other code to read.
     */
    public static void getUserId(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        TempUser.USER_ID = myPrefs.getString(PrefFields.PREF_USER_ID, "");
    }

    /**
     * Shares the PREF_CACHE_MSISDN key with setCacheMsisdnAndCode, so either call replaces the
     * number the other saved; the validation code is left as it was.
     */
    public static void setCacheMsisdn(Context context, String msisdn) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_CACHE_MSISDN, msisdn);
        edit.commit();
    }

    public static String getCacheMsisdn(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CACHE_MSISDN, "");
    }

    /**
     * Both values go in one commit, so the number and its validation code are saved together.
     */
    public static void setCacheMsisdnAndCode(Context context, String msisdn, String validationCode) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_CACHE_MSISDN, msisdn);
        edit.putString(PrefFields.PREF_CACHE_VALIDATION_CODE, validationCode);
        edit.commit();
    }

    /**
     * Returns "" until setCacheMsisdnAndCode has stored a code.
     */
    public static String getCacheMsisdnCode(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CACHE_VALIDATION_CODE, "");
    }

    /**
     * Saves all four fields in one commit; unlike setToken nothing is copied into TempUser, so
     * these values are reachable only through the getFacebook getters below.
     */
    public static void setFacebookToken(Context context, String token, String birthday, String name, String picture) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_CACHE_F_TOKEN, token);
        edit.putString(PrefFields.PREF_CACHE_F_BIRTHDAY, birthday);
        edit.putString(PrefFields.PREF_CACHE_F_NAME, name);
        edit.putString(PrefFields.PREF_CACHE_F_PICTURE, picture);
        edit.commit();
    }

    /**
     * Each of the four getters here reads one field saved by setFacebookToken and returns "" when
     * it is missing.
     */
    public static String getFacebookToken(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CACHE_F_TOKEN, "");
    }

    public static String getFacebookName(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CACHE_F_NAME, "");
    }

    public static String getFacebookPicture(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CACHE_F_PICTURE, "");
    }

    public static String getFacebookBirthday(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CACHE_F_BIRTHDAY, "");
    }

    /**
     * Writes seven fields both to TempUser and to disk. userName must be non-null: its trim() runs
     * after the token and id are already assigned in TempUser but before any put, so a null name
     * leaves those two changed in memory and nothing saved.
     */
    public static void setUserPref(Context context, String token, String userId, String userName, String msisdn, String gender,
                                   String profileImageUrl, String bitrhday) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        TempUser.USER_TOKEN = token;
        TempUser.USER_ID = userId;
        // Memory gets the trimmed name while the raw name is stored; getUserPref trims again on
        // load, so " abc " is saved as " abc " but always held as "abc".
        TempUser.USER_USER_NAME = userName.trim();
        TempUser.USER_MSISND = msisdn;
        TempUser.USER_GENDER = gender;
        TempUser.USER_IMAGE_URL = profileImageUrl;
        TempUser.USER_BIRTH_DATE = bitrhday;
        edit.putString(PrefFields.PREF_TOKEN, token);
        edit.putString(PrefFields.PREF_USER_ID, userId);
        edit.putString(PrefFields.PREF_USER_NAME, userName);
        edit.putString(PrefFields.PREF_MSISDN, msisdn);
        edit.putString(PrefFields.PREF_GENDER, gender);
        edit.putString(PrefFields.PREF_PROFILE_URL, profileImageUrl);
        edit.putString(PrefFields.PREF_BIRTH_DATE, bitrhday);
        edit.commit();
    }

    /**
     * Changes only gender, in memory and on disk, leaving the other fields from setUserPref
     * intact.
     */
    public static void setUserGender(Context context, String gender) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        TempUser.USER_GENDER = gender;
        edit.putString(PrefFields.PREF_GENDER, gender);
        edit.commit();
    }

    /**
     * Rebuilds TempUser from disk; every missing key becomes "". The first and last name keys are
     * read here, but no method in this class writes them, so they stay "" unless set elsewhere.
     */
    public static void getUserPref(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        TempUser.USER_TOKEN = myPrefs.getString(PrefFields.PREF_TOKEN, "");
        TempUser.USER_ID = myPrefs.getString(PrefFields.PREF_USER_ID, "");
        TempUser.USER_USER_NAME = myPrefs.getString(PrefFields.PREF_USER_NAME, "").trim();
        TempUser.USER_MSISND = myPrefs.getString(PrefFields.PREF_MSISDN, "");
        TempUser.USER_IMAGE_URL = myPrefs.getString(PrefFields.PREF_PROFILE_URL, "");
        TempUser.USER_FIRST_NAME = myPrefs.getString(PrefFields.PREF_FIRST_NAME, "");
        TempUser.USER_LAST_NAME = myPrefs.getString(PrefFields.PREF_LAST_NAME, "");
        TempUser.USER_GENDER = myPrefs.getString(PrefFields.PREF_GENDER, "");
        TempUser.USER_BIRTH_DATE = myPrefs.getString(PrefFields.PREF_BIRTH_DATE, "");
    }

    /**
     * Stores the string as given with no parsing; getContactPref returns it unchanged, or "" when
     * unset.
     */
    public static void setContactPref(Context context, String response) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_CONTACT, response);
        edit.commit();
    }

    public static String getContactPref(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CONTACT, "");
    }

    /**
     * PREF_PUSH_TOKEN serves as both file name and key, so this value sits outside the PREF_USER
     * file and survives clearAll.
     */
    public static void setPushToken(Context context, String response) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_PUSH_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_PUSH_TOKEN, response);
        edit.commit();
    }

    public static String getPushToken(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_PUSH_TOKEN, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_PUSH_TOKEN, "");
    }

    /**
     * Stores the pattern string unchanged; getLockPattern returns "" when none is set.
     */
    public static void setLockPattern(Context context, String response) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_PATTERN, response);
        edit.commit();
    }

    public static String getLockPattern(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_PATTERN, "");
    }

    /**
     * Same shape as setLockPattern but under PREF_CODE, so the pattern and the code are
     * independent values.
     */
    public static void setLockCode(Context context, String response) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_CODE, response);
        edit.commit();
    }

    public static String getLockCode(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_CODE, "");
    }

    public static void setTimerToScreenSaver(Context context, int timer) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // No range check: zero or negative values are stored as passed.
        edit.putInt(PrefFields.PREF_TIMER_SCREEN_SAVE, timer);
        edit.commit();
    }

    //Gets timer for screen savers
    public static int getTimerToScreenSaver(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        // Falls back to 23 when nothing is saved; the lock-timer, auto-revoke and last-timestamp
        // getters below use the same fallback.
        return myPrefs.getInt(PrefFields.PREF_TIMER_SCREEN_SAVE, 23);
    }

    // здесь только сохраняем таймер в настройках
    public static void setTimerToLock(Context context, int timer) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putInt(PrefFields.PREF_TIMER, timer);
        edit.commit();
    }

    //Gets timer for lock
    public static int getTimerToLock(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getInt(PrefFields.PREF_TIMER, 23);
    }

    //Save auto delete timer
    public static void setAutoRevokeTimer(Context context, int timer) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putInt(PrefFields.PREF_AUTO_REVOKE_TIMER, timer);
        edit.commit();
    }

    //Get auto delete timer
    public static int getAutoRevokeTimer(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getInt(PrefFields.PREF_AUTO_REVOKE_TIMER, 23);
    }

    //Save last timestamp
    public static void setLastTimeStamp(Context context, long lastTimestamp) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putLong(PrefFields.PREF_LAST_TIME, lastTimestamp);
        edit.commit();
        System.out.println("CacheUtility.setLastTimeStamp");
    }

    public static long getLastTimeStamp(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        // Read with getLong, so this key must only ever be written with putLong, as
        // setLastTimeStamp does; a value of another type under it makes SharedPreferences throw
        // ClassCastException.
        return myPrefs.getLong(PrefFields.PREF_LAST_TIME, 23);
    }

    public static void setFingerPrint(Context context, boolean status) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putBoolean(PrefFields.PREF_FINGER_PRINT, status);
        edit.commit();
    }

    public static boolean getFingerPrint(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        // false until setFingerPrint has stored true.
        return myPrefs.getBoolean(PrefFields.PREF_FINGER_PRINT, false);
    }

    /**
     * Stores the constant's name via toString(), e.g. LockType.pattern is saved as "pattern"; a
     * null value throws NullPointerException before anything is written.
     */
    public static void setDefaultLockType(Context context, LockType value) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_DEFAULT_LOCK, value.toString());
        edit.commit();
    }

    /**
     * Returns the raw name, or "" when unset; LockType.valueOf throws on "", so check for empty
     * before converting.
     */
    public static String getDefaultLockType(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_DEFAULT_LOCK, "");
    }

    /**
     * Clears every key in the PREF_USER file, then empties the MessageModel, ScreenShotModel,
     * SessionModel and KeyModel tables; the push-token file is untouched, and TempUser, FilterData
     * and TextData keep their values until reloaded or overwritten.
     */
    public static void clearAll(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        // Preferences are cleared and committed before the Realm work starts, so they are gone
        // even if the transaction below fails.
        preferences.edit().clear().commit();
        // executeTransaction runs the lambda on the calling thread inside one write transaction
        // and commits it when the lambda returns.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // Each table gets its own try, so an exception for one model is printed and the
            // remaining deletes still run and commit in the same transaction.
            try {
                realm.where(MessageModel.class).findAll().deleteAllFromRealm();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                realm.where(ScreenShotModel.class).findAll().deleteAllFromRealm();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                realm.where(SessionModel.class).findAll().deleteAllFromRealm();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                realm.where(KeyModel.class).findAll().deleteAllFromRealm();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void setBlur(Context context, boolean isBlured) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // Kept under PREF_DEFAULT_MATRIX_SETTINGS; blured() reads that key back, defaulting to
        // false.
        edit.putBoolean(PrefFields.PREF_DEFAULT_MATRIX_SETTINGS, isBlured);
        edit.commit();
    }

    public static Boolean blured(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        // The primitive result is boxed, so the returned Boolean is never null.
        return myPrefs.getBoolean(PrefFields.PREF_DEFAULT_MATRIX_SETTINGS, false);
    }

    public static void setNetworkAlertShowed(Context context, boolean isShowed) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // Stays true across restarts until set false here or removed by clearAll.
        edit.putBoolean(PrefFields.PREF_NETWORK_ALERT, isShowed);
        edit.commit();
    }

    public static boolean isNetworkAlertShowed(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getBoolean(PrefFields.PREF_NETWORK_ALERT, false);
    }

    public static void setFilterPhoto(Context context, int filter) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putInt(PrefFields.PREF_FILTER_PHOTO, filter);
        edit.commit();
        // FilterData is updated only after the commit, so disk and memory agree once the method
        // returns.
        FilterData.PHOTO = filter;
    }

    public static void setFilterAge(Context context, String minAge, String maxAge) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // Ages stay strings, and nothing checks that minAge is at most maxAge.
        edit.putString(PrefFields.PREF_FILTER_MIN_AGE, minAge);
        edit.putString(PrefFields.PREF_FILTER_MAX_AGE, maxAge);
        edit.commit();
        FilterData.MIN_AGE = minAge;
        FilterData.MAX_AGE = maxAge;
    }

    public static void setFilterDistance(Context context, String distance) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // The string is committed before it is parsed, so a non-numeric distance is already saved
        // when Integer.parseInt throws NumberFormatException, and getFilters then throws on that
        // value at every later load.
        edit.putString(PrefFields.PREF_FILTER_DISTANCE, distance);
        edit.commit();
        // Takes the parsed value as is, without the -1 and 0 remapping getFilters applies, so
        // after setFilterDistance("0") memory holds 0 until getFilters turns it into 5.
        FilterData.DISTANCE = Integer.parseInt(distance);
    }

    public static void setFilterSortType(Context context, String sortType) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_FILTER_SORT_TYPE, sortType);
        edit.commit();
        FilterData.SHORT_TYPE = sortType;
    }

    /**
     * Loads all five filters into FilterData, using 18, 55, -1, "default" and 0 for missing keys.
     */
    public static void getFilters(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);

        FilterData.MIN_AGE = myPrefs.getString(PrefFields.PREF_FILTER_MIN_AGE, "18");
        FilterData.MAX_AGE = myPrefs.getString(PrefFields.PREF_FILTER_MAX_AGE, "55");
        FilterData.DISTANCE = Integer.parseInt(myPrefs.getString(PrefFields.PREF_FILTER_DISTANCE, "-1"));
        FilterData.SHORT_TYPE = myPrefs.getString(PrefFields.PREF_FILTER_SORT_TYPE, "default");
        FilterData.PHOTO = myPrefs.getInt(PrefFields.PREF_FILTER_PHOTO, 0);

        // -1 (the missing-key default or a stored "-1") becomes 5000 and a stored "0" becomes 5;
        // other values are kept, e.g. nothing saved gives 5000, "0" gives 5, "25" gives 25.
        if (FilterData.DISTANCE == -1) {
            FilterData.DISTANCE = 5000;
        } else if (FilterData.DISTANCE == 0) {
            FilterData.DISTANCE = 5;
        }
    }

    public static void savePurchaseData(Context context, JsonObject purchaseData) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // Saves the object's JSON text; getPurchaseData parses it back.
        edit.putString(PrefFields.PREF_PURCHASE_DATA, purchaseData.toString());
        edit.commit();
    }

    public static void clearPurchaseData(Context context) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // Writes "" rather than removing the key; getPurchaseData reads that the same as a missing
        // key.
        edit.putString(PrefFields.PREF_PURCHASE_DATA, "");
        edit.commit();
    }

    public static JsonObject getPurchaseData(Context context) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        // Gson returns null for an empty string, so the result is null both when nothing was saved
        // and after clearPurchaseData; malformed text makes Gson throw JsonSyntaxException.
        JsonObject purchaseData = new Gson().fromJson(
                userDetails.getString(PrefFields.PREF_PURCHASE_DATA, ""),
                JsonObject.class);
        return purchaseData;
    }

    public static void setLocationSend(Context context, boolean isSend) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putBoolean(PrefFields.PREF_LOCATION_SEND, isSend);
        edit.commit();
    }

    public static Boolean isLocationSend(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        // Boxed from the primitive, so never null; false until set.
        return myPrefs.getBoolean(PrefFields.PREF_LOCATION_SEND, false);
    }

    public static void setLocalStrings(Context context, String revoke, String networkBlankScreen,
                                       String noContact, String firstMessage, String noNetworkUsers,
                                       String noMessage, String invitation, String contactTitle,
                                       String location) {
        // TextData is filled first and disk written afterwards; every argument except noContact is
        // held and stored unchanged.
        TextData.REVOKE = revoke;
        TextData.NETWORK_BLANK_SCREEN = networkBlankScreen;
        // Only this in-memory copy turns each two-character backslash-n sequence into a real
        // newline; the saved value keeps the escape.
        TextData.NO_CONTACT = noContact.replace("\\n", "\n");
        TextData.FIRST_MESSAGE = firstMessage;
        TextData.NO_NETWORK_USERS = noNetworkUsers;
        TextData.NO_MESSAGE = noMessage;
        TextData.CONTACT_INVITATION = invitation;
        TextData.CONTACT = contactTitle;
        TextData.LOCATION = location;

        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(PrefFields.PREF_STRING_REVOKE, revoke);
        edit.putString(PrefFields.PREF_STRING_NETWORK_BLANK_SCREEN, networkBlankScreen);
        edit.putString(PrefFields.PREF_STRING_NO_CONTACT, noContact);
        edit.putString(PrefFields.PREF_STRING_FIRST_MESSAGE, firstMessage);
        edit.putString(PrefFields.PREF_STRING_NO_NETWORK_USERS, noNetworkUsers);
        edit.putString(PrefFields.PREF_STRING_NO_MESSAGE, noMessage);
        edit.putString(PrefFields.PREF_STRING_CONTACT_INVITATION, invitation);
        edit.putString(PrefFields.PREF_STRING_CONTACT, contactTitle);
        edit.putString(PrefFields.PREF_STRING_LOCATION, location);
        edit.commit();
    }

    /**
     * Reloads the nine strings exactly as stored, each "" when missing; TextData.NO_CONTACT
     * therefore keeps any backslash-n escapes literally after this call, unlike right after
     * setLocalStrings.
     */
    public static void getLocalStrings(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        TextData.REVOKE = myPrefs.getString(PrefFields.PREF_STRING_REVOKE, "");
        TextData.NETWORK_BLANK_SCREEN = myPrefs.getString(PrefFields.PREF_STRING_NETWORK_BLANK_SCREEN, "");
        TextData.NO_CONTACT = myPrefs.getString(PrefFields.PREF_STRING_NO_CONTACT, "");
        TextData.FIRST_MESSAGE = myPrefs.getString(PrefFields.PREF_STRING_FIRST_MESSAGE, "");
        TextData.NO_NETWORK_USERS = myPrefs.getString(PrefFields.PREF_STRING_NO_NETWORK_USERS, "");
        TextData.NO_MESSAGE = myPrefs.getString(PrefFields.PREF_STRING_NO_MESSAGE, "");
        TextData.CONTACT_INVITATION = myPrefs.getString(PrefFields.PREF_STRING_CONTACT_INVITATION, "");
        TextData.CONTACT = myPrefs.getString(PrefFields.PREF_STRING_CONTACT, "");
        TextData.LOCATION = myPrefs.getString(PrefFields.PREF_STRING_LOCATION, "");
    }

    public static void setLastMessageId(Context context, String serviceMessageId) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // Stores the id string as given; getLastMessageId returns "" until one is saved.
        edit.putString(PrefFields.PREF_MESSAGE_ID, serviceMessageId);
        edit.commit();
    }

    public static String getLastMessageId(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getString(PrefFields.PREF_MESSAGE_ID, "");
    }

    public static void setAppTrackingStatus(Context context, boolean isTracked) {
        SharedPreferences userDetails =
                context.getSharedPreferences(PrefFields.PREF_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        // Kept under PREF_APP_INDEX; isAppTracked returns false until this stores true.
        edit.putBoolean(PrefFields.PREF_APP_INDEX, isTracked);
        edit.commit();
    }

    public static boolean isAppTracked(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences
                (PrefFields.PREF_USER, MODE_PRIVATE);
        return myPrefs.getBoolean(PrefFields.PREF_APP_INDEX, false);
    }
}
