/*
 * Single hook for raising an alert inside the app.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface InAppAlertListener {
    void onAlert();
}
