/*
 * Maps display texts nested under the JSON key "default", which is a Java keyword and so needs
 * @SerializedName.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

public class TextModel extends BaseModel<TextModel> {

    @SerializedName(value = "default")
    public DefaultLang defaultLang;

    /**
     * Each key must match the server's spelling exactly, including "persion_location" and
     * "persion_contact"; a mismatch just leaves that field null.
     */
    public class DefaultLang {
        /**
         * Field names differ from their keys, so search by key when tracing where a text comes
         * from.
         */
        @SerializedName(value = "network_rule_message")
        public String networkBlankScreen;

        @SerializedName(value = "persion_location")
        public String location;

        @SerializedName(value = "revoke_message")
        public String revoke;

        @SerializedName(value = "sms_alert")
        public String contactInvitation;

        @SerializedName(value = "persion_contact")
        public String contact;

        @SerializedName(value = "no_friend")
        public String noContact;

        @SerializedName(value = "no_message")
        public String noMessage;

        @SerializedName(value = "first_message")
        public String firstMessage;

        @SerializedName(value = "no_network_list")
        public String noNetworkUsers;


    }

}
