/*
 * Notified with a call key when that call is rejected.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface RejectListener {
 void onRejected(String callKey);
}
