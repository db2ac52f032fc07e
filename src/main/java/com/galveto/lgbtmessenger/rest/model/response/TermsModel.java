/*
 * Standalone envelope where data is a plain string, with its own copy of the error fields.
 */
package com.galveto.lgbtmessenger.rest.model.response;

public class TermsModel {
    public TermsModel(String data) {
        this.data = data;
    }

    public class Error {

        public boolean status;
        public int code;
        public String description;
    }

    public String data;
    public Error error;
}
