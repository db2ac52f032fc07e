/*
 * Declares the actions the contact detail screen asks of its presenter: loading user info,
 * renaming, blocking and unblocking, favoriting, complaining and starting a call.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface ContactDetailMvpPresenter<V extends ContactDetailMvpView> extends MvpPresenter<V> {

    void getUserInfo(String sessionId);

    void updateNickName(String sessionId, String msisdn, String nickName);

    void blockUser(String sessionId);

    void unBlockUser(String sessionId);

    void addFavorite(String sessionId);

    void removeFavorite(String sessionId);

    void complain(String sessionId);

    void startCall(String toUserId, String callType);
}
