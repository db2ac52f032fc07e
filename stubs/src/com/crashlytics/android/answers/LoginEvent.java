// Stand-in for Fabric Answers (com.crashlytics.android.answers.LoginEvent), written from the app's
// callers.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A login event with the custom attributes put on it.
 */
public class LoginEvent {

    private final Map<String, String> mCustomAttributes = new LinkedHashMap<>();

    public LoginEvent putCustomAttribute(String key, String value) {
        mCustomAttributes.put(key, value);
        return this;
    }

    Map<String, String> getCustomAttributes() {
        return mCustomAttributes;
    }
}
