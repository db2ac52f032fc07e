package com.galveto.lgbtmessenger.ui.splash;

import android.content.Context;

import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashPresenter<V extends SplashMvpView> extends BasePresenter<V>
        implements SplashMvpPresenter<V> {

    @Inject
    public SplashPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }


    @Override
    public void startTimer() {
        // Emits three ticks one second apart, then calls checkUser on the main thread. On error,
        // checkUser is never called.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> {
                        },
                        Throwable::printStackTrace,
                        this::checkUser
                );
    }

    /**
     * Both values empty opens login, and a set value opens the profile screen with that login
     * type. When both are set, the phone type is used, as the profile screen then takes the
     * phone route.
     */
    private void checkUser() {
        boolean isEmptyCode = CacheUtility.getCacheMsisdnCode(getContext()).isEmpty();
        boolean isEmptyToken = CacheUtility.getFacebookToken(getContext()).isEmpty();
        if (isEmptyCode && isEmptyToken)
            getMvpView().openLoginActivity();
        else if (isEmptyCode && !isEmptyToken)
            getMvpView().openProfileActivity(AppData.LoginType.facebook);
        else if (!isEmptyCode)
            getMvpView().openProfileActivity(AppData.LoginType.phone);
    }


}
