/*
 * Maps an info payload holding a token, enc_text and two keys, the last tid, store and required
 * versions, and four integer settings.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class InfoModel extends BaseModel<InfoModel> {

    @SerializedName("token")
    public String token;
    @SerializedName("enc_text")
    public String ectText;
    @SerializedName("key_1")
    public String key1;
    @SerializedName("key_2")
    public String key2;
    @SerializedName("last_tid")
    public String lastTid;
    @SerializedName(value = "store_version")
    public String lastStoreVersion;
    @SerializedName(value = "required_version")
    public String requiredVersion;
    /**
     * These four keys are ints here but Strings in ProfileModel, so values cannot be copied
     * between the two without conversion.
     */
    @SerializedName(value = "privacy")
    public int privacy;
    @SerializedName(value = "network_profile")
    public int networkProfile;
    @SerializedName(value = "video_status")
    public int videoStatus;
    @SerializedName(value = "voice_status")
    public int voiceStatus;
}
