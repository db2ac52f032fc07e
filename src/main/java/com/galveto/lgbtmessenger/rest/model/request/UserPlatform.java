/*
 * Body naming a user by id as "user_id" beside the inherited platform fields.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class UserPlatform extends BaseRequestModel {

    @SerializedName("user_id")
    public String userId;

    public UserPlatform(String userId) {
        this.userId = userId;
    }
}
