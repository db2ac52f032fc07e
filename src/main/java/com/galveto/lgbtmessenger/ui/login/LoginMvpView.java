/*
 * Callbacks the login presenter uses to fill the country list, flag an invalid number, or move on
 * to code validation.
 */
package com.galveto.lgbtmessenger.ui.login;

import com.galveto.lgbtmessenger.ui.base.MvpView;

import java.util.ArrayList;

public interface LoginMvpView extends MvpView {
    void setCountrySpinnerData(ArrayList<String> countryNameList);

    void invalidPhoneNumber();

    void openValidationActivity();
}
