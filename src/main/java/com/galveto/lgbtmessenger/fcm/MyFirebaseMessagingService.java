/*
 * Handles incoming Firebase data messages, each carrying a JSON string under the "message" key
 * whose msgcnt sets the launcher badge count. A type of "message" becomes a chat notification
 * through sendNotification, and any other type starts CallActivity at once with the caller's
 * details copied into extras. sendNotification picks the tap target from cached login state: a
 * stored token without a user id opens LoginBasicProfile, and otherwise MainActivity opens with
 * the session and sender ids. Parsing errors are only logged, and the badge is already set if a
 * later field is missing.
 */
package com.galveto.lgbtmessenger.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.call.CallActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;
import com.galveto.lgbtmessenger.ui.main.MainActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Server";
    /**
     * Both flags are refreshed from CacheUtility on each sendNotification call before the tap
     * target is chosen.
     */
    boolean hasUserID, hasToken;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Payloads with an empty data map are ignored here.
        if (remoteMessage.getData().size() > 0) {

            JSONObject jsonObject = null;
            try {

                // The payload nests JSON as a string, so it is parsed separately; getInt and
                // getString throw JSONException when a key is absent, which skips the rest of the
                // handling.
                jsonObject = new JSONObject(remoteMessage.getData().get("message"));
                int msgCount=jsonObject.getInt("msgcnt");
                ShortcutBadger.applyCount(MyFirebaseMessagingService.this.getApplication(),msgCount);
                if(jsonObject.getString("type").equals("message")){

                    String title = jsonObject.getString("title");
                    String message = jsonObject.getString("message");
                    String sid = jsonObject.getString("sid");
                    String fromUserId = jsonObject.getString("fuid");
                    sendNotification(title, message, sid, fromUserId);

                }else {

                    String callKey = jsonObject.getString("callKey");
                    String type = jsonObject.getString("type");
                    String message = jsonObject.getString("message");
                    String nickname = jsonObject.getString("nickname");
                    String profileImage = jsonObject.getString("p_img");
                    String gender = jsonObject.getString("gender");
                    String horoscope = jsonObject.getString("horoscope");
                    String age = jsonObject.getString("age");
                    String locationName = jsonObject.getString("location");

                    Intent i = new Intent().setClass(getApplication(), CallActivity.class);
                    // This flag is required because the activity is started from the Application
                    // context rather than from an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("call_type",type);
                    i.putExtra("message",message);
                    i.putExtra("callKey",callKey);
                    i.putExtra("nickname",nickname);
                    i.putExtra("gender",gender);
                    i.putExtra("horoscope",horoscope);
                    i.putExtra("profileImage",profileImage);
                    i.putExtra("age",age);
                    i.putExtra("locationName",locationName);

                    MyFirebaseMessagingService.this.getApplication().startActivity(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    private void sendNotification(String title, String message, String sid, String fromUserId) {

        hasUserID = CacheUtility.hasUserId(getApplicationContext());
        hasToken = !CacheUtility.getToken(getApplicationContext()).isEmpty();

        Intent intent;
        // hasToken is true when the cached token is non-empty, and registration is judged only by
        // whether a user id is cached.
        if (hasToken && !hasUserID) {// not registered
            intent = new Intent(this, LoginBasicProfile.class);
        } else {// registered
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("message_session_id", sid);
            intent.putExtra("chat_user_id", fromUserId);
        }
        // With CLEAR_TOP, an existing instance of the target activity is brought to the front and
        // the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // While the current base activity is a LoginBasicProfile, the tap intent is replaced with
        // an empty one, which drops the target and all extras.
        if (LoginBasicProfile.class.isInstance(BaseActivity.sBaseActivity))
            intent = new Intent();

        // The fixed request code 23 with FLAG_UPDATE_CURRENT means each notification overwrites
        // the extras of one shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 23, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorMain))
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 23 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(23, notificationBuilder.build());

    }

}
