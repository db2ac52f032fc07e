/*
 * Operations the validation screen needs from its presenter: countdown start and stop, code
 * submission, and the resend request.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface LoginValidationMvpPresenter<V extends LoginValidationMvpView> extends MvpPresenter<V> {

    void startTimer();

    void sendCode(String msisdn, String validationCode);

    void registerService(String msisdn, String countryId);

    void destroyTimer();
}
