/*
 * Realm-persisted contact record keyed by session id, filled by Gson from JSON keys such as
 * user_id and session_id, with local flags for registration, activity, blocking and network
 * membership. getNickName is the only member that does more than read or write a field: it falls
 * back to a name found in AppData.sMapContact under the contact's msisdn, and then to the msisdn
 * itself.
 */
package com.galveto.lgbtmessenger.data.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galveto.lgbtmessenger.data.app.AppData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ContactModel extends RealmObject {

    @SerializedName("user_id")
    private String userId;

    /**
     * Primary key, so Realm keeps at most one contact per session id.
     */
    @SerializedName("session_id")
    @PrimaryKey
    private String sessionId;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("registered_user")
    @Expose
    private boolean isRegisteredUser;

    @Expose
    private boolean isActive;

    @Expose
    private boolean isBlocked;

    @Expose
    private String msisdn;

    @Expose
    private boolean isNetwork;

    public boolean isRegisteredUser() {
        return isRegisteredUser;
    }

    public void setRegisteredUser(boolean registeredUser) {
        isRegisteredUser = registeredUser;
    }

    public boolean isNetwork() {
        return isNetwork;
    }

    public void setNetwork(boolean network) {
        isNetwork = network;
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

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * A stored nickname is used only when it is non-null, not the literal text "null" and not
     * empty. In each other case the msisdn is looked up in AppData.sMapContact, and the msisdn
     * itself is used when the map has no entry. For example, nickName "" with msisdn "555" and no
     * map entry gives "555".
     */
    public String getNickName() {

        String nickname = "";

        if (this.nickName == null) {
            if (AppData.sMapContact.get(this.msisdn) != null) {
                nickname = AppData.sMapContact.get(this.msisdn);
            } else {
                nickname = this.msisdn;
            }
        } else {
            if (this.nickName.equals("null")) {
                if (AppData.sMapContact.get(this.msisdn) != null) {
                    nickname = AppData.sMapContact.get(this.msisdn);
                } else {
                    nickname = this.msisdn;
                }
            } else {
                if (this.nickName.isEmpty()) {
                    if (AppData.sMapContact.get(this.msisdn) != null) {
                        nickname = AppData.sMapContact.get(this.msisdn);
                    } else {
                        nickname = this.msisdn;
                    }
                } else {
                    nickname = this.nickName;
                }
            }
        }

        // Line breaks become spaces, so "Sam\nLee" is returned as "Sam Lee".
        return nickname.replace("\n", " ");
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
