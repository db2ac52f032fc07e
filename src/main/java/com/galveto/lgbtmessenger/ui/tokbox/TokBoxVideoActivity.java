/*
 * Runs one side of a video call over an OpenTok session whose id, token and call key come from the
 * launching intent and are stored in OpenTokConfig's static fields. Once camera and microphone
 * permission is granted, connectSession joins the session. onConnected then publishes the local
 * camera, sends the call key through the presenter and starts a connecting countdown, and the
 * first remote stream received is subscribed. When the server reports "running" through
 * onSubscribeToServer, a per-second call timer starts; OpenTokConfig.whoCall chooses whether it
 * counts toward a maximum (caller) or only counts up. Exit, timeouts and dropped streams end the
 * call through mPresenter.callClose with a CallActionTypes reason, and onDestroy tears down the
 * session, timers and presenter subscriptions.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.callback.CallBack;
import com.galveto.lgbtmessenger.socket.callback.RejectListener;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.start.StartActivity;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class TokBoxVideoActivity extends BaseActivity implements TokBoxMvpView, Session.SessionListener,
        PublisherKit.PublisherListener, SubscriberKit.VideoListener,RejectListener {

    private static final String TAG = "VideoCallActivity";

    @Inject
    TokBoxMvpPresenter<TokBoxMvpView> mPresenter;

    /**
     * Set by connectSession and cleared in onDisconnected, so disconnectSession and onResume skip
     * session work once it is null.
     */
    private Session mSession;
    /**
     * Created only in onConnected; the camera and microphone buttons stay disabled until then
     * because their handlers call into it.
     */
    private Publisher mPublisher;
    /**
     * The one remote stream being watched. It stays null until the first onStreamReceived, and
     * exit and onStop use null to choose callerCancelled over callClosed for the caller.
     */
    private Subscriber mSubscriber;
    /**
     * Close messages are loaded from string resources in onCreate and passed to callClose or shown
     * in a toast when the matching end reason occurs.
     */
    private String closeMessageNoReply;
    private String closeMessageMaxTimeOut;
    private String closeMessageStreamDestoyed;
    private String closeMessageDeclined;
    private boolean isShowMessage;
    private boolean isMessageScreen;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.txtTimer)
    TextView txtTimer;

    @BindView(R.id.txtConnectingCountDown)
    TextView txtConnectingCountDown;

    @BindView(R.id.txtAttentionMessage)
    TextView txtAttentionMessage;

    @BindView(R.id.btnExit)
    ImageView btnExit;

    @BindView(R.id.layoutCountDown)
    LinearLayout layoutCountDown;

    @BindView(R.id.layoutConnecting)
    LinearLayout mlayoutConnecting;



    @BindView(R.id.btnChangeMicrophone)
    ImageView btnChangeMicrophone;

    @BindView(R.id.btnCloseCamera)
    ImageView btnCloseCamera;

    @BindView(R.id.publisherview)
    RelativeLayout mPublisherViewContainer;

    @BindView(R.id.subscriberview)
    LinearLayout mSubscriberViewContainer;
    /**
     * Each timer has its own Handler and Runnable pair, kept as fields so onDestroy can remove
     * callbacks still pending.
     */
    Handler mHandlerConnectingToCountDown;
    Handler mHandlerStartTimeCounter;
    Handler mHandlerCountDownForPublisher;
    private Runnable mRunnableCountDown;
    private Runnable mRunnableCounter;
    private Runnable mRunnableCountDownForPublisher;
    /**
     * Becomes true once the remote video is subscribed. This stops the connecting countdown from
     * reposting and lets swapCamera act.
     */
    boolean isSubscriber;
    /**
     * Both call timers repost themselves only while this is false; onCreate starts it false.
     */
    boolean isClosed;
    /**
     * curTime holds the call seconds elapsed. maxtTime is the limit in seconds from the intent's
     * "maxTime" extra (default 0) and is checked only by the caller's timer.
     */
    int curTime;
    int maxtTime;
    /**
     * Both call timers keep ticking but skip display and counting until the first ping response
     * sets this.
     */
    boolean isBeginCountDown;
    /**
     * The connecting countdown runs from maxtConnectTime down while curConnectTime counts up from
     * 0.
     */
    int maxtConnectTime;
    int curConnectTime;
    /**
     * Partial wake lock acquired in onCreate and released in onDestroy, so the CPU keeps the call
     * running when the screen goes off.
     */
    protected PowerManager.WakeLock mWakeLock;

    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_video_call);
        // Binding needs the content view set on the line above, or the @BindView fields cannot be
        // found; the unbinder is handed to the base class.
        setUnBinder(ButterKnife.bind(this));
        // mPresenter is null until injection, so onAttach must come after this line.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Keeps the screen on and, with the wake lock, keeps the call alive. The window flags
        // below let the call screen appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        mWakeLock.acquire();
        // Registers for onRejected, so a decline from the other side closes this screen; onDestroy
        // removes the listener.
        SocketIntance.getInstance().addRejectListener(this);

        Window window= getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // At start only the connecting layout shows. The countdown, attention message and timer
        // are shown later by onConnected and onSubscribeToServer.
        layoutCountDown.setVisibility(View.GONE);
        txtAttentionMessage.setVisibility(View.GONE);
        txtTimer.setVisibility(View.GONE);
        isSubscriber=false;
        isClosed=false;
        isBeginCountDown=false;
        curTime=0;
        maxtTime=0;
        // With 59 the display runs from 59 down to 00. The 60th tick (curConnectTime 59 → 60)
        // fails the <= check and closes the call with noReply, about 59 s after it starts.
        maxtConnectTime=59;
        curConnectTime=0;
        closeMessageNoReply=getString(R.string.closeMessageNoReply);
        closeMessageMaxTimeOut=getString(R.string.closeMessageMaxTimeOut);
        closeMessageStreamDestoyed=getString(R.string.closeMessageStreamDestoyed);
        closeMessageDeclined=getString(R.string.closeMessageDeclined);
        // These static values are what connectSession and onConnected read later, so they must be
        // set before permission is granted.
        OpenTokConfig.SESSION_ID=getIntent().getStringExtra("callSessionId");
        OpenTokConfig.TOKEN=getIntent().getStringExtra("callToken");
        OpenTokConfig.CALL_KEY=getIntent().getStringExtra("callKey");
        maxtTime=getIntent().getIntExtra("maxTime",0);

        String nickName=getIntent().getStringExtra("nickname");
        String gender=getIntent().getStringExtra("gender");
        String hors=getIntent().getStringExtra("horoscope");
        String profileImage=getIntent().getStringExtra("profileImage");
        String age=getIntent().getStringExtra("age");
        String loactionName=getIntent().getStringExtra("locationName");

        // The session is joined only when both camera and microphone permissions are granted; any
        // denial closes the screen.
        checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                connectSession();
            }
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                finish();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        btnCloseCamera.setEnabled(false);
        btnChangeMicrophone.setEnabled(false);
        // Only the caller hears the waiting sound. onStreamReceived stops it when the other side
        // appears, and onDestroy also stops it.
        if(OpenTokConfig.whoCall== OpenTokConfig.WhoCall.me)
            mPresenter.startWaitingSound();
    }

    private void connectSession() {
        mSession = new Session.Builder(this, "YOUR_OPENTOK_API_KEY", OpenTokConfig.SESSION_ID).build();
        // The listener is set before connect so onConnected, onError and the stream callbacks
        // reach this activity.
        mSession.setSessionListener(this);
        mSession.connect(OpenTokConfig.TOKEN);
    }
    @OnClick(R.id.btnSwapCamera)
    public void swapCamera(View view)
    {
        try {
            // The camera can be swapped only after the remote video is subscribed; a failure from
            // the publisher is logged, not thrown.
            if (isSubscriber)
                mPublisher.cycleCamera();
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @OnClick(R.id.btnCloseCamera)
    public void onOffCamera(View view) {
        try {

            // Toggles sending local video. The icon shows the action now available: the "allow"
            // image while video is off, the "close" image while it is on.
            if (mPublisher.getPublishVideo()) {
                mPublisher.setPublishVideo(false);
                btnCloseCamera.setImageResource(R.mipmap.ic_call_cam_allow);
            } else {
                mPublisher.setPublishVideo(true);
                btnCloseCamera.setImageResource(R.mipmap.ic_call_cam_close);
            }
        }
        catch (Exception e)
        {
            Timber.e(e);
        }
    }

    @OnClick(R.id.btnExit)
    public void exit(View view) {
        // Asks for confirmation first; the second callback, for cancel, does nothing.
        getMessageBox().show(getString(R.string.closing),true,new CallBack() {
            @Override
            public void Invoke() {
                // A caller whose call was never answered (no subscriber yet) sends
                // callerCancelled; every other case sends callClosed.
                if(OpenTokConfig.whoCall== OpenTokConfig.WhoCall.me)
                {
                    if(mSubscriber==null)
                    {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.callerCancelled);
                    }
                    else
                    {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed);
                    }
                }
                else
                {
                    mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed);
                }
            }
        }, new CallBack() {
            @Override
            public void Invoke() {

            }
        });
    }

    @OnClick(R.id.btnChangeMicrophone)
    public void changeStateMicrophone(View view) {
        try {
            // Toggles sending local audio and swaps the icon to match; a missing publisher is
            // caught and logged.
            if (mPublisher.getPublishAudio()) {
                mPublisher.setPublishAudio(false);
                btnChangeMicrophone.setImageResource(R.mipmap.ic_call_mic_close);
            } else {
                mPublisher.setPublishAudio(true);
                btnChangeMicrophone.setImageResource(R.mipmap.ic_call_mic_open);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
    @Override
    public void onConnected(Session session) {

        Timber.d(TAG+"   onConnected: Connected to session " + session.getSessionId());
        // The publisher view is scaled to fill its container and added before publishing, so the
        // local preview appears as soon as the stream starts.
        mPublisher = new Publisher.Builder(this).build();
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,BaseVideoRenderer.STYLE_VIDEO_FILL);
        mPublisherViewContainer.addView(mPublisher.getView());
        mSession.publish(mPublisher);
        btnCloseCamera.setEnabled(true);
        btnChangeMicrophone.setEnabled(true);
        // Only the caller sees the connecting countdown layout, but the countdown itself starts
        // below for both roles.
        if(OpenTokConfig.whoCall== OpenTokConfig.WhoCall.me) {
            layoutCountDown.setVisibility(View.VISIBLE);

        }else
            layoutCountDown.setVisibility(View.GONE);
        // Sends the call key and starts presenter waiting, then starts the no-reply countdown.
        mPresenter.sendCall(OpenTokConfig.CALL_KEY);
        mPresenter.startWaiting();
        startConnectingToCountDown();
    }

    @Override
    public void onDisconnected(Session session) {
        Timber.d(TAG+"   onDisconnected: disconnected from session " + session.getSessionId());
        mSession = null;
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Timber.d(TAG+"   onError: Error (" + opentokError.getMessage() + ") in session " + session.getSessionId());
        // A session error ends the screen directly, without a callClose.
        finish();
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Timber.d(TAG+"   onStreamReceived: New stream " + stream.getStreamId() + " in session " + session.getSessionId());
        // Any incoming stream means the other side joined, so the waiting sound stops.
        mPresenter.stopWaitingSound();
        // Only the first remote stream is subscribed; later streams are ignored while mSubscriber
        // is set.
        if (!OpenTokConfig.SUBSCRIBE_TO_SELF && mSubscriber == null) {
            subscribeToStream(stream);

        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Timber.d(TAG+"   onStreamDropped: Stream " + stream.getStreamId() + " dropped from session " + session.getSessionId());

        if (!OpenTokConfig.SUBSCRIBE_TO_SELF && mSubscriber != null) {
            // Acts only when the dropped stream is the one being watched. The caller reports
            // callClosed and the callee reports callerCancelled, both with the stream-destroyed
            // message.
            if (mSubscriber.getStream().equals(stream)) {
                mSubscriberViewContainer.removeView(mSubscriber.getView());
                mSubscriber.destroy();
                mSubscriber = null;
                if(OpenTokConfig.whoCall== OpenTokConfig.WhoCall.me) {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed, closeMessageStreamDestoyed);
                }
                else {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.callerCancelled, closeMessageStreamDestoyed);
                }
            }
        }
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Timber.d(TAG+"   onStreamCreated: Own stream " + stream.getStreamId() + " created");
        // In self-subscribe mode the own stream is watched in place of a remote one.
        if (OpenTokConfig.SUBSCRIBE_TO_SELF) {
            subscribeToStream(stream);
        }
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Timber.d(TAG+"   onStreamDestroyed: Own stream " + stream.getStreamId()
                + " destroyed");
        // Losing the own published stream ends the call with the streamDestroyed reason.
        mPresenter.callClose(OpenTokConfig.CallActionTypes.streamDestroyed, closeMessageStreamDestoyed);
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Timber.d(TAG+"   onError: Error (" + opentokError.getMessage() + ") in publisher");

        finish();
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {

        try {
            // The remote view is added here when video data arrives, not in subscribeToStream. An
            // error while styling or adding it is logged.
            mSubscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            mSubscriberViewContainer.addView(mSubscriber.getView());
        }
        catch (Exception e){
            Timber.e(e);
        }
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {

    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {

    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {

    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {

    }

    private void subscribeToStream(Stream stream) {
        mSubscriber = new Subscriber.Builder(this, stream).build();
        mSubscriber.setVideoListener(this);
        // isSubscriber is set only if the subscriber receives video. Until then the connecting
        // countdown keeps running toward noReply.
        mSession.subscribe(mSubscriber);
        if (mSubscriber.getSubscribeToVideo()) {
            isSubscriber=true;
            mPresenter.subscribed();
        }
    }

    @Override
    public void onSubscribeToServer(String status) {
        // Any status other than "running" is ignored.
        if(status.equals("running"))
        {
            // Pinging starts here. The first ping response sets isBeginCountDown, which starts the
            // timer display.
            mPresenter.startPing();
            txtAttentionMessage.setVisibility(View.VISIBLE);
            // Shows the attention message for about five seconds: five one-second ticks, then
            // onComplete hides it. The null check guards the case where the view is gone by then.
            Observable.interval(1, TimeUnit.SECONDS)
                    .take(5)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Long aLong) {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            if(txtAttentionMessage!=null)
                                txtAttentionMessage.setVisibility(View.GONE);
                        }
                    });
            // The caller gets the timer bounded by maxtTime, the callee an unbounded counter; for
            // whoCall none neither starts.
            if(OpenTokConfig.whoCall== OpenTokConfig.WhoCall.me) {
                startTimerToCountDownForPublisher();
            }
            else if(OpenTokConfig.whoCall== OpenTokConfig.WhoCall.other) {
                startTimeCounterForScriber();
            }

            mlayoutConnecting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPingResponse() {
        if(!isBeginCountDown)
        {
            isBeginCountDown=true;
        }
    }

    @Override
    public void finishActivity() {
        // When no MainActivity instance is recorded, StartActivity is opened first so closing the
        // call does not leave the user with no screen.
        if(MainActivity.mainActivity==null)
        {
            startActivity(StartActivity.class);
        }
        finish();
    }

    private void disconnectSession() {
        // With no session there is nothing to release.
        if (mSession == null) {
            return;
        }
        // Views are removed before unsubscribe, unpublish and destroy. The references are nulled
        // so a later call skips the parts already torn down.
        if (mSubscriber != null) {
            mSubscriberViewContainer.removeView(mSubscriber.getView());
            mSession.unsubscribe(mSubscriber);
            mSubscriber.destroy();
            mSubscriber = null;
        }
        if (mPublisher != null) {
            mPublisherViewContainer.removeView(mPublisher.getView());
            mSession.unpublish(mPublisher);
            mPublisher.destroy();
            mPublisher = null;
        }
        mSession.disconnect();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation dialog as the exit button.
        btnExit.performClick();
    }

    @Override
    protected void onStart ()  {
        Timber.d(TAG+"   onStart");
        super.onStart();
    }

    @Override
    protected void onRestart ()   {
        Timber.d(TAG+"   onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume ()   {
        Timber.d(TAG+"   onResume");
        super.onResume();
        try {
            if (mSession != null) {
                // Forwards the resume to the session; an error from it is logged.
                mSession.onResume();
            }
        }
        catch (Exception e)
        {
            Timber.e(e);
        }
    }

    @Override
    protected void onPause () {
        Timber.d(TAG+"   onPause");
        super.onPause();
        // Leaving the screen without finishing (home, screen off) keeps the session; only a
        // finishing screen disconnects here.
        if (mSession != null&&isFinishing()) {
            disconnectSession();
        }
    }

    /**
     * Home or the screen going off stops the screen while the call goes on (the wake lock keeps
     * it running). Only a finishing screen sends a close, with the same role rules as exit; the
     * presenter drops it when the call was already closed. It then resets whoCall, so later role
     * checks see none.
     */
    @Override
    protected void onStop () {
        Timber.d(TAG+"   onPause");
        if(isFinishing())
        {
            if(OpenTokConfig.whoCall== OpenTokConfig.WhoCall.me)
            {
                if(mSubscriber==null)
                {
                    mPresenter.callClose(      OpenTokConfig.CallActionTypes.callerCancelled);
                }
                else
                {
                    mPresenter.callClose(  OpenTokConfig.CallActionTypes.callClosed);
                }
            }
            else
            {
                mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed);
            }
            OpenTokConfig.whoCall= OpenTokConfig.WhoCall.none;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Timber.d(TAG+"   onDestroy");
        // Teardown order: wake lock, socket listener, waiting sound, session, then pending timer
        // callbacks, so no runnable fires after destroy.
        mWakeLock.release();
        SocketIntance.getInstance().removeListener(this);
        mPresenter.stopWaitingSound();
        disconnectSession();
        if(mHandlerConnectingToCountDown!=null)
            mHandlerConnectingToCountDown.removeCallbacks(mRunnableCountDown);
        if(mHandlerStartTimeCounter!=null)
            mHandlerStartTimeCounter.removeCallbacks(mRunnableCounter);
        if(mHandlerCountDownForPublisher!=null)
            mHandlerCountDownForPublisher.removeCallbacks(mRunnableCountDownForPublisher);
        // Disposes the presenter's waiting and ping subscriptions if they were started.
        if(mPresenter.getWaitingDisposable()!=null)
            mPresenter.getWaitingDisposable().dispose();
        if(mPresenter.getPingDisposable()!=null)
            mPresenter.getPingDisposable().dispose();
        super.onDestroy();
    }

    private void startTimerToCountDownForPublisher() {

        mHandlerCountDownForPublisher = new Handler();
        mRunnableCountDownForPublisher = new Runnable() {
            @Override
            public void run() {
                // Example: curTime 3725 gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
                // seconds, shown as 01:02:05.
                if(isBeginCountDown) {
                    long millis = curTime * 1000;
                    final String hms = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millis),
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            txtTimer.setText(hms);
                            txtTimer.setVisibility(View.VISIBLE);

                        }
                    });
                    // curTime is counted after it is shown. With maxtTime 600 the last display is
                    // 00:09:59, then curTime 600 triggers maxTimeout. With maxtTime 0 the first
                    // counted tick closes the call.
                    curTime++;
                    if (curTime >= maxtTime) {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.maxTimeout, closeMessageMaxTimeOut);
                    }
                }

                // The runnable reposts itself every second while isClosed is false, even before
                // counting starts, so it polls until the first ping response.
                if (!isClosed)
                    mHandlerCountDownForPublisher.postDelayed(this, 1000);
            }
        };
        mHandlerCountDownForPublisher.postDelayed(mRunnableCountDownForPublisher, 0);
    }

    private void startTimeCounterForScriber() {

        mHandlerStartTimeCounter = new Handler();
        mRunnableCounter = new Runnable() {
            @Override
            public void run() {
                if(isBeginCountDown) {
                    // Same hh:mm:ss formatting as the caller's timer, but it only counts up, with
                    // no maximum.
                    long millis = curTime * 1000;

                    final String hms = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millis),
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtTimer.setText(hms);
                            txtTimer.setVisibility(View.VISIBLE);

                        }
                    });
                    curTime++;
                }
                // Keeps ticking once a second while isClosed is false; the first run is posted
                // with no delay.
                if (!isClosed)
                    mHandlerStartTimeCounter.postDelayed(this, 1000);
            }
        };
        mHandlerStartTimeCounter.postDelayed(mRunnableCounter, 0);
    }

    private void startConnectingToCountDown() {

        mHandlerConnectingToCountDown = new Handler();
        mRunnableCountDown = new Runnable() {
            @Override
            public void run() {
                // Once subscribed the runnable neither shows nor reposts, so the countdown stops
                // silently.
                if (!isSubscriber) {
                    long millis = (maxtConnectTime - curConnectTime) * 1000;
                    // Only the seconds part of the remaining time is shown: remaining 45 s gives
                    // 45 − 0 = 45, shown as "45". With a maximum of 59 the minutes part is always
                    // zero.
                    final String hms = String.format("%02d",
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtConnectingCountDown.setText(hms);
                        }
                    });
                    curConnectTime++;
                    if (curConnectTime <= maxtConnectTime) {
                        mHandlerConnectingToCountDown.postDelayed(this, 1000);
                    } else {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.noReply, closeMessageNoReply);
                    }
                }
            }
        };
        mHandlerConnectingToCountDown.postDelayed(mRunnableCountDown, 0);
    }

    @Override
    public void onRejected(String callKey) {
        // The decline message is shown through runOnUiThread before the screen finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TokBoxVideoActivity.this,closeMessageDeclined,Toast.LENGTH_SHORT).show();
            }
        });

        finish();
    }
}
