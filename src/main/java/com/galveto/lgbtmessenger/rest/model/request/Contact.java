/*
 * One phone-number and name pair, serialized as "msisdn" and "name", for upload inside a contact
 * list.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

public class Contact {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("name")
    private String name;

    public Contact(String msisdn, String name) {
        this.msisdn = msisdn;
        this.name = name;
    }

}
