/*
 * Verification body sending a phone number and its code as "msisdn" and "msisdn_code".
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class ValidationRequest extends BaseRequestModel {

    @SerializedName("msisdn")
    public String msisdn;

    @SerializedName("msisdn_code")
    public String msisdnCode;

    /**
     * The pin argument is stored as msisdnCode.
     */
    public ValidationRequest(String number, String pin) {
        this.msisdn = number;
        this.msisdnCode = pin;
    }
}
