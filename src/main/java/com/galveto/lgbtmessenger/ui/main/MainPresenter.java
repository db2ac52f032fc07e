/*
 * Presents the main view: it runs RxJava countdowns whose completion blurs the view, opens the
 * Matrix activity or starts message revocation, and it calls the API to refresh subscription,
 * purchase, incoming-call and profile state kept in TempUser's static fields. The auto-revoke
 * countdown is measured from the timestamp saveLastTime writes and checkAutoRevokeMessages reads.
 * Each countdown keeps its Disposable in a field so the matching stop method can cancel it.
 * Results reach the view through getMvpView(), switched to the main thread except in
 * getMyUserInfo.
 */
package com.galveto.lgbtmessenger.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.google.gson.JsonObject;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.CallCheckResponse;
import com.galveto.lgbtmessenger.rest.model.response.ProfileModel;
import com.galveto.lgbtmessenger.rest.model.response.PurchaseModel;
import com.galveto.lgbtmessenger.rest.model.response.SubscriptionModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.ui.base.BaseFragment;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class MainPresenter<V extends MainMvpView> extends BasePresenter<V> implements MainMvpPresenter<V> {

    /**
     * Live screen-saver countdown; stopScreenSaverTimer disposes it.
     */
    private Disposable mScreenSaverDisposable;
    /**
     * Live auto-revoke countdown; revokeObserver replaces it and stopAutoRevokeTimer disposes it.
     */
    private Disposable mRevoke;
    /**
     * Fragments whose clickability setFragmentClicks toggles; only setFragments fills it.
     */
    private List<Fragment> mFragmentList;
    /**
     * Live auto-lock countdown; stopAutoLockTimer disposes it.
     */
    private Disposable mAutoLockDisposable;

    @Inject
    public MainPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
        // Starts empty, so setFragmentClicks does nothing until setFragments has been called.
        mFragmentList = new ArrayList<>();
    }

    @Override
    public void addConnectionListener() {
        // Watches socket connection state and reconnects whenever it reports false; the
        // subscription is not stored, so no method here cancels it.
        RxSocketConnection.getInstance().getObservable()
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (!aBoolean)
                        SocketIntance.getInstance().connectSocket();
                });
    }

    @Override
    public void checkAutoRevokeMessages() {
        long lastCachedTimeStamp = CacheUtility.getLastTimeStamp(getContext());
        long currentTime = System.currentTimeMillis();
        // Converts the auto-revoke setting from minutes to milliseconds, e.g. 5 minutes gives
        // 300000.
        int myAutoRevokeTimerDelay = (AppData.sAutoRevokeTimer * 1000 * 60);
        long futureTime = lastCachedTimeStamp + myAutoRevokeTimerDelay;
        // Example: last timestamp 1000000, delay 300000, so futureTime is 1300000; at 1100000 the
        // else branch runs, and when currentTime equals futureTime it still takes the else branch
        // with count 1.
        if (currentTime > futureTime) {
            // auto-revoke period already elapsed: just revoke all messages
            getMvpView().startRevokeService();
        } else {
            // Continuing the example: (1300000 - 1100000) / 1000 gives 200 seconds, and count
            // becomes 200 / 60 + 1 = 4 ticks.
            long secondsLeft = (( futureTime - currentTime )/1000);
            // count is the number of one-minute ticks passed to revokeObserver: the minutes left
            // (secondsLeft is in seconds), rounded up.
            int count = (int) (secondsLeft / 60 + 1);
            if (count <= 0) count = AppData.sAutoRevokeTimer;
            revokeObserver(count);
        }
    }

    @Override
    public void setFragmentClicks(boolean clickable) {
        // Each fragment is cast to BaseFragment, so a fragment of any other type throws
        // ClassCastException here.
        for (Fragment fragment : mFragmentList) {
            ((BaseFragment) fragment).onClick(clickable);
        }
    }

    @Override
    public void setFragments(Fragment... fragments) {
        // Replaces rather than appends, so repeated calls never leave duplicates from an earlier
        // set.
        if (!mFragmentList.isEmpty())
            mFragmentList.clear();
        for (Fragment fragment : fragments) {
            mFragmentList.add(fragment);
        }
    }

    @Override
    public void setBlur(boolean blur) {
        CacheUtility.setBlur(getContext(), blur);
    }

    @Override
    public void startRevokeTimer(int timer) {
        // Revocation starts only after timer one-minute ticks have all elapsed.
        revokeObserver(timer);
    }

    @Override
    public void saveLastTime() {
        System.out.println(System.currentTimeMillis());
        // This is the timestamp checkAutoRevokeMessages measures the revoke delay from.
        CacheUtility.setLastTimeStamp(getContext(),System.currentTimeMillis());
    }

    @Override
    public void startScreenSaverTimer(int timer) {
        // A timer value of 23 starts no countdown; any other value is looked up in
        // mapScreenSaverTimes to get the number of seconds.
        if (timer != 23) {
            int take = AppData.mapScreenSaverTimes.get(timer);
            // Emits once a second and completes after take ticks; only completion matters, when
            // the Matrix activity opens, so tick values and errors are ignored.
            mScreenSaverDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(take)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {

                    }, throwable -> {

                    }, () -> getMvpView().openMatrixActivity(), subscription -> {

                    });
        }
    }

    @Override
    public void stopScreenSaverTimer() {
        // Disposing before completion stops the completion callback, so the Matrix activity does
        // not open.
        if (mScreenSaverDisposable != null && !mScreenSaverDisposable.isDisposed())
            mScreenSaverDisposable.dispose();
    }

    @Override
    public void startAutoLockTimer(int timer) {
        // Same rules as startScreenSaverTimer: 23 skips, otherwise mapScreenSaverTimes gives the
        // seconds before addBlurView runs on completion.
        if (timer != 23) {
            int take = AppData.mapScreenSaverTimes.get(timer);
            mAutoLockDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(take)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                    }, throwable -> {
                    }, () -> getMvpView().addBlurView(), subscription -> {
                    });
        }
    }

    @Override
    public void stopAutoLockTimer() {
        // Cancels a running countdown so addBlurView is not called.
        if (mAutoLockDisposable != null && !mAutoLockDisposable.isDisposed())
            mAutoLockDisposable.dispose();
    }

    @Override
    public void getSubscriptionInfo() {
        getApiClient().subscriptionInfo().subscribeOn(getScheduler()).observeOn(getAndroidScheduler()).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseModel baseModel) {
                // Among error responses only code 1016 changes TempUser, marking the user
                // unsubscribed with the server's description; any other error code leaves SubsInfo
                // unchanged.
                if (baseModel.error.status) {
                    if (baseModel.error.code == 1016) {
                        TempUser.SubsInfo.IS_SUBS = false;
                        TempUser.SubsInfo.ERROR_MESSAGE = baseModel.error.description;
                    }
                } else {
                    // On success the whole response is cast to SubscriptionModel, whereas
                    // checkInApp casts baseModel.data.
                    SubscriptionModel subscriptionModel = (SubscriptionModel) baseModel;
                    // A subStatus string that parses to non-zero marks the user subscribed, e.g.
                    // "0" gives false and "2" gives true.
                    TempUser.SubsInfo.IS_SUBS = Integer.parseInt(subscriptionModel.data.subStatus) != 0;
                    TempUser.SubsInfo.SUBS_STATUS = subscriptionModel.data.subStatus;
                    TempUser.SubsInfo.PRODUCT_ID = subscriptionModel.data.productId;
                    TempUser.SubsInfo.PURCHASE_DATE = subscriptionModel.data.purchaseDate;
                    TempUser.SubsInfo.EXPIRES_DATE = subscriptionModel.data.expiresDate;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void checkInApp() {
        // A purchase saved in the cache is sent to the server; with nothing cached no request is
        // made.
        JsonObject jsonObject = CacheUtility.getPurchaseData(getContext());
        if (jsonObject != null) {
            getApiClient().purchase(jsonObject).subscribeOn(getScheduler()).observeOn(getAndroidScheduler()).subscribe(new Observer<BaseModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseModel baseModel) {
                    // A server-side rejection is shown to the user and the cached purchase is
                    // dropped, so it is not sent again.
                    if (baseModel.error.status) {
                        getMvpView().onError(baseModel.error.description);
                        CacheUtility.clearPurchaseData(getContext());
                    } else {
                        // On acceptance the expiry, product and purchase date are copied into
                        // TempUser and the cached purchase is cleared.
                        PurchaseModel purchaseModel = (PurchaseModel) baseModel.data;
                        TempUser.SubsInfo.EXPIRES_DATE = purchaseModel.data.expiresDate;
                        TempUser.SubsInfo.PRODUCT_ID = purchaseModel.data.productId;
                        TempUser.SubsInfo.PURCHASE_DATE = purchaseModel.data.purchaseDate;
                        CacheUtility.clearPurchaseData(getContext());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On a transport failure the purchase stays cached, so the next checkInApp
                    // call retries it.
                    CacheUtility.savePurchaseData(getContext(), jsonObject);
                    getMvpView().hideLoading();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    @Override
    public void answerUserLog() {
        // Logs a login event to Crashlytics Answers with the current user's name, ID and
        // USER_MSISND from TempUser.
        Answers.getInstance().logLogin(new LoginEvent()
                .putCustomAttribute("USER_NAME", TempUser.USER_USER_NAME)
                .putCustomAttribute("USER_ID", TempUser.USER_ID)
                .putCustomAttribute("USER_MSISND", TempUser.USER_MSISND)
        );
    }

    @Override
    public void stopAutoRevokeTimer() {
        // Disposes the countdown so revokAllMessages is not called on completion.
        if (mRevoke != null) {
            mRevoke.dispose();
        }
    }


    /**
     * Cancels any earlier countdown first, so only one revoke countdown runs and restarting resets
     * it; after count one-minute ticks it completes and calls revokAllMessages, and errors are
     * only printed.
     */
    void revokeObserver(int count) {
        Timber.d("count = [" + count + "]");
        if (mRevoke != null) {
            mRevoke.dispose();
        }
        mRevoke = Observable.interval(1, TimeUnit.MINUTES)
                .take(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> Timber.d(aLong + ""), Throwable::printStackTrace, this::revokAllMessages);

    }

    private void revokAllMessages() {
        // Revocation itself is handled by the view's service.
        getMvpView().startRevokeService();
    }


    @Override
    public void checkCall() {
        getApiClient().callCheck().subscribeOn(getScheduler()).observeOn(getAndroidScheduler()).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel baseModel) {
                // A response with error status is ignored, so the view only hears of a call when
                // the check succeeds.
                if (!baseModel.error.status) {
                    CallCheckResponse response = (CallCheckResponse) baseModel.data;
                    getMvpView().hasCall(response.callType, response.callKey, response.callSessionId, response.callToken, response.callerNickName, response.callerProfileImage);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden on both failure and normal completion.
                getMvpView().hideLoading();
            }

            @Override
            public void onComplete() {
                getMvpView().hideLoading();
            }
        });
    }

    @Override
    public void getMyUserInfo() {
        // Both scheduler calls are subscribeOn, and in RxJava the one nearest the source decides
        // the thread, so these callbacks are not moved to the main thread; they write only
        // TempUser flags.
        getApiClient().myUserInfo().subscribeOn(getScheduler()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel baseModel) {
                if (!baseModel.error.status) {
                    ProfileModel profileModel = (ProfileModel) baseModel.data;
                    // Each flag is true unless the server sent exactly "0", e.g. "1" gives true.
                    TempUser.USER_PRIVACY = !profileModel.privacy.equals("0");
                    TempUser.USER_NETWORK = !profileModel.networkProfile.equals("0");
                    TempUser.USER_VIDEO_STATUS = !profileModel.videoStatus.equals("0");
                    TempUser.USER_VOICE_STATUS = !profileModel.voiceStatus.equals("0");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
