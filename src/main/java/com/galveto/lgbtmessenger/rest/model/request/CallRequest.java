/*
 * Call request body whose two constructors fill disjoint fields: a new call sets target user and
 * type, while a key alone refers to an existing call.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallRequest {

    @Expose
    @SerializedName("call_key")
    public String callKey;

    @Expose
    @SerializedName("to_user_id")
    public String toUserId;

    @Expose
    @SerializedName("call_type")
    public String callType;

    /**
     * callKey stays null here.
     */
    public CallRequest(String toUserId, String callType) {
        this.toUserId = toUserId;
        this.callType = callType;
    }

    /**
     * toUserId and callType stay null here.
     */
    public CallRequest(String callKey) {
        this.callKey = callKey;
    }
}
