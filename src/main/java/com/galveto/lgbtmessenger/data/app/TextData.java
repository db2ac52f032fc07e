/*
 * Holds server-sent display texts in static fields shared by the whole process; each is null until
 * something assigns it, so any reader must allow for null.
 */
package com.galveto.lgbtmessenger.data.app;

/**
 * Texts the server sends from /translation/text, kept by CacheUtility.setLocalStrings.
 */
public class TextData {

    public static String REVOKE;
    public static String NETWORK_BLANK_SCREEN;
    public static String NO_CONTACT;
    public static String FIRST_MESSAGE;
    public static String NO_NETWORK_USERS;
    public static String NO_MESSAGE;
    public static String CONTACT_INVITATION;
    public static String CONTACT;
    public static String LOCATION;
}
