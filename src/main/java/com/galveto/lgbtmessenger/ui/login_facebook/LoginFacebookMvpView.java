/*
 * View contract for the Facebook login screen, adding a call to open the profile screen.
 */
package com.galveto.lgbtmessenger.ui.login_facebook;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface LoginFacebookMvpView extends MvpView {
    void openProfileActivity();
}
