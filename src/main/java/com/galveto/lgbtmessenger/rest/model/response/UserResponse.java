package com.galveto.lgbtmessenger.rest.model.response;

/**
 * Reply of the test call POST test/deneme: only the envelope.
 */
public class UserResponse extends BaseModel<UserResponse> {
}
