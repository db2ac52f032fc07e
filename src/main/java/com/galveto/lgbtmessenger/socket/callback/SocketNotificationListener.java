/*
 * Asks the implementer to show a notification for a stored message.
 */
package com.galveto.lgbtmessenger.socket.callback;

import com.galveto.lgbtmessenger.data.realm.MessageModel;

public interface SocketNotificationListener {
    void showNotification(MessageModel messageModel);
}
