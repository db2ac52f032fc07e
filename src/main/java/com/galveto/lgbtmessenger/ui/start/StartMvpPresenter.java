/*
 * Contract for the start screen's presenter, covering the user check and text loading.
 */
package com.galveto.lgbtmessenger.ui.start;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface StartMvpPresenter<V extends StartMvpView> extends MvpPresenter<V> {
    void checkUser();

    void getTexts();
}
