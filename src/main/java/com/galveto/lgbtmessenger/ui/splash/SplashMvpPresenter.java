/*
 * Presenter contract for the splash screen, adding only a startTimer call to the base presenter.
 */
package com.galveto.lgbtmessenger.ui.splash;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface SplashMvpPresenter<V extends SplashMvpView> extends MvpPresenter<V> {
    void startTimer();
}
