/*
 * Declares what the incoming-call screen asks of its presenter: ringtone control, socket
 * connection, a timeout, and server check, accept and reject calls keyed by call key.
 */
package com.galveto.lgbtmessenger.ui.call;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface CallMvpPresenter<V extends CallMvpView> extends MvpPresenter<V> {
    void startTimer(String callKey);

    void startSocket();

    void acceptCall(String callKey);

    void rejectCall(String callKey);

    void checkCall(String callKey);

    void callRingTone();

    void closeRingtone();
}
