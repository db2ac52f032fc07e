package com.galveto.lgbtmessenger.ui.fragment_messages;

import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

@PerActivity
public interface MessagesMvpPresenter<V extends MessagesMvpView> extends MvpPresenter<V> {

    /**
     * Asks the server for the chat session with this user, then opens the chat with its rule.
     */
    void getSessionId(String userId);

    /**
     * Opens the chat for a known session, with no network call.
     */
    void openChat(String chatSessionId, boolean ruleStatus);
}
