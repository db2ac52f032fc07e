/*
 * Location body carrying coordinates as strings and the matching country, city and district names.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class SendLocationRequest {
    /**
     * lat and lng lack annotations, so Gson writes them under their field names.
     */
    public String lat;
    public String lng;

    @SerializedName("country_name")
    public String countryName;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("district_name")
    public String districtName;

    public SendLocationRequest(String lat, String lng, String countryName, String cityName, String districtName) {
        this.lat = lat;
        this.lng = lng;
        this.countryName = countryName;
        this.cityName = cityName;
        this.districtName = districtName;
    }
}
