/*
 * Empty class with no fields and no BaseModel envelope.
 */
package com.galveto.lgbtmessenger.rest.model.response;

public class LoginModel {

}
