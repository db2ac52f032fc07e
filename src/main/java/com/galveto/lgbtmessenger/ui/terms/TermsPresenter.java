/*
 * Fetches the terms text from the API for AppData.DEVICE_LANG and hands it to the attached view.
 * getTerms subscribes on the base presenter's scheduler and observes on the Android main thread.
 * It forwards the data only when the response's error flag is false, so in all other cases the
 * view receives nothing.
 */
package com.galveto.lgbtmessenger.ui.terms;

import android.content.Context;

import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.rest.model.response.TermsModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

public class TermsPresenter<V extends TermsMvpView> extends BasePresenter<V> implements TermsMvpPresenter<V>
{

    @Inject
    public TermsPresenter(Context context, ApiClient apiClient)
    {
        super(context, apiClient);
    }


    @Override
    public void getTerms()
    {
        getApiClient()
            .getTerms(AppData.DEVICE_LANG)
            .subscribeOn(getScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<TermsModel>()
                       {
                           @Override
                           public void onSubscribe(Disposable d)
                           {
                               Timber.d("TermsPresenter.onSubscribe");
                           }

                           @Override
                           public void onNext(TermsModel value)
                           {
                               // A response whose error.status is true is dropped without
                               // notifying the view; only a successful one reaches onResponse, and
                               // it arrives on the main thread because of observeOn above.
                               if (!value.error.status){
                                   getMvpView().onResponse(value.data);
                               }
                           }

                           @Override
                           public void onError(Throwable e)
                           {
                               // The throwable is neither passed to the view nor logged with its
                               // details, so a network failure leaves txtTerms unchanged.
                               Timber.d("TermsPresenter.onError");
                           }

                           @Override
                           public void onComplete()
                           {
                               Timber.d("TermsPresenter.onComplete");
                           }
                       }
            );
    }
}
