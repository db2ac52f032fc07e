/*
 * Login payload with four string fields, serialized under their own names.
 */
package com.galveto.lgbtmessenger.socket.models;

public class SocketLoginModel {
    public String tt;
    public String u;
    public String ut;
    public String mid;
}
