/*
 * Body carrying one integer gender value.
 */
package com.galveto.lgbtmessenger.rest.model.request;

public class GenderRequest {

    public int gender;

    public GenderRequest(int gender) {
        this.gender = gender;
    }

}
