/*
 * Body sending a session id as "sid" together with the inherited platform fields.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class FavoriteRequest extends BaseRequestModel {

    @SerializedName("sid")
    public String sessionId;

    public FavoriteRequest(String sessionId) {
        this.sessionId = sessionId;
    }
}
