/*
 * Contract the add-contact screen calls to submit one number, name and optional image file.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

import java.io.File;

public interface AddContactMvpPresenter <V extends AddContactMvpView> extends MvpPresenter<V> {
    public void addContact(String msisdn, String name, File file);
}
