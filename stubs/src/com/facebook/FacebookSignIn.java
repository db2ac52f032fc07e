// Stand-in for Facebook Login (the Facebook Android SDK's sign-in), for LoginFacebookActivity. There
// is no Facebook here: the person signed in on the device is given by the system property
// lgbt.facebook_user as "id|name|birthday|email" (birthday MM/dd/yyyy).
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Signs in the person signed in on the device and answers on the main looper with an access token:
 * the JSON object {"id","name","birthday","email"} in URL-safe Base64 without padding, which the
 * stub server's /register/fbtoken reads back. With nobody signed in it answers onError.
 */
public final class FacebookSignIn {

    public interface Callback {
        void onSuccess(String token);

        void onError(String message);
    }

    private FacebookSignIn() {
    }

    public static void signIn(Activity activity, Callback callback) {
        String user = System.getProperty("lgbt.facebook_user");
        String[] fields = user == null ? new String[0] : user.split("\\|", 4);
        Handler main = new Handler(Looper.getMainLooper());
        if (fields.length < 4) {
            main.post(() -> callback.onError("No account signed in"));
            return;
        }
        String json;
        try {
            json = new JSONObject()
                    .put("id", fields[0])
                    .put("name", fields[1])
                    .put("birthday", fields[2])
                    .put("email", fields[3])
                    .toString();
        } catch (JSONException e) {
            main.post(() -> callback.onError(e.getMessage()));
            return;
        }
        String token = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        main.post(() -> callback.onSuccess(token));
    }
}
