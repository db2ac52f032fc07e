/*
 * Gson fills these public fields from the purchase JSON by their @SerializedName keys, so a Java
 * field can be renamed without changing the JSON key it reads.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * The purchase JSON Google Play returns as INAPP_PURCHASE_DATA.
 */
public class PurchaseData {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("productId")
    public String productId;

    @SerializedName("purchaseTime")
    public long purchaseTime;

    @SerializedName("purchaseState")
    public int purchaseState;

    @SerializedName("developerPayload")
    public String developerPayload;

    @SerializedName("purchaseToken")
    public String purchaseToken;

    @SerializedName("autoRenewing")
    public boolean autoRenewing;
}
