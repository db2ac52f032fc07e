/*
 * Help message body that adds a free-text "message" to the inherited platform fields.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class HelpRequest extends BaseRequestModel {

    @SerializedName("message")
    public String message;

    public HelpRequest(String message) {
        this.message = message;
    }
}
