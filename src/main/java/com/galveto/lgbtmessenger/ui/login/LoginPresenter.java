/*
 * Loads country names for the login screen's spinner and sends a phone-number registration
 * request, reporting progress and errors through the MVP view. getCountryList either reads names
 * from CountryDB or requests a CountryModel from the ApiClient. When that request completes, the
 * model it stored in the shared mCountryModel field is replayed by getObservable into
 * saveCountriesDb, which writes each country to the database and passes the names to the view.
 * registerService checks the number's length before building a LoginRequest, and on success asks
 * the view to open the validation screen.
 */
package com.galveto.lgbtmessenger.ui.login;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.sqlite.CountryDB;
import com.galveto.lgbtmessenger.rest.model.request.LoginRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.CountryModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

public class LoginPresenter<V extends LoginMvpView> extends BasePresenter<V> implements LoginMvpPresenter<V> {
    /**
     * Holds the last CountryModel delivered by the country request; it stays null until onNext
     * runs, and saveCountriesDb reads it only after onComplete.
     */
    CountryModel mCountryModel = null;
    /**
     * Field initializers run after super(context, apiClient) returns, so getContext() is called
     * only once the base presenter has been constructed.
     */
    CountryDB countryDB = CountryDB.getInstance(getContext());

    @Inject
    public LoginPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }


    @Override
    public void getCountryList() {
        countryDB.deleteAll();
        // When cached, names come straight from the database and no network call is made;
        // otherwise the spinner is filled later by saveCountriesDb.
        if (countryDB.isCached())
            getMvpView().setCountrySpinnerData(countryDB.getAllName());

        else getApiClient().getCountries()
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CountryModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on subscription, so the indicator appears before any response
                        // arrives.
                        getMvpView().showLoading();
                    }

                    @Override
                    public void onNext(CountryModel value) {
                        // Only the latest emission is kept; a second onNext would overwrite the
                        // first.
                        mCountryModel = value;
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                        // Every failure, whatever its cause, is shown to the user as the time-out
                        // message.
                        getMvpView().onError(getContext().getString(R.string.time_out_error));

                    }

                    @Override
                    public void onComplete() {
                        // Loading is not hidden here; saveCountriesDb shows it again and hides it
                        // once the names reach the view.
                        saveCountriesDb();
                    }
                });
    }

    @Override
    public void registerService(String msisdn, String countryId) {

        // Any number shorter than four characters, including an empty one, is rejected before a
        // request is built; for example "123" fails and "1234" goes through.
        if (msisdn.length() < 4)
            getMvpView().invalidPhoneNumber();
        else if (msisdn.isEmpty())
            getMvpView().invalidPhoneNumber();
        else {
            LoginRequest loginRequest = new LoginRequest(msisdn, countryId);
            getApiClient().registerService(loginRequest).subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    getMvpView().showLoading();
                }

                @Override
                public void onNext(BaseModel baseModel) {

                    // A true error.status means the server refused the request, and its
                    // description is shown. Otherwise the validation screen opens while loading
                    // stays visible until onComplete hides it.
                    if (baseModel.error.status) {
                        getMvpView().hideLoading();
                        getMvpView().onError(baseModel.error.description);
                    } else if (!baseModel.error.status) {
                        getMvpView().openValidationActivity();
                    } else
                        getMvpView().onError(baseModel.error.description);
                }

                @Override
                public void onError(Throwable e) {
                    getMvpView().hideLoading();

                    getMvpView().onError(getContext().getString(R.string.time_out_error));
                }

                @Override
                public void onComplete() {
                    getMvpView().hideLoading();
                }
            });
        }
    }


    /**
     * Runs on the main thread after the fetch completes and turns the stored model into the
     * spinner's name list, persisting each country along the way.
     */
    private void saveCountriesDb() {
        getMvpView().showLoading();
        getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(countryModel -> {
                    // The payload is read as a CountryModel. A different type throws here and is
                    // delivered to onError below.
                    ArrayList<CountryModel.Country> myCountries = countryModel.data.countries;
                    ArrayList<String> countryNameList = new ArrayList<>();
                    // Names and rows follow the response order; for example three countries give a
                    // three-name list and three inserts.
                    for (int i = 0; i < myCountries.size(); i++) {
                        countryNameList.add(myCountries.get(i).name);
                        countryDB.insertCountry(myCountries.get(i));
                    }
                    return countryNameList;
                })
                .subscribe(new Observer<ArrayList<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<String> value) {
                        getMvpView().setCountrySpinnerData(value);
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown in map arrives here with its raw message, and
                        // loading is not hidden on this path.
                        getMvpView().onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Emits mCountryModel once per subscription, reading the field at subscribe time rather than
     * at creation, and never calls onComplete.
     */
    private Observable<CountryModel> getObservable() {
        return Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(mCountryModel);
            }
        });
    }

}
