/*
 * Body sending an integer network profile as "network_profile" with the inherited platform fields.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class NetworkProfileRequest extends BaseRequestModel {

    @SerializedName("network_profile")
    public int networkProfile;

    public NetworkProfileRequest(int networkProfile) {
        this.networkProfile = networkProfile;
    }
}
