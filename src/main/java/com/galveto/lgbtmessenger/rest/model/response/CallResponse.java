/*
 * Maps the payload of a call request: call token, key and session id, a time limit, and callee
 * details nested under "callee_info".
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallResponse extends BaseModel<CallResponse> {


    @Expose
    @SerializedName("call_token")
    public String callToken;

    @Expose
    @SerializedName("call_key")
    public String callKey;

    @Expose
    @SerializedName("call_session_id")
    public String callSessionId;

    @Expose
    @SerializedName("callee_info")
    public ToUserInfo toUserInfo;

    /**
     * Stays 0 when the key is absent, so a real 0 cannot be told apart from a missing value.
     */
    @Expose
    @SerializedName("max_time")
    public int maxTime;

    /**
     * Inner class filled from the "callee_info" object; age is kept as text, not a number.
     */
    public class ToUserInfo {
        @SerializedName(value = "gender")
        public String gender;
        @SerializedName(value = "profile_image")
        public String profileImage;
        @SerializedName(value = "age")
        public String age;
        @SerializedName(value = "horoscope")
        public String horoscope;
        @SerializedName(value = "location_name")
        public String locationName;
        @SerializedName(value = "nickname")
        public String nickname;
    }


}
