/*
 * User list query body holding filter, paging, position and sort values, mostly as strings. Both
 * constructors drop the distance filter when no latitude is given. For example, with lat null and
 * distance "50", distance stays null while age, gender and page are still set.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserListRequest {

    @Expose
    @SerializedName("age")
    public String age;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("page")
    public String page;

    @Expose
    @SerializedName("distance")
    public String distance;

    @Expose
    @SerializedName("lat")
    public String latitude;

    @Expose
    @SerializedName("lng")
    public String longitude;

    @Expose
    @SerializedName("order")
    public String sortType;

    /**
     * Sent as a number; 0 when the short constructor is used.
     */
    @Expose
    @SerializedName("only_photo")
    public int onlyPhoto;

    /**
     * Six-argument form leaves sortType null and onlyPhoto 0.
     */
    public UserListRequest(String age, String gender, String page, String distance, String lat, String lng) {
        // Distance is only kept when lat is non-null; lng is not checked.
        if (lat != null) {
            this.distance = distance;
        }
        this.age = age;
        this.gender = gender;
        this.page = page;
        this.latitude = lat;
        this.longitude = lng;
    }

    /**
     * Same as above plus sort order and photo-only flag.
     */
    public UserListRequest(String age, String gender, String page, String distance, String lat, String lng, String sortType, int onlyPhoto) {
        if (lat != null) {
            this.distance = distance;
        }
        this.age = age;
        this.gender = gender;
        this.page = page;
        this.latitude = lat;
        this.longitude = lng;
        this.sortType = sortType;
        this.onlyPhoto = onlyPhoto;
    }

}
