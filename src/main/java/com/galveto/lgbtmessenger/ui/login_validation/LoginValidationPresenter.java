/*
 * Runs a three-minute countdown that reports the remaining time to the view once a second. It
 * posts the entered code as a ValidationRequest and repeats the LoginRequest only after the
 * countdown has ended. mIsFinishedTime is the state shared between the timer and registerService:
 * onFinish sets it and startTimer clears it. Network results come back through RxJava observers
 * that call the attached view. startTimer must have run before destroyTimer, since the timer field
 * starts null.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import android.content.Context;
import android.os.CountDownTimer;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.rest.model.request.LoginRequest;
import com.galveto.lgbtmessenger.rest.model.request.ValidationRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LoginValidationPresenter<V extends LoginValidationMvpView>
        extends BasePresenter<V>
        implements LoginValidationMvpPresenter<V> {

    /**
     * Holds the latest countdown; registerService cancels it before the view restarts the count,
     * and destroyTimer cancels it when the view goes away.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * True only between the countdown's onFinish and the next startTimer; it gates
     * registerService.
     */
    private boolean mIsFinishedTime;

    @Inject
    public LoginValidationPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void startTimer() {
        mIsFinishedTime = false;
        // 180000 ms with a 1000 ms interval gives a three-minute count reported about once per
        // second.
        mCountDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millis) {

                // For example, millis 125000 gives 2 minutes and 125 - 120 = 5 seconds, so the
                // text is "02:05"; a tick at 179990 shows "02:59".
                String timer = String.format("%02d:%02d",

                        TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
                getMvpView().onTick(timer);
            }

            @Override
            public void onFinish() {
                // The flag is set before the view shows the resend prompt, so a tap on that prompt
                // passes the gate in registerService.
                mIsFinishedTime = true;
                getMvpView().onTimerFinish();
            }
        }.start();
    }

    @Override
    public void sendCode(String msisdn, String validationCode) {
        ValidationRequest validationRequest =
                new ValidationRequest(msisdn, validationCode);

        // The request runs on getScheduler(), and results are moved to getAndroidScheduler()
        // before any view method is called.
        getApiClient()
                .validationService(validationRequest)
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // A true status means the code was rejected. wrongCode runs in every such
                        // case, and the server description is shown too unless the error code is
                        // 1012.
                        if (baseModel.error.status) {
                            getMvpView().wrongCode();
                            if (baseModel.error.code != 1012) {
                                getMvpView().onError(baseModel.error.description);
                            }
                        } else {
                            // The msisdn and code are cached before navigation, so the next screen
                            // can use them.
                            CacheUtility.setCacheMsisdnAndCode(getContext(), msisdn, validationCode);
                            getMvpView().openProfileCompleteActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every transport or parsing failure is reported as the same no-internet
                        // message, whatever its cause.
                        getMvpView().onError(getContext().getString(R.string.no_internet));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void registerService(String msisdn, String countryId) {
        // Before the countdown ends, this does nothing: no request is made and the view gets no
        // callback.
        if (mIsFinishedTime) {
            LoginRequest loginRequest = new LoginRequest(msisdn, countryId);

            // Unlike sendCode, results here are delivered on the Android main thread from
            // AndroidSchedulers.
            getApiClient()
                    .registerService(loginRequest)
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel value) {
                            // An error status shows the server description and leaves the resend
                            // prompt; otherwise the old timer is cancelled, then the view restarts
                            // it through registerComplete.
                            if (value.error.status) {
                                getMvpView().onError(value.error.description);
                            } else {
                                if (mCountDownTimer != null) mCountDownTimer.cancel();
                                getMvpView().registerComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the resend request shows the no-internet message and
                            // leaves the resend prompt in place.
                            getMvpView().onError(getContext().getString(R.string.no_internet));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void destroyTimer() {
        // Requires startTimer to have been called first, since the field is null until then.
        mCountDownTimer.cancel();
    }
}
