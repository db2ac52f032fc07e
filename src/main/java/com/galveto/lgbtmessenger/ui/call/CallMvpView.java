/*
 * Declares the callbacks through which the presenter reports each call outcome to the screen.
 */
package com.galveto.lgbtmessenger.ui.call;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface CallMvpView extends MvpView {
    void onAccepted(String callToken, String callSessionId);

    void onRejected();

    void callEnded();

    void calling();
}
