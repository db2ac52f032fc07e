/*
 * Realm-persisted chat session keyed by the server's "sid", with user id, nickname and profile
 * image from JSON and local active and blocked flags. Unlike ContactModel, it returns the stored
 * nickname as it is, with no fallback and no newline replacement.
 */
package com.galveto.lgbtmessenger.data.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SessionModel extends RealmObject {

    @SerializedName("user_id")
    private String userId;

    /**
     * Primary key, so saving a second session with the same sid touches the same row. The JSON key
     * here is "sid", while ContactModel uses "session_id".
     */
    @PrimaryKey
    @SerializedName("sid")
    private String sessionId;

    @SerializedName("nickname")
    private String nickName;
    @SerializedName("profile_image")
    private String profileImage;

    @Expose
    private boolean isActive;

    @Expose
    private boolean isBlocked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * May return null or empty, because nothing is substituted here.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }
}
