package com.galveto.lgbtmessenger.ui.base;

import android.support.annotation.StringRes;

/**
 * What every screen offers its presenter: a loading indicator and a way to show an error text.
 */
public interface MvpView {

    void showLoading();

    // Safe to call when no loading indicator is showing.
    void hideLoading();

    void onError(String message);

    void onError(@StringRes int resId);
}
