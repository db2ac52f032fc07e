/*
 * Notified with a call key when that call is cancelled.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface CancelledListener {
    void onCancelled(String callKey);
}
