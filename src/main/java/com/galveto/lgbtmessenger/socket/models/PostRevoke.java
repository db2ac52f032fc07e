/*
 * Revoke entry pairing a session id with a transaction id.
 */
package com.galveto.lgbtmessenger.socket.models;

public class PostRevoke {
    public String sid;
    public String tid;
}
