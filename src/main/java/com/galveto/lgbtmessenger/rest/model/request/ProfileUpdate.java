/*
 * Profile update body whose constructors each fill a different subset of nickname, birthdate,
 * gender, platform token and phone fields. Fields a constructor does not set stay null, and Gson
 * leaves null fields out unless it is set to serialize nulls. The inherited platform fields are
 * always filled by the base class.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUpdate extends BaseRequestModel {

    @Expose
    @SerializedName("nickname")
    public String nickname;

    @Expose
    @SerializedName("birthdate")
    public String birthdate;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("platform_token")
    public String platformToken;

    @Expose
    @SerializedName("msisdn")
    public String msisdn;

    @Expose
    @SerializedName("msisdn_code")
    public String msisdnCode;

    public ProfileUpdate() {

    }

    /**
     * Token variant: msisdn and msisdnCode stay null.
     */
    public ProfileUpdate(String nickname, String birthdate, String gender, String token) {
        this.nickname = nickname;
        this.birthdate = birthdate;
        this.gender = gender;
        this.platformToken = token;
    }

    /**
     * Phone variant: platformToken stays null.
     */
    public ProfileUpdate(String nickname, String birthdate, String gender, String msisdn, String msisdnCode) {
        this.nickname = nickname;
        this.birthdate = birthdate;
        this.gender = gender;
        this.msisdn = msisdn;
        this.msisdnCode = msisdnCode;
    }

    /**
     * Gender only; every other profile field stays null.
     */
    public ProfileUpdate(String gender) {
        this.gender = gender;
    }
}
