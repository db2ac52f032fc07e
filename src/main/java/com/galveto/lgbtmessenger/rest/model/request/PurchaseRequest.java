/*
 * Purchase body that sends purchase data and its signature under camelCase keys.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class PurchaseRequest extends BaseRequestModel {

    @SerializedName("dataSignature")
    public String dataSignature;

    @SerializedName("purchaseData")
    public PurchaseData purchaseData;

    /**
     * Arguments come data first, then signature.
     */
    public PurchaseRequest(PurchaseData purchaseData, String dataSignature) {
        this.dataSignature = dataSignature;
        this.purchaseData = purchaseData;
    }
}
