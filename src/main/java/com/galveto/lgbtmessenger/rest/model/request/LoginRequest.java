/*
 * Phone-login body sending the number as "msisdn" and a country id as "country_id".
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest extends BaseRequestModel {

    @SerializedName("msisdn")
    public String msisdn;

    @SerializedName("country_id")
    public String countryId;


    /**
     * Parameter order is phone first, then country id, the reverse of field assignment here.
     */
    public LoginRequest(String phone, String countryCodeId) {
        countryId = countryCodeId;
        this.msisdn = phone;
    }
}
