/*
 * Nickname body keyed by session id, phone number and the new nickname.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class NickNameRequest extends BaseRequestModel {

    @SerializedName("sid")
    public String sessionId;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("msisdn")
    public String msisdn;

    /**
     * Arguments run session id, msisdn, nickname, which differs from the field declaration order.
     */
    public NickNameRequest(String sessionId, String msisdn, String nickName) {
        this.sessionId = sessionId;
        this.msisdn = msisdn;
        this.nickName = nickName;
    }
}
