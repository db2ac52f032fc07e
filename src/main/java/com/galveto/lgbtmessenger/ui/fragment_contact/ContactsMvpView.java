/*
 * Callbacks through which the presenter hands the contacts fragment Realm results and starts or
 * stops its refresh-icon spinner.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import com.galveto.lgbtmessenger.data.realm.ContactModel;
import com.galveto.lgbtmessenger.ui.base.MvpView;

import io.realm.RealmResults;

public interface ContactsMvpView extends MvpView {
    void setAdapter(RealmResults<ContactModel> contacts);

    void startAnimation();

    void stopAnimation();

}
