/*
 * Declares what the chat screen asks of its presenter: load the session's user info, rename the
 * contact, start a call and upload a file.
 */
package com.galveto.lgbtmessenger.ui.chat;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

import java.io.File;

public interface ChatMvpPresenter<V extends ChatMvpView> extends MvpPresenter<V> {

   void getUserInfo(String sessionId);

   void updateNickName(String userId, String msisdn, String nickName);

   void startCall(String toUserId, String callType);

   void sendFile(File file, String contentType, String sessionID, int transactionId, String message, String filePath);
}
