/*
 * Generic JSON envelope that Gson writes as "tt" for the transaction type and "data" for a list of
 * payloads. The constructor creates the list, so callers can add items directly.
 */
package com.galveto.lgbtmessenger.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseSocketModel<M> {
    @SerializedName("tt")
    public String transectionType;

    @SerializedName("data")
    public ArrayList<M> data;

    public BaseSocketModel() {
        this.data = new ArrayList<>();
    }
}
