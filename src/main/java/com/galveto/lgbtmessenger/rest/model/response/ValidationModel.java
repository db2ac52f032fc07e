/*
 * Holds a token, set by the constructor or read from the key "token".
 */
package com.galveto.lgbtmessenger.rest.model.response;

public class ValidationModel extends BaseModel<ValidationModel> {
    public ValidationModel(String token) {
        this.token = token;
    }

    public String token;
}
