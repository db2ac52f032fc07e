/*
 * Receives an incoming call's type, key, caller id and caller profile fields, all passed as
 * strings.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface SocketCallListener {
    void onCalling(String callType, String callKey, String callerUserId, String nickname, String gender, String horoscope, String age, String locationName, String profileImage);
}
