/*
 * Response whose payload holds the "contacts" array, each element deserialized as a ContactModel;
 * an absent key leaves the list null.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;
import com.galveto.lgbtmessenger.data.realm.ContactModel;

import java.util.ArrayList;

public class ContactListModel extends BaseModel<ContactListModel> {

    @SerializedName("contacts")
    public ArrayList<ContactModel> contacts;

}
