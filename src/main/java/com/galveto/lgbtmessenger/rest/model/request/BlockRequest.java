/*
 * Request body that sends a session id as "sid" alongside the inherited platform fields.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class BlockRequest extends BaseRequestModel {

    @SerializedName("sid")
    public String sessionId;

    /**
     * Base field initializers run before this body.
     */
    public BlockRequest(String sid) {
        this.sessionId = sid;
    }
}
