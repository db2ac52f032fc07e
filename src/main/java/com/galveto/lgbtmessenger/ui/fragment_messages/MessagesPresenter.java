/*
 * Presenter for the messages screen that turns a user id into a chat session and tells the
 * attached view to open the chat. getSessionId shows a loading state and runs the request on the
 * scheduler from getScheduler(). It delivers results on the Android main thread, so every view
 * call inside the observer runs on the UI thread. openChat makes no network call and passes its
 * arguments straight to the view.
 */
package com.galveto.lgbtmessenger.ui.fragment_messages;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.SessionIdModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class MessagesPresenter<V extends MessagesMvpView> extends BasePresenter<V> implements MessagesMvpPresenter<V> {

    @Inject
    public MessagesPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void getSessionId(final String userId) {
        getMvpView().showLoading();
        getApiClient()
                .getSessionId(userId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {

                        // A response whose error.status is true is reported through onError with
                        // its description and never reaches the cast below.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                            getMvpView().hideLoading();
                        } else {
                            // The cast assumes a successful response is a SessionIdModel; any
                            // other BaseModel subtype would throw ClassCastException here.
                            SessionIdModel session = ((SessionIdModel) baseModel).data;
                            getMvpView().hideLoading();
                            // The requested userId goes in as chatSessionId and the returned
                            // sessionId as receiverSessionId, followed by the counts from the
                            // session and its rule.
                            getMvpView().openChatActivity(userId, session.sessionId,
                                    session.userMessageCount,
                                    session.ruleStatus,
                                    session.rule.messageCount, session.rule.revokeCount);
                        }
                    }

                    // A failed request only clears the loading state; no message reaches the view.
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    // hideLoading also runs here after a successful onNext, so the view must
                    // accept it being called twice.
                    @Override
                    public void onComplete() {
                        getMvpView().hideLoading();
                    }
                });
    }

    @Override
    public void openChat(String chatSessionId, boolean ruleStatus) {
        getMvpView().openChatActivity(chatSessionId, ruleStatus);
    }
}
