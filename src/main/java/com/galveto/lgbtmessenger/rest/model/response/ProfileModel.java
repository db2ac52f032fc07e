/*
 * Maps a user profile: identity, image, token, personal details, and privacy and call settings,
 * all as strings.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileModel extends BaseModel<ProfileModel> {

    /**
     * With a Gson built using excludeFieldsWithoutExposeAnnotation, this field, profileImage and
     * token are neither read nor written.
     */
    @SerializedName(value = "user_id")
    public String userId;

    @Expose
    @SerializedName(value = "location_name")
    public String location;

    @Expose
    @SerializedName(value = "horoscope")
    public String horoscope;

    @Expose
    @SerializedName(value = "birthdate")
    public String birthdate;

    @Expose
    @SerializedName(value = "email")
    public String email;

    @Expose
    @SerializedName(value = "age")
    public String age;

    @Expose
    @SerializedName(value = "gender")
    public String gender;

    @SerializedName(value = "profile_image")
    public String profileImage;

    @Expose
    @SerializedName(value = "status")
    public String status;

    @Expose
    @SerializedName(value = "nickname")
    public String nickname;

    @SerializedName(value = "token")
    public String token;

    @Expose
    @SerializedName(value = "privacy")
    public String privacy;

    @Expose
    @SerializedName(value = "msisdn")
    public String msisdn;

    @Expose
    @SerializedName(value = "network_profile")
    public String networkProfile;

    @Expose
    @SerializedName(value = "video_status")
    public String videoStatus;

    @Expose
    @SerializedName(value = "voice_status")
    public String voiceStatus;

    public ProfileModel(String userId, String profileImage, String token) {
        this.userId = userId;
        this.profileImage = profileImage;
        this.token = token;
    }
}
