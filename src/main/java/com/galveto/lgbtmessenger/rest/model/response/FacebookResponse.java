/*
 * Reads name, picture and birthday as plain strings; a non-string value under any of these keys
 * makes Gson fail.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class FacebookResponse extends BaseModel<FacebookResponse> {
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "picture")
    public String picture;
    @SerializedName(value = "birthday")
    public String birthday;

}
