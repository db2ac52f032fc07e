/*
 * Maps nickname, contact name and session id from the payload.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class NickNameModel extends BaseModel<NickNameModel> {

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("contact_name")
    public String contactName;

    @SerializedName("session_id")
    public String sessionId;

    /**
     * Unannotated, so Gson reads the key "msisdn" as is.
     */
    public String msisdn;
}
