/*
 * Validates an add-contact request, sends it to the server as a one-element contact list, and
 * writes whatever contacts the server returns into Realm. The server call subscribes on
 * getScheduler and delivers results on the Android scheduler, so view callbacks and the Realm
 * write run there. Every path that shows loading also hides it: after a validation failure, a
 * server-reported error, a network error, or success, which then calls finishActivity.
 */
package com.galveto.lgbtmessenger.ui.add_contact;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.realm.ContactModel;
import com.galveto.lgbtmessenger.rest.model.request.Contact;
import com.galveto.lgbtmessenger.rest.model.request.ContactRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.ContactListModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

public class AddContactPresenter<V extends AddContactMvpView> extends BasePresenter<V> implements AddContactMvpPresenter<V> {
    @Inject
    public AddContactPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }


    @Override
    public void addContact(String msisdn, String nickName, File file) {
        // Loading is shown before validation, so each rejection below must hide it again.
        AddContactPresenter.this.getMvpView().showLoading();

        // Checks are done in order: an empty number is reported first, and the name is checked
        // only when the number is present.
        if (msisdn.isEmpty()) {
            getMvpView().onError(getContext().getString(R.string.invalid_phone_number));
            getMvpView().hideLoading();
        } else if (nickName.trim().isEmpty()) {
            getMvpView().onError(getContext().getString(R.string.invalid_name));
            getMvpView().hideLoading();
        } else {
            Contact contact = new Contact(msisdn, nickName);
            ContactRequest contactRequest = new ContactRequest();
            contactRequest.contacts = new ArrayList<>();
            contactRequest.contacts.add(contact);
            // The request carries exactly one Contact, built from the msisdn and the name.
            getApiClient()
                    .contactAddOnlyOne(contactRequest)
                    .subscribeOn(getScheduler())
                    .observeOn(getAndroidScheduler())
                    .subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            // A server-side failure carries its own description, which is shown as
                            // is.
                            if (baseModel.error.status) {
                                getMvpView().onError(baseModel.error.description);
                                getMvpView().hideLoading();
                            } else {
                                // A successful response is read as a ContactListModel; its
                                // contacts list, not the submitted contact, is what gets stored.
                                final ContactListModel contactListModel = (ContactListModel) baseModel;
                                Realm mRealm = Realm.getDefaultInstance();
                                // Every returned contact is marked active. When a file was picked,
                                // its path is also stored as the profile image, so all returned
                                // entries share that path.
                                mRealm.executeTransaction(realm -> {
                                    for (int i = 0; i < contactListModel.data.contacts.size(); i++) {
                                        ContactModel contact = contactListModel.data.contacts.get(i);
                                        contact.setActive(true);
                                        if (file != null) {
                                            contact.setProfileImage(file.getPath());
                                        }
                                        // copyToRealmOrUpdate inserts the contact, or overwrites
                                        // an existing row with the same primary key.
                                        realm.copyToRealmOrUpdate(contact);
                                    }
                                });
                                getMvpView().hideLoading();
                                getMvpView().finishActivity();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any transport or stream error is shown as the no_internet message,
                            // whatever its cause.
                            getMvpView().onError(getContext().getString(R.string.no_internet));
                            getMvpView().hideLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
