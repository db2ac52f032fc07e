package com.galveto.lgbtmessenger.rest.model.request;

/**
 * Body of the test call POST test/deneme; no fields are sent.
 */
public class User {
}
