package com.galveto.lgbtmessenger.data.app;

/**
 * The call being set up or running: its OpenTok session and token, its key on the server and
 * who started it.
 */
public class OpenTokConfig {

    public static String SESSION_ID;
    public static String TOKEN;
    public static String CALL_KEY;

    // Only for trying the video screen alone: shows the own stream as the remote one.
    public static final boolean SUBSCRIBE_TO_SELF = false;

    public static WhoCall whoCall = WhoCall.none;

    public enum WhoCall {
        me, other, none
    }

    // The name is sent as the action of PUT /call/update.
    public enum CallActionTypes {
        waiting, subscribed, ping, callClosed, callerCancelled, maxTimeout, noReply, reject, streamDestroyed
    }
}
