/*
 * Holds the short key strings for socket message payloads and the transaction type names, plus
 * enums for message direction, content type and delivery state, along with a few mutable static
 * values shared across the process. Callers read these constants to build or parse payloads. Each
 * coded enum exposes its code through getValue(), which is not the same as its name or ordinal.
 */
package com.galveto.lgbtmessenger.data.socket;

public class SocketFields {
    public static final String SESSION_ID = "sid";
    public static final String SERVICE_MESSAGE_ID = "mid";
    public static final String TRANSECTION_ID = "tid";
    public static final String MESSAGE = "m";
    public static final String CAPTION = "c";
    public static final String DATE = "d";
    public static final String MESSAGE_STATE = "st";
    public static final String THUMBNAIL = "t";
    public static final String FROM_USER_ID = "uid";
    public static final String USER_ID = "u";
    public static final String USER_TOKEN = "ut";
    public static final String DATA = "data";
    public static final String TRANSECTION_TYPE = "tt";
    public static final String COMMAND = "c";
    public static final String CONTENT_TYPE = "ct";
    public static final String PHONE_NUMBER = "phone";
    public static final String MESSAGE_LIST = "ml";
    /**
     * These are not final, so any code in the process can read and overwrite them; both ints start
     * at 0, and LOGIN_COMMAND stays null until something assigns it.
     */
    public static int TID = 0;
    public static int LOCAL_MESSAGE_ID = 0;
    public static String LOGIN_COMMAND;
    public static String SS_TEXT = "";
    public enum MessageType{
        /**
         * The int value differs from the ordinal: SentMessage has ordinal 0 but value 1, and
         * Incoming has ordinal 1 but value 0, so use getValue() for the code.
         */
        SentMessage(1)
        ,Incoming(0);

        private final int value;

        MessageType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Every constant is a dot-separated name beginning with get. or post.
     */
    public static class TransactionType{
        public static final String POST_MESSAGE = "post.message";
        public static final String GET_MESSAGE = "get.message";
        public static final String GET_MESSAGE_REPORT = "get.message.report";
        public static final String GET_REVOKE_MESSAGE = "get.message.revoke";
        public static final String POST_MESSAGE_REPORT = "post.message.report";
        public static final String POST_REVOKE_MESSAGE = "post.message.revoke";
        public static final String GET_PRIVACY = "get.privacy";
        public static final String GET_LOGIN = "get.login";
        public static final String POST_PONG = "post.pong";
        public static final String GET_PING = "get.ping";
        public static final String GET_PURCHASE = "get.purchase";
        public static final String GET_SCREENSHOT = "get.screenshot";
        public static final String GET_TYPING = "get.typing";
        public static final String GET_SESSION_USERS = "get.session.users";
        public static final String GET_CALL = "get.call";
        public static final String GET_CALL_CANCELLED = "get.call.cancelled";
        public static final String GET_REJECT_CALL = "get.call.reject";
    }
    /**
     * The constants are lowercase, so name() yields the plain words login and message.
     */
    public enum SocketCommandTypes{
        login, message
    }

    public enum ContentTypes{
        /**
         * Each value runs one ahead of its ordinal: Audio has ordinal 2 and value "3", so
         * ordinal() cannot stand in for getValue().
         */
        Message("1"), Image("2"), Audio("3"), Video("4"), Location("5");
        private final String value;
         ContentTypes(String value){
             this.value = value;
         }
        public String getValue() {
            return value;
        }
    }

    public enum SessionTypes{
        Single, Group
    }
    public enum SocketMessageState{
        /**
         * Here each value equals the ordinal as text, from Waiting "0" up to Revoke "4";
         * reordering the constants would break that match but would not change getValue().
         */
        Waiting("0"), Sent("1"), Delivered("2"), Read("3"),Revoke("4");
        private final String value;
        SocketMessageState(String value){
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }

}
