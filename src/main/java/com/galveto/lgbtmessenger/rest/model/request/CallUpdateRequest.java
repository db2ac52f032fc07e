/*
 * Body pairing a call key with an action name for updating a call.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;
import com.galveto.lgbtmessenger.data.app.OpenTokConfig;

public class CallUpdateRequest {

    @SerializedName("call_key")
    public String callKey;

    @SerializedName("action")
    public String action;

    public CallUpdateRequest(String callKey, OpenTokConfig.CallActionTypes actionType) {
        this.callKey = callKey;
        // Stores whatever toString of the action type returns; a null actionType throws
        // NullPointerException here.
        this.action = actionType.toString();
    }
}
