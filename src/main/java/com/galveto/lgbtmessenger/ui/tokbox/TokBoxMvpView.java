/*
 * Callbacks the call presenter uses: subscription status, finish request, ping reply.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface TokBoxMvpView extends MvpView
{

    void onSubscribeToServer(String status);

    void finishActivity();

    void onPingResponse();
}
