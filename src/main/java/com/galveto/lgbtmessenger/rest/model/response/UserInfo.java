/*
 * Maps a payload of users with a session id and session status; isBlocked reads that status.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfo extends BaseModel<UserInfo> {

    public ArrayList<Users> users;

    public String sid;

    @SerializedName(value = "session_status")
    public String sessionStatus;

    /**
     * True only when session_status is exactly the string "4"; "04" or "4" with spaces gives
     * false. If the key is absent, sessionStatus is null and this throws NullPointerException, so
     * call it only when the status is known to exist.
     */
    public boolean isBlocked() {
        return sessionStatus.equals("4");
    }


    public class Users {
        @Expose
        @SerializedName(value = "user_id")
        public String userId;

        @Expose
        @SerializedName(value = "first_name")
        public String firstName;

        @Expose
        @SerializedName(value = "last_name")
        public String lastName;

        @Expose
        @SerializedName(value = "location_name")
        public String locationName;

        @Expose
        @SerializedName(value = "horoscope")
        public String horoscope;


        @SerializedName(value = "profile_image")
        public String profileImage;

        @SerializedName(value = "profile_image_big")
        public String profileImageBig;

        @SerializedName(value = "privacy")
        public String privacy;

        @Expose
        @SerializedName(value = "age")
        public String age;

        @SerializedName(value = "msisdn")
        public String msisdn;

        @Expose
        @SerializedName(value = "gender")
        public String gender;

        /**
         * Key "nickname" is stored as userName.
         */
        @Expose
        @SerializedName(value = "nickname")
        public String userName;

        /**
         * favorite and complain are ints that default to 0 when absent, while the call statuses
         * beside them are strings.
         */
        @Expose
        @SerializedName(value = "favorite")
        public int favorite;

        @Expose
        @SerializedName(value = "complain")
        public int complain;

        @Expose
        @SerializedName(value = "voice_status")
        public String voiceStatus;

        @Expose
        @SerializedName(value = "video_status")
        public String videoStatus;


    }
}
