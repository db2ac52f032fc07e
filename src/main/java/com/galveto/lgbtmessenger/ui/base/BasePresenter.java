package com.galveto.lgbtmessenger.ui.base;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.repository.ApiClient;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds what every presenter shares: the application context, the REST client and the view it
 * was attached to. Requests subscribe on getScheduler() and observe on getAndroidScheduler().
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private final Context mContext;
    private final ApiClient mApiClient;
    private V mMvpView;

    public BasePresenter(Context context, ApiClient apiClient) {
        mContext = context;
        mApiClient = apiClient;
    }

    @Override
    public void onAttach(V mvpView) {
        mMvpView = mvpView;
    }

    // Public, because InfoObserver and GeometryObserver reach the view through a presenter
    // reference.
    public V getMvpView() {
        return mMvpView;
    }

    public Context getContext() {
        return mContext;
    }

    public ApiClient getApiClient() {
        return mApiClient;
    }

    // Background thread for network and disk work.
    public Scheduler getScheduler() {
        return Schedulers.io();
    }

    public Scheduler getAndroidScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
