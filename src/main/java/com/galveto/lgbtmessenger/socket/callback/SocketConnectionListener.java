/*
 * Reports a socket connection either succeeding or failing with a message.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface SocketConnectionListener {
    void onError(String msg);

    void onConnected();
}
