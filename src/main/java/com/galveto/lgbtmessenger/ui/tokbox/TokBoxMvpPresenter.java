/*
 * Presenter contract for a video-call screen: sending the call, reporting call states to the
 * server, closing the call and playing the waiting sound. The disposable getters let callers
 * cancel the waiting and ping timers.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

import io.reactivex.disposables.Disposable;

public interface TokBoxMvpPresenter<V extends TokBoxMvpView> extends MvpPresenter<V>
{

    void subscribed();

    void startWaiting();

    void startPing();

    void getOtherUserInfo();

    void setFavorite();

    void sendCall(String callKey);

    Disposable getWaitingDisposable();

    Disposable getPingDisposable();

    void callClose(OpenTokConfig.CallActionTypes callActionType);

    void callClose(OpenTokConfig.CallActionTypes callActionType, String message);

    void startWaitingSound();

    void stopWaitingSound();

}
