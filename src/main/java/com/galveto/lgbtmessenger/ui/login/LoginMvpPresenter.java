/*
 * Login presenter contract: load the country names for the view, and register a phone number with
 * a country id.
 */
package com.galveto.lgbtmessenger.ui.login;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface LoginMvpPresenter<V extends LoginMvpView> extends MvpPresenter<V> {
    void getCountryList();

    void registerService(String msisdn, String countryId);
}
