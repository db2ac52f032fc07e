/*
 * Contract for a messages screen, which lets its presenter open a chat either with a status flag
 * alone or with session and rule counts.
 */
package com.galveto.lgbtmessenger.ui.fragment_messages;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface MessagesMvpView extends MvpView {

    void openChatActivity(String senderSessionId, boolean status);

    void openChatActivity(String chatSessionId, String receiverSessionId, int userMessageCount, boolean ruleStatus, int messageCount, int revokeCount);
}
