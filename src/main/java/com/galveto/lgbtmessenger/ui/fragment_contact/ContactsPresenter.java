/*
 * Loads the active contacts stored in Realm, sorted by nickname, into the contacts view and keeps
 * them in step with the server. initContactList uploads the device contacts through contactAdd,
 * unless stored active contacts already exist and neither a refresh nor the static
 * AppData.sSelfChange flag asks for a sync. getContactList fetches the server's contact list. Both
 * paths register a change listener on the Realm query. The request runs on getScheduler() and
 * results arrive on the Android main thread. A successful response is written to Realm, which
 * notifies the listener so it can re-query and hand fresh results to the view.
 */
package com.galveto.lgbtmessenger.ui.fragment_contact;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.realm.ContactModel;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.ContactListModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import javax.inject.Inject;

import timber.log.Timber;

public class ContactsPresenter<V extends ContactsMvpView> extends BasePresenter<V> implements ContactsMvpPresenter<V> {

    /**
     * Latest contact result set; reassigned by each query, by the change listeners and by
     * successful responses.
     */
    RealmResults<ContactModel> mContactModelResults;

    @Inject
    public ContactsPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }


    @Override
    public void initContactList(boolean refresh) {
        mContactModelResults = Realm.getDefaultInstance()
                .where(ContactModel.class)
                .equalTo("isActive", true)
                .findAllSorted("nickName", Sort.ASCENDING);

        // Each later write to ContactModel re-runs the active, nickname-sorted query and passes it
        // to the view. This is how server data saved below reaches the screen.
        mContactModelResults.addChangeListener(results -> {
            mContactModelResults = Realm.getDefaultInstance()
                    .where(ContactModel.class)
                    .equalTo("isActive", true)
                    .findAllSorted("nickName", Sort.ASCENDING);
            getMvpView().setAdapter(mContactModelResults);
        });

        // The returned contacts are discarded here; makeRequest reads them again for the upload.
        AndroidUtil.GetContacts(getContext());

        // Example: stored active contacts exist, refresh is false and sSelfChange is false, so the
        // cache is shown and no request is made. Setting any one of these three conditions the
        // other way sends the request instead.
        if (!AppData.sSelfChange && !refresh && !mContactModelResults.isEmpty()) {
            getMvpView().setAdapter(mContactModelResults);
        } else {

            // A refresh shows the refresh animation, and a first load shows the loading indicator.
            // Both are cleared on success, on an error status, on a failure, or on completion.
            if (refresh) {
                getMvpView().startAnimation();
            }else {
                getMvpView().showLoading();
            }

            makeRequest();
        }

    }

    /**
     * Uploads the device contacts with contactAdd; the response carries the resulting contact
     * list, which is saved locally.
     */
    private void makeRequest() {
        getApiClient().contactAdd(AndroidUtil.GetContacts(getContext()))
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        ContactListModel model = (ContactListModel) baseModel;
                        // A true error.status marks a server-reported failure; its description is
                        // shown and nothing is stored.
                        if (baseModel.error.status) {
                            getMvpView().hideLoading();
                            getMvpView().stopAnimation();
                            getMvpView().onError(baseModel.error.description);
                        } else {

                            // copyToRealmOrUpdate overwrites a stored contact with the same
                            // primary key instead of adding a second copy. Marking each contact
                            // active first makes it match the isActive filter used by the
                            // listener.
                            Realm.getDefaultInstance().executeTransaction(realm -> {
                                for (int i = 0; i < model.data.contacts.size(); i++) {
                                    ContactModel contactModel = model.data.contacts.get(i);
                                    contactModel.setActive(true);
                                    realm.copyToRealmOrUpdate(contactModel);
                                }
                            });
                            // Clearing the flag lets the next non-refresh initContactList show the
                            // cache without a request, as long as the cache is non-empty.
                            AppData.sSelfChange = false;
                            // Holds every stored contact, active or not, unsorted; the view keeps
                            // the list the listener last passed it.
                            mContactModelResults = Realm.getDefaultInstance().where(ContactModel.class).findAll();
                            getMvpView().hideLoading();
                            getMvpView().stopAnimation();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream failure, network or parsing, is reported to the user with the
                        // no-internet message.
                        Timber.d("ContactsPresenter.onError" + e.getMessage());
                        getMvpView().hideLoading();
                        getMvpView().stopAnimation();
                        getMvpView().onError(getContext().getString(R.string.no_internet));
                    }

                    @Override
                    public void onComplete() {
                        // Reached after onNext when the stream ends normally, so both indicators
                        // are cleared even on the error-status path.
                        getMvpView().stopAnimation();
                        getMvpView().hideLoading();
                        Timber.d("ContactsPresenter.onComplete");
                    }
                });


    }


    /**
     * Fetches the server's contact list without uploading device contacts, and always shows the
     * loading indicator first.
     */
    @Override
    public void getContactList() {

        mContactModelResults = Realm.getDefaultInstance()
                .where(ContactModel.class)
                .equalTo("isActive", true)
                .findAllSorted("nickName", Sort.ASCENDING);

        mContactModelResults.addChangeListener(results -> {

            mContactModelResults = Realm.getDefaultInstance()
                    .where(ContactModel.class)
                    .equalTo("isActive", true)
                    .findAllSorted("nickName", Sort.ASCENDING);

            getMvpView().setAdapter(mContactModelResults);
        });

        getMvpView().showLoading();
        getApiClient().getContactList()
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        ContactListModel model = (ContactListModel) baseModel;
                        if (baseModel.error.status) {
                            // Unlike makeRequest, this branch leaves clearing the indicators to
                            // onComplete.
                            getMvpView().onError(baseModel.error.description);
                        } else {

                            Realm.getDefaultInstance().executeTransaction(realm -> {
                                for (int i = 0; i < model.data.contacts.size(); i++) {
                                    ContactModel contactModel = model.data.contacts.get(i);
                                    contactModel.setActive(true);
                                    realm.copyToRealmOrUpdate(contactModel);
                                }
                            });
                            AppData.sSelfChange = false;
                            mContactModelResults = Realm.getDefaultInstance().where(ContactModel.class).findAll();
                            getMvpView().hideLoading();
                            getMvpView().stopAnimation();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("ContactsPresenter.onError" + e.getMessage());
                        getMvpView().hideLoading();
                        getMvpView().stopAnimation();
                        getMvpView().onError(getContext().getString(R.string.no_internet));
                    }

                    @Override
                    public void onComplete() {
                        getMvpView().stopAnimation();
                        getMvpView().hideLoading();
                        Timber.d("ContactsPresenter.onComplete");
                    }
                });
        // Runs right after subscribing, so the view gets the current stored contacts while the
        // request is pending off this thread; the listener refreshes it once the response is
        // saved.
        getMvpView().setAdapter(mContactModelResults);
    }

}
