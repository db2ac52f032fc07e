/*
 * Maps a list of users, each with ids, nickname, profile details, privacy and an online flag.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserList extends BaseModel<UserList> {

    /**
     * alternate lets the same class read responses whose array is under "favorite_list" instead of
     * "user_list"; when written back out, Gson uses "user_list".
     */
    @SerializedName(value = "user_list", alternate = {"favorite_list"})
    public ArrayList<User> userList;

    public class User {

        @SerializedName(value = "user_id")
        public String userId;

        @SerializedName(value = "session_id")
        public String sessionId;

        @SerializedName(value = "nickname")
        public String nickName;

        @SerializedName(value = "age")
        public String age;

        @SerializedName(value = "horoscope")
        public String horoscope;

        @SerializedName(value = "location_name")
        public String locationName;

        @SerializedName(value = "profile_image")
        public String profileImage;

        @SerializedName(value = "privacy")
        public String privacy;

        /**
         * Int, so it is 0 when the key is absent.
         */
        @SerializedName(value = "online")
        public int online;

        @SerializedName(value = "msisdn")
        public String msisdn;

    }
}
