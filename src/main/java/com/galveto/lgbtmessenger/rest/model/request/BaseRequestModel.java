/*
 * Common fields that subclassed request bodies carry; Gson writes each one under its
 * @SerializedName key.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;
import com.galveto.lgbtmessenger.data.app.AppData;

public class BaseRequestModel {

    @SerializedName("platform")
    public String platform = "android";

    /**
     * These initializers read AppData when each request is built, so later AppData changes never
     * reach an existing object.
     */
    @SerializedName("platform_id")
    public String platformId = AppData.DEVICE_ID;

    @SerializedName("version")
    public String version = AppData.APP_VERSION;

    @SerializedName("lang")
    public String deviceLang = AppData.DEVICE_LANG;

    @SerializedName("ns_device_token")
    public String pushToken = AppData.PUSH_TOKEN;
}
