/*
 * Serializable listener that receives a count of new messages for the user.
 */
package com.galveto.lgbtmessenger.socket.callback;

import java.io.Serializable;

public interface SocketSessionMessageListener extends Serializable {
    void onUserNotifyMessagesNew(int count);
}
