/*
 * Maps a purchase record's date, product id and expiry date, with both dates left as unparsed
 * strings.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class PurchaseModel extends BaseModel<PurchaseModel> {

    @SerializedName("purchase_date")
    public String purchaseDate;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("expires_date")
    public String expiresDate;
}
