/*
 * Callbacks by which the splash presenter opens the login screen, or the profile screen with a
 * login type.
 */
package com.galveto.lgbtmessenger.ui.splash;

import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface SplashMvpView extends MvpView {
    void openLoginActivity();
    void openProfileActivity(AppData.LoginType loginType);
}
