/*
 * Nickname search body with a page number.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserListSearch {
    @SerializedName("nickname")
    public String nickName;

    @Expose
    @SerializedName("page")
    public String page;

    /**
     * The page number is turned into a string, so 2 becomes "2".
     */
    public UserListSearch(String nickName, int page) {
        this.nickName = nickName;
        this.page = String.valueOf(page);

    }
}
