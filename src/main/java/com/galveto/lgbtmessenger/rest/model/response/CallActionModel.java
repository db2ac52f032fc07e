/*
 * Response whose payload, under the inherited data field, holds one "action" string.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class CallActionModel extends BaseModel<CallActionModel> {

    @SerializedName("action")
    public String action;

}
