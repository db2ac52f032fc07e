/*
 * Callbacks the presenter drives on its view: blur overlay, message revocation, the Matrix
 * activity after the screen-saver countdown, and pending-call details.
 */
package com.galveto.lgbtmessenger.ui.main;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface MainMvpView extends MvpView {

    void addBlurView();

    void startRevokeService();

    void openMatrixActivity();

    void hasCall(String callType, String callKey, String callSessionId, String callToken, String callerNickName, String callerProfileImage);
}
