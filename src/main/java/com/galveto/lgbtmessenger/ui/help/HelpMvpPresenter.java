/*
 * Presenter contract for the help screen: sendForm submits the message together with an optional
 * image file.
 */
package com.galveto.lgbtmessenger.ui.help;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

import java.io.File;

public interface HelpMvpPresenter<V extends HelpMvpView> extends MvpPresenter<V> {
    void sendForm(File file, String message);
}
