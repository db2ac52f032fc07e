/*
 * Adds the one callback a presenter uses to close the screen after success.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import com.galveto.lgbtmessenger.ui.base.MvpView;

public interface AddContactMvpView extends MvpView {
    void finishActivity();
}
