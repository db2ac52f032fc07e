/*
 * Starts the app process. It sets up crash reporting and analytics, the dependency component and
 * the key for the encrypted local store, then fills shared AppData values from stored preferences
 * and the locale, creates the storage folders and configures Realm. It then registers itself with
 * the socket singleton as the notification listener. showNotification turns an incoming message
 * into text by content type and blur setting and looks up the sender's session; sendNotification
 * then posts one replaceable high-priority notification with the sender's picture.
 */
package com.galveto.lgbtmessenger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.galveto.inviand.ffmpeg.FileUtils;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.di.component.AppComponent;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.callback.SocketNotificationListener;
import com.galveto.lgbtmessenger.ui.chat.ChatActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import me.leolin.shortcutbadger.ShortcutBadger;

public class LGBTApp extends MultiDexApplication implements SocketNotificationListener {
    /**
     * Maps the stored auto-revoke setting 1 to 4 onto 5, 15, 30 or 60. It is static and is filled
     * by prepareHashMaps during onCreate.
     */
    public static Map<Integer, Integer> mMapAutoRevokeTime;
    public AppComponent appComponent;
    public int count = 1;
    /**
     * Set by initNotifiction to a grouped summary builder with an inbox style and a reply action;
     * sendNotification builds its own separate builder.
     */
    public NotificationCompat.InboxStyle inboxStyle;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManagerCompat notificationManager;

    public void onCreate() {
        super.onCreate();
        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.getInstance().setAndroidIdData(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        Fabric.with(this, new Crashlytics(), new Answers());
        this.appComponent = AppComponent.Initializer.init(this);
        // The store's key: 64 random bytes made on the first start and kept for the install. A store
        // written before any key was kept has the all-zero key, and keeps it so that it still opens.
        SharedPreferences keyPref = getSharedPreferences("realm_key", MODE_PRIVATE);
        byte[] key = Base64.decode(keyPref.getString("key", ""), Base64.NO_WRAP);
        if (key.length != 64) {
            key = new byte[64];
            if (!new File(getFilesDir(), "lgbtmessenger").exists()) new SecureRandom().nextBytes(key);
            keyPref.edit().putString("key", Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        }
        // Read here, before the map exists, but only looked up after prepareHashMaps fills it
        // below.
        int autoRevokeType = CacheUtility.getAutoRevokeTimer(getApplicationContext());
        prepareHashMaps();
        ShortcutBadger.removeCount(this);
        // These shared AppData values are set once, from stored preferences, the device locale and
        // device details, for other code to read.
        AppData.PUSH_TOKEN = CacheUtility.getPushToken(getApplicationContext());
        AppData.COUNTRY = Locale.getDefault().getCountry();
        AppData.DEVICE_ID = AndroidUtil.GetDeviceID(getApplicationContext());
        AppData.APP_VERSION = AndroidUtil.GetVersionId(getApplicationContext());
        AppData.DEVICE_LANG = Locale.getDefault().getLanguage();
        // Setting 23 passes through as 23; other settings go through the map, so setting 3 gives
        // 30 and setting 1 gives 5.
        AppData.sAutoRevokeTimer = autoRevokeType == 23 ? 23 : mMapAutoRevokeTime.get(autoRevokeType);
        AppData.sLockType = CacheUtility.getDefaultLockType(getApplicationContext());
        SocketFields.SS_TEXT = getString(R.string.took_ss);
        FileUtils.createApplicationFolder();
        CacheUtility.getLocalStrings(this);
        CacheUtility.getUserPref(this);
        CacheUtility.getFilters(this);
        // Realm.init must come before the default configuration is set, and both must come before
        // any Realm.getDefaultInstance call, such as the one in showNotification.
        Realm.init(this);
        initNotifiction();
        // The store name matches the file checked when the key is chosen, so an existing store is
        // found by that name. A schema change deletes the store instead of migrating it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("lgbtmessenger").schemaVersion(1).encryptionKey(key).deleteRealmIfMigrationNeeded().build());
        // Registered last, so the default store is configured before the socket can call back into
        // this object, whose showNotification opens that store.
        SocketIntance.getInstance().addNotificationListener(this);
    }

    /**
     * Fills the auto-revoke map and adds screen-saver choices 1 to 3 as 15, 30 and 60 to the
     * shared AppData map.
     */
    private void prepareHashMaps() {
        mMapAutoRevokeTime = new HashMap<>();
        mMapAutoRevokeTime.put(1, 5);
        mMapAutoRevokeTime.put(2, 15);
        mMapAutoRevokeTime.put(3, 30);
        mMapAutoRevokeTime.put(4, 60);
        AppData.mapScreenSaverTimes.put(1, 15);
        AppData.mapScreenSaverTimes.put(2, 30);
        AppData.mapScreenSaverTimes.put(3, 60);
    }

    public void initNotifiction() {
        this.notificationBuilder = new NotificationCompat.Builder(this);
        this.notificationBuilder.setSmallIcon(R.mipmap.ic_notification).setContentTitle("Key").setAutoCancel(true).setGroup("key_grop").setGroupSummary(true);
        this.inboxStyle = new NotificationCompat.InboxStyle();
        this.notificationBuilder.setStyle(this.inboxStyle);
        this.notificationManager = NotificationManagerCompat.from(this);
        this.notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorMain));
        // The reply action opens MainActivity; FLAG_CANCEL_CURRENT drops any earlier PendingIntent
        // with the same request code before this one is made.
        this.notificationBuilder.addAction(R.mipmap.ic_noti_reply, getString(R.string.reply), PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public void showNotification(MessageModel messageModel) {
        String message;
        Realm realm = Realm.getDefaultInstance();
        // The sender's session is looked up by id and must be read before realm.close below, since
        // Realm objects become invalid once their instance closes.
        SessionModel contactModel = realm.where(SessionModel.class).equalTo("sessionId", messageModel.getSessionID()).findFirst();
        String imageEmoji = getEmojiByUnicode(128247);
        String videoEmoji = getEmojiByUnicode(128249);
        String audioEmoji = getEmojiByUnicode(127908);
        String locationEmoji = getEmojiByUnicode(128204);
        // Blurred mode replaces message text with a generic string; each of the four media types
        // gets its emoji prefix plus a blurred or clear label.
        if (messageModel.getContentType().equals(SocketFields.ContentTypes.Message.getValue())) {
            if (CacheUtility.blured(this)) {
                message = getString(R.string.encrypted_notification_text);
            } else {
                message = messageModel.getMessage();
            }
        } else if (messageModel.getContentType().equals(SocketFields.ContentTypes.Image.getValue())) {
            if (CacheUtility.blured(this)) {
                message = imageEmoji + " " + getString(R.string.encrypted_notification_image);
            } else {
                message = imageEmoji + " " + getString(R.string.clear_notification_image);
            }
        } else if (messageModel.getContentType().equals(SocketFields.ContentTypes.Audio.getValue())) {
            if (CacheUtility.blured(this)) {
                message = audioEmoji + " " + getString(R.string.encrypted_notification_audio);
            } else {
                message = audioEmoji + " " + getString(R.string.clear_notification_audio);
            }
        } else if (messageModel.getContentType().equals(SocketFields.ContentTypes.Video.getValue())) {
            if (CacheUtility.blured(this)) {
                message = videoEmoji + " " + getString(R.string.encrypted_notification_video);
            } else {
                message = videoEmoji + " " + getString(R.string.clear_notification_video);
            }
        } else if (messageModel.getContentType().equals(SocketFields.ContentTypes.Location.getValue())) {
            if (CacheUtility.blured(this)) {
                message = locationEmoji + " " + getString(R.string.encrypted_notification_location);
            } else {
                message = locationEmoji + " " + getString(R.string.clear_notification_location);
            }
        } else {
            // Any other content type shows the raw message text, whatever the blur setting.
            message = messageModel.getMessage();
        }
        if (contactModel != null) {
            sendNotification(contactModel.getNickName(), message, messageModel.getSessionID(), contactModel.getProfileImage());
        } else {
            SocketIntance.getInstance().getUser(messageModel.getSessionID());
        }
        realm.close();
    }

    /**
     * Opens the chat for sid unless blurred, and shows the sender's picture as the large icon.
     */
    private void sendNotification(String title, String message, String sid, String profileImage) {
        boolean blured = CacheUtility.blured(this);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 23 below, with FLAG_UPDATE_CURRENT, reuses one PendingIntent and replaces
        // its extras, so it carries the latest sid.
        intent.putExtra("message_session_id", sid);
        // In blurred mode the notification does not open the chat
        PendingIntent contentIntent = PendingIntent.getActivity(this, 23, blured ? new Intent() : intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap theBitmap = null;
        // get blocks until Glide loads the picture at 100 by 100. On interruption or load failure
        // the bitmap stays null and the notification has no large icon.
        try {
            theBitmap = Glide.with(this).load(profileImage).asBitmap().into(100, 100).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setLargeIcon(theBitmap).setSmallIcon(R.drawable.ic_stat_name).setContentTitle(title).setContentText(message).setAutoCancel(true).setColor(ContextCompat.getColor(this, R.color.colorMain)).setPriority(NotificationCompat.PRIORITY_HIGH).setDefaults(NotificationCompat.DEFAULT_ALL).setContentIntent(contentIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(23, builder.build());
    }

    /**
     * Character.toChars returns a surrogate pair for code points above 65535, so 128247 becomes
     * two chars that the String holds as one supplementary character.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
