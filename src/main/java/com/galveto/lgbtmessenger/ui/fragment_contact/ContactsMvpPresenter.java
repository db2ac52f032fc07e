/*
 * Contract the contacts fragment calls: getContactList when contacts permission is denied,
 * initContactList when it is granted or on refresh.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import com.galveto.lgbtmessenger.di.scope.PerActivity;
import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

@PerActivity
public interface ContactsMvpPresenter<V extends ContactsMvpView> extends MvpPresenter<V> {
    void getContactList();
    void initContactList(boolean fromRefresh);
}
