/*
 * Maps a call-check payload: call type, status, caller nickname and profile image, plus the call
 * token, key and session id strings.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallCheckResponse extends BaseModel<CallCheckResponse> {

    @Expose
    @SerializedName("call_type")
    public String callType;

    @Expose
    public String status;

    @Expose
    @SerializedName("caller_p_img")
    public String callerProfileImage;

    @Expose
    @SerializedName("caller_nickname")
    public String callerNickName;

    @Expose
    @SerializedName("call_token")
    public String callToken;

    @Expose
    @SerializedName("call_key")
    public String callKey;

    @Expose
    @SerializedName("call_session_id")
    public String callSessionId;

}
