/*
 * Navigation targets the start presenter chooses among: the store page, splash or main screen.
 */
package com.galveto.lgbtmessenger.ui.start;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface StartMvpView extends MvpView {
    void openGooglePlay();

    void openSplash();

    void openMain();


}
