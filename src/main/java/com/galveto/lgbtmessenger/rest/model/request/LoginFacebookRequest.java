/*
 * Login body sending a platform token as "platform_token" plus the inherited device and app
 * fields.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class LoginFacebookRequest extends BaseRequestModel {

    @SerializedName("platform_token")
    public String platformToken;

    public LoginFacebookRequest(String platformToken) {
        this.platformToken = platformToken;
    }
}
