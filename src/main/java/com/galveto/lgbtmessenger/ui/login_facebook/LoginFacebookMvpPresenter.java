/*
 * Presenter contract for the Facebook login screen, adding one operation that takes an access
 * token string.
 */
package com.galveto.lgbtmessenger.ui.login_facebook;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface LoginFacebookMvpPresenter<V extends LoginFacebookMvpView> extends MvpPresenter<V>  {

    void sendAccessToken(String token);

}
