/*
 * Notified with a session id when a typing event arrives.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface TypingListener {
    void onTypingEvent(String sid);

}
