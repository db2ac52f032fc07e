/*
 * Same three purchase fields as PurchaseModel plus "subs_status", with every value, dates
 * included, kept as unparsed text.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class SubscriptionModel extends BaseModel<SubscriptionModel> {

    @SerializedName("purchase_date")
    public String purchaseDate;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("expires_date")
    public String expiresDate;

    @SerializedName("subs_status")
    public String subStatus;

}
