/*
 * Callbacks the presenter uses to update the screen: countdown text, rejection, success and resend
 * completion.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface LoginValidationMvpView extends MvpView {

    void onTick(String time);

    void onTimerFinish();

    void wrongCode();

    void openProfileCompleteActivity();

    void registerComplete();
}
