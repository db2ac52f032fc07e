/*
 * Wrapper sending a list of contacts under the "contacts" key.
 */
package com.galveto.lgbtmessenger.rest.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactRequest {

    @SerializedName("contacts")
    public ArrayList<Contact> contacts = new ArrayList<>();

}
