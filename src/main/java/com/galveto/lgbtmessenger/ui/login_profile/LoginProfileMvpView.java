/*
 * Navigation callbacks for a presenter: open the main screen or the splash screen.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface LoginProfileMvpView extends MvpView {
    void openMain();

    void openSplash();
}
