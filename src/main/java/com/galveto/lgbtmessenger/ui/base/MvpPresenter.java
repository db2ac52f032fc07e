package com.galveto.lgbtmessenger.ui.base;

/**
 * A presenter is given its view once, from the screen's setUpDependency or onCreate.
 */
public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);
}
