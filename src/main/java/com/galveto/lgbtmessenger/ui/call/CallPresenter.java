/*
 * Runs the incoming-call screen's work off the main thread and delivers every result on the
 * Android scheduler. It plays a looping ringtone from the asset call.mp3, runs a one-minute
 * timeout that ends in a local reject, and reconnects the socket whenever the connection
 * observable reports false. Server requests check, accept or reject the call by key, and accept
 * and reject first dispose the timeout so it cannot close the screen during the request. Outcomes
 * reach the view through onAccepted, onRejected, callEnded and calling.
 */
package com.galveto.lgbtmessenger.ui.call;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.rest.model.request.CallRequest;
import com.galveto.lgbtmessenger.rest.model.request.CallUpdateRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.CallCheckResponse;
import com.galveto.lgbtmessenger.rest.model.response.CallResponse;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class CallPresenter<V extends CallMvpView> extends BasePresenter<V> implements CallMvpPresenter<V> {
    /**
     * Holds the timeout subscription so that disposeTimer can cancel it before it completes.
     */
    private Disposable mTimerDisposable;
    /**
     * Null until callRingTone runs, and again after closeRingtone releases the player.
     */
    private MediaPlayer mMediaPlayer;
    private boolean timerDisposed;

    @Inject
    public CallPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void startTimer(String callKey) {
        // Closes the call screen after 60 seconds without an answer
        mTimerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .take(60)
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(aLong -> {
                }, Throwable::printStackTrace, () -> getMvpView().onRejected());
    }

    @Override
    public void startSocket() {
        // The subscription is not stored, so it runs on its own; each false value starts a new
        // socket connection.
        RxSocketConnection.getInstance().getObservable()
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(isConnected -> {
                    if (!isConnected) {
                        SocketIntance.getInstance().connectSocket();
                    }
                });
    }

    @Override
    public void acceptCall(String callKey) {
        // The timeout is cancelled before the request so it cannot close the screen while the
        // reply is pending.
        disposeTimer();
        getApiClient().acceptCall(new CallRequest(callKey))
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // A set error flag means the server refused; its description is shown, and
                        // with the timer gone the screen does not close by itself.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                        } else {
                            // The payload is cast to CallResponse; the token and session id it
                            // carries let the view open the call screen.
                            final CallResponse callResponse = (CallResponse) baseModel.data;
                            getMvpView().onAccepted(callResponse.callToken, callResponse.callSessionId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The timer is gone, so a failed request shows an error and ends the
                        // screen, as a check the server refuses does.
                        getMvpView().onError(getContext().getString(R.string.no_internet));
                        getMvpView().callEnded();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void rejectCall(String callKey) {
        disposeTimer();

        // A reject is sent as a call update that carries the reject action and the call key.
        CallUpdateRequest callUpdateRequest = new CallUpdateRequest(callKey, OpenTokConfig.CallActionTypes.reject);
        getApiClient().callUpdate(callUpdateRequest)
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Any response closes the screen, whether or not its error flag is set, and
                        // so does a failed request.
                        getMvpView().onRejected();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onRejected();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkCall(String callKey) {
        // showLoading is matched by hideLoading in onError and onComplete; onNext does not hide
        // it.
        getMvpView().showLoading();
        getApiClient().callCheck(callKey)
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // A refused check shows the server's description and then ends the screen.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                            getMvpView().callEnded();
                        } else {
                            CallCheckResponse response = (CallCheckResponse) baseModel.data;
                            // Only the exact status "calling" unlocks accept and reject; any other
                            // value, such as "ended", closes the screen.
                            if (response.status.equals("calling")) {
                                getMvpView().calling();
                            } else {
                                getMvpView().callEnded();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only hides loading, so isAvailableCalling stays false
                        // and the next onResume checks again.
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getMvpView().hideLoading();
                    }
                });
    }

    private void disposeTimer() {
        // Does nothing when the timer was never started or has already completed or been disposed.
        if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
            timerDisposed = true;
            mTimerDisposable.dispose();
        }
    }

    @Override
    public void callRingTone() {
        try {
            // Each call builds a new player; the asset descriptor is closed once its file
            // descriptor, offset and length are handed over.
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = getContext().getAssets().openFd("call.mp3");
            mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            // prepare is synchronous for a local file, and looping keeps the ring going until
            // closeRingtone stops it.
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        } catch (Exception e) {
            // Any failure is logged and the screen goes on without sound.
            Timber.e(e);
        }
    }

    @Override
    public void closeRingtone() {
        // After stop and release the field is nulled, so later calls do nothing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
