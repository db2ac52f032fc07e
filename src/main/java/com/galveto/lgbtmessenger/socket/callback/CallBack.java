/*
 * Callback with no arguments, used for completion notices such as a finished send.
 */
package com.galveto.lgbtmessenger.socket.callback;

public interface CallBack {
    void Invoke();
}
