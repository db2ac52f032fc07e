/*
 * Drives a video call's server-side state through call updates keyed by OpenTokConfig.CALL_KEY.
 * startWaiting sends a waiting update each second for up to a minute. startPing cancels that timer
 * and pings each second until disposed. Results reach the attached view on the Android scheduler,
 * and any failed request finishes the screen. A presenter instance sends at most one close, since
 * mCloseSent is never reset.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.rest.model.request.CallRequest;
import com.galveto.lgbtmessenger.rest.model.request.CallUpdateRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.CallActionModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class TokBoxPresenter<V extends TokBoxMvpView> extends BasePresenter<V> implements TokBoxMvpPresenter<V>
{

    /**
     * Null until startWaitingSound runs, and null again after stopWaitingSound releases it.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Timer handles, so startPing and callers of the getters can cancel them. Each is null until
     * its start method runs.
     */
    private Disposable mWaitingDisposable;
    private Disposable mPingDisposable;
    /**
     * Set once a close update has gone out, so the screen's stop does not report the close again.
     */
    private boolean mCloseSent;

    @Inject
    public TokBoxPresenter(Context context, ApiClient apiClient)
    {
        super(context, apiClient);
    }

    @Override
    public void startWaiting()
    {
        // interval emits its first tick after 1000 ms, and take(60L) stops after the 60th. So at
        // most 60 waiting updates go out, the last about 60 seconds after this call.
        mWaitingDisposable = Observable
            .interval(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(getScheduler())
            .take(60L)
            .observeOn(getAndroidScheduler())
            .subscribe(aLong -> sendWaitingRequest());
    }

    /**
     * Sends one waiting update. A failed request finishes the screen, while a successful one is
     * only logged.
     */
    private void sendWaitingRequest()
    {
        getApiClient().callUpdate(new CallUpdateRequest(OpenTokConfig.CALL_KEY, OpenTokConfig.CallActionTypes.waiting))
              .subscribeOn(getScheduler())
              .observeOn(getAndroidScheduler())
              .subscribe(new Observer<BaseModel>()
              {
                  @Override
                  public void onSubscribe(Disposable d)
                  {
                  }

                  @Override
                  public void onNext(BaseModel baseModel)
                  {
                      Timber.d("Timer");
                  }

                  @Override
                  public void onError(Throwable e)
                  {
                      getMvpView().finishActivity();
                  }

                  @Override
                  public void onComplete()
                  {
                  }
              });
    }


    @Override
    public void subscribed()
    {
        // The view learns of success only on completion, with the status string "running"; a
        // failure finishes the screen instead.
        getApiClient().callUpdate(new CallUpdateRequest(OpenTokConfig.CALL_KEY, OpenTokConfig.CallActionTypes.subscribed))
              .subscribeOn(getScheduler())
              .observeOn(getAndroidScheduler())
              .subscribe(new Observer<BaseModel>()
              {
                  @Override
                  public void onSubscribe(Disposable d)
                  {

                  }

                  @Override
                  public void onNext(BaseModel baseModel)
                  {

                  }

                  @Override
                  public void onError(Throwable e)
                  {
                      getMvpView().finishActivity();
                  }

                  @Override
                  public void onComplete()
                  {
                      getMvpView().onSubscribeToServer("running");
                  }
              });
    }


    @Override
    public void startPing()
    {
        // Stopping the waiting timer here makes waiting updates end once pinging starts. The null
        // check covers a ping started without a prior startWaiting.
        if (mWaitingDisposable != null)
            mWaitingDisposable.dispose();

        // There is no take limit here. Pings continue every second until this disposable is
        // disposed, either by a failed ping below or through getPingDisposable.
        mPingDisposable = Observable
            .interval(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(getScheduler())
            .observeOn(getAndroidScheduler())
            .subscribe(aLong -> sendPingRequest());
    }

    private void sendPingRequest()
    {
        getApiClient().callUpdate(new CallUpdateRequest(OpenTokConfig.CALL_KEY, OpenTokConfig.CallActionTypes.ping))
              .subscribeOn(getScheduler())
              .observeOn(getAndroidScheduler())
              .subscribe(new Observer<BaseModel>()
              {
                  @Override
                  public void onSubscribe(Disposable d)
                  {
                  }

                  @Override
                  public void onNext(BaseModel baseModel)
                  {
                      getMvpView().onPingResponse();
                  }

                  @Override
                  public void onError(Throwable e)
                  {
                      // A failed ping ends pinging as well as the screen. mPingDisposable is
                      // already assigned by then, because the first tick comes 1000 ms after
                      // subscribe returns.
                      getMvpView().finishActivity();
                      mPingDisposable.dispose();
                  }

                  @Override
                  public void onComplete()
                  {

                  }
              });
    }


    @Override
    public void getOtherUserInfo()
    {

    }

    @Override
    public void setFavorite()
    {

    }


    @Override
    public void sendCall(String callKey)
    {
        // When whoCall is anything other than me, nothing is sent.
        if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.me)
        {
            getApiClient()
                .sendCall(new CallRequest(callKey))
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe((CallActionModel baseModel) ->
                {
                    // On a server error the description is shown and the screen closed; success
                    // needs no action here. A failed request closes the screen as a failed
                    // waiting update does.
                    if (baseModel.error.status)
                    {
                        getMvpView().onError(baseModel.error.description);
                        getMvpView().finishActivity();
                    }
                }, throwable -> getMvpView().finishActivity());
        }
    }


    @Override
    public Disposable getWaitingDisposable()
    {
        return mWaitingDisposable;
    }

    @Override
    public Disposable getPingDisposable()
    {
        return mPingDisposable;
    }


    @Override
    public void callClose(OpenTokConfig.CallActionTypes callActionType)
    {
        sendCallCloseRequest(callActionType);
    }

    @Override
    public void callClose(OpenTokConfig.CallActionTypes callActionType, String message)
    {
        // The message reaches the view even when an earlier close already went out and the request
        // below is skipped.
        getMvpView().onError(message);
        sendCallCloseRequest(callActionType);
    }

    private void sendCallCloseRequest(OpenTokConfig.CallActionTypes callActionType)
    {
        // A repeated close returns here without sending or finishing the screen. So only the first
        // close's response or failure finishes the screen, whichever overload was called.
        if (mCloseSent)
            return;
        mCloseSent = true;
        // The flag is set before the request starts, so a close whose request fails still blocks
        // later closes.
        getApiClient().callUpdate(new CallUpdateRequest(OpenTokConfig.CALL_KEY, callActionType))
              .subscribeOn(getScheduler())
              .observeOn(getAndroidScheduler())
              .subscribe(new Observer<BaseModel>()
              {
                  @Override
                  public void onSubscribe(Disposable d)
                  {

                  }

                  @Override
                  public void onNext(BaseModel baseModel)
                  {
                      // A response and a failure both finish the screen, so closing does not
                      // depend on the server's answer.
                      getMvpView().finishActivity();
                  }

                  @Override
                  public void onError(Throwable e)
                  {
                      getMvpView().finishActivity();
                  }

                  @Override
                  public void onComplete()
                  {
                  }
              });
    }

    @Override
    public void startWaitingSound()
    {
        try
        {
            // A new player is created on each call. The asset's offset and length are passed
            // because an openFd descriptor points into the packaged app file rather than at a
            // standalone file.
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor = getContext().getAssets().openFd("call_waiting.mp3");
            mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
        catch (Exception e)
        {
            // Any failure, such as a missing asset or a prepare error, is only logged, and the
            // call flow continues without sound.
            Timber.e(e);
        }
    }

    @Override
    public void stopWaitingSound()
    {
        // Acts only while the player is playing. After release the field is nulled, so a second
        // call does nothing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
