/*
 * Reports whether privacy is switched on or off for a given viewed user id.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface PrivacyListener {
 void onUserPrivacyOn(String viewUserId);
 void onUserPrivacyOff(String viewUserId);
}
