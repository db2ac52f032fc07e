/*
 * Runs one side of a one-to-one, audio-only OpenTok call, as either the caller or the callee. The
 * launching intent supplies the session, token, call key, time limit and the other user's profile.
 * After camera and microphone permission is granted, the screen connects the session, publishes an
 * audio-only stream and subscribes to the first remote stream. The presenter handles the server
 * side: sending the call, waiting, pinging and closing. Handler runnables share curTime,
 * isSubscriber and isBeginCountDown to drive a no-reply countdown and an elapsed-time display, and
 * onDestroy tears down the session, timers and presenter streams.
 */
package com.galveto.lgbtmessenger.ui.tokbox;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.callback.RejectListener;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.start.StartActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HoroscopeView;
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

/**
 * Acts as the view for the presenter and as the listener for session, publisher, subscriber-video
 * and socket reject events, so every call event lands on this screen.
 */
public class TokBoxVoiceActivity extends BaseActivity implements TokBoxMvpView, Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.VideoListener, RejectListener {

    /**
     * Prefix for every log line written by this screen.
     */
    private static final String TAG = "VideoCallActivity";
    @Inject
    TokBoxMvpPresenter<TokBoxMvpView> mPresenter;
    @BindView(R.id.btnExit)
    ImageView btnExit;
    @BindView(R.id.btnFavorite)
    ImageButton btnFavorite;
    @BindView(R.id.imgZodiacIcon)
    HoroscopeView imgZodiacIcon;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtAge)
    TextView txtAge;
    @BindView(R.id.btnSoundToggle)
    ToggleButton btnSoundToggle;
    @BindView(R.id.txtLocation)
    TextView txtLocation;
    @BindView(R.id.layoutProfileInfo)
    LinearLayout mLayoutProfileInfo;
    @BindView(R.id.imgEqualizer)
    ImageView imgEqualizer;

    /**
     * Each of these handlers is created only when its timer starts, so onDestroy null-checks them
     * before removing callbacks.
     */
    Handler mHandlerConnectingToCountDown;
    Handler mHandlerStartTimeCounter;
    Handler mHandlerCountDownForPublisher;
    @BindView(R.id.seekSpeaker)
    SeekBar seekSpeaker;
    String closeMessageMaxTimeOut;
    String closeMessageNoReply;
    @BindView(R.id.txtAttentionMessage)
    TextView txtAttentionMessage;
    @BindView(R.id.txtTimer)
    TextView txtTimer;
    @BindView(R.id.layoutLocation)
    LinearLayout layoutLocation;
    private AudioManager audioManager;
    @BindView(R.id.layoutCountDown)
    LinearLayout mLayoutCountDown;
    @BindView(R.id.layoutConnecting)
    LinearLayout mlayoutConnecting;
    @BindView(R.id.txtConnectingCountDown)
    TextView txtConnectingCountDown;
    /**
     * Call length limit in seconds for the caller, from the intent extra "maxTime" with a default
     * of 0. With 0, the first counted tick raises curTime to 1, which is at least 0, so the call
     * closes with maxTimeout.
     */
    int maxtTime;
    /**
     * Set to 59 in onCreate, so the no-reply countdown shows 59 down to 00 before it gives up.
     */
    int maxtConnectTime;
    /**
     * Elapsed seconds, shared by the caller and callee counters; only one of them runs on a given
     * side.
     */
    int curTime;
    int curConnectTime;
    boolean isClosed;
    /**
     * Stays false until the first ping response, so the elapsed-time counters re-post without
     * counting until the server answers a ping.
     */
    boolean isBeginCountDown;
    /**
     * Set once a subscriber that receives audio exists; the connecting countdown stops re-posting
     * as soon as it sees true.
     */
    boolean isSubscriber;
    private String closeMessageStreamDestoyed;
    private String closeMessageDeclined;
    private boolean isMessageScreen;
    private boolean isShowMessage;
    /**
     * Volume remembered by the mute toggle, so that unmuting restores it.
     */
    private int lastSeekPosition;
    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private Runnable mRunnableCountDown;
    private Runnable mRunnableCountDownForPublisher;
    private Runnable mRunnableCounter;
    /**
     * Acquired in onCreate and released in onDestroy, keeping the CPU running while the call goes
     * on with the screen off.
     */
    protected PowerManager.WakeLock mWakeLock;

    @Override
    protected void setUpDependency() {
        // The layout must be set before ButterKnife binds, because binding looks the views up in
        // the content view; the presenter is attached only after injection provides it.
        setContentView(R.layout.activity_voice_call);
        setUnBinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        mPresenter.onAttach(TokBoxVoiceActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU awake but not the display; screen-on is handled by the
        // window flags.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        mWakeLock.acquire();

        // Registers for server-side reject events, which call onRejected; onDestroy removes the
        // listener.
        SocketIntance.getInstance().addRejectListener(this);

        Window window = getWindow();
        // These flags let the call screen show over the lock screen and turn the display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        isSubscriber = false;
        isClosed = false;
        isBeginCountDown = false;
        curTime = 0;
        maxtTime = 0;
        maxtConnectTime = 59;
        curConnectTime = 0;
        closeMessageNoReply = getString(R.string.closeMessageNoReply);
        closeMessageMaxTimeOut = getString(R.string.closeMessageMaxTimeOut);
        closeMessageStreamDestoyed = getString(R.string.closeMessageStreamDestoyed);
        closeMessageDeclined = getString(R.string.closeMessageDeclined);

        // Call parameters go into static OpenTokConfig fields that connectSession and onConnected
        // read later, so they are shared process-wide rather than kept on this instance.
        OpenTokConfig.SESSION_ID = getIntent().getStringExtra("callSessionId");
        OpenTokConfig.TOKEN = getIntent().getStringExtra("callToken");
        OpenTokConfig.CALL_KEY = getIntent().getStringExtra("callKey");
        maxtTime = getIntent().getIntExtra("maxTime", 0);


        String nickname = getIntent().getStringExtra("nickname");
        getIntent().getStringExtra("gender");
        String horoscope = getIntent().getStringExtra("horoscope");
        String profileImage = getIntent().getStringExtra("profileImage");
        String age = getIntent().getStringExtra("age");
        String locationName = getIntent().getStringExtra("locationName");


        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        txtAge.setText(age);
        txtLocation.setText(locationName);
        txtName.setText(nickname);
        imgZodiacIcon.setHoroscope(horoscope);

        Glide.with(this).load(profileImage).into(imgProfile);

        txtAttentionMessage.setVisibility(View.GONE);
        mLayoutCountDown.setVisibility(View.GONE);
        txtTimer.setVisibility(View.GONE);

        // Checking restores the saved volume, or half the bar when nothing is saved, e.g. max 7
        // gives 7/2 = 3. Unchecking saves the current volume and sets it to 0. Both paths go
        // through setProgress, so the seek bar listener also applies the stream volume.
        btnSoundToggle.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                lastSeekPosition = (lastSeekPosition == 0) ? seekSpeaker.getMax() / 2 : lastSeekPosition;
                seekSpeaker.setProgress(lastSeekPosition);
            } else {
                lastSeekPosition = seekSpeaker.getProgress();
                seekSpeaker.setProgress(0);
            }
        });
        // Binds the bar to the voice-call stream; flag 0 in the next call changes the volume
        // without showing the system volume panel.
        initSeekBar(seekSpeaker, AudioManager.STREAM_VOICE_CALL);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 10, 0);

        // The session is connected only once both permissions are granted; a denial closes the
        // screen before any call traffic.
        checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                connectSession();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                finish();
            }
        }, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);

        // Only the caller hears the waiting sound; onStreamReceived and onDestroy stop it.
        if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.me) {
            mPresenter.startWaitingSound();
        }
        mPresenter.getOtherUserInfo();
    }

    /**
     * Reads the bar's range and start position from AudioManager, and writes every change back to
     * the same stream. Once a subscriber exists, progress 0 also mutes incoming audio and unchecks
     * the toggle, while any other value re-enables audio and checks it. Before subscribing, only
     * the system volume changes.
     */
    private void initSeekBar(SeekBar seekbar, final int stream) {
        seekbar.setMax(audioManager.getStreamMaxVolume(stream));
        seekbar.setProgress(audioManager.getStreamVolume(stream));
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(stream, progress, 0);
                if (mSubscriber != null) {
                    lastSeekPosition = progress;
                    if (lastSeekPosition == 0) {
                        btnSoundToggle.setChecked(false);
                        mSubscriber.setSubscribeToAudio(false);
                    } else {
                        btnSoundToggle.setChecked(true);
                        mSubscriber.setSubscribeToAudio(true);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void connectSession() {
        // The listener is set before connect so that onConnected, onError and the stream callbacks
        // reach this screen.
        mSession = new Session.Builder(this, "YOUR_OPENTOK_API_KEY", OpenTokConfig.SESSION_ID).build();
        mSession.setSessionListener(this);
        mSession.connect(OpenTokConfig.TOKEN);
    }

    @OnClick(R.id.btnExit)
    public void exit(View view) {
        // After the user confirms, a caller whose call was never answered (no subscriber) sends
        // callerCancelled, and every other case sends callClosed; the second lambda makes
        // cancelling the dialog do nothing.
        getMessageBox().show(getString(R.string.closing), true,
                () -> {
                    if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.me) {
                        if (mSubscriber == null) {
                            mPresenter.callClose(OpenTokConfig.CallActionTypes.callerCancelled);
                        } else {
                            mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed);
                        }
                    } else {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed);
                    }
                },
                () -> {
                }
        );
    }

    @OnClick(R.id.btnFavorite)
    public void favorite(View view) {
        mPresenter.setFavorite();
    }

    // SessionListener methods
    @Override
    public void onConnected(Session session) {
        // Connecting is the point where the call starts: an audio-only publisher is published, the
        // call is sent through the presenter, waiting begins, and the no-reply countdown starts on
        // both sides.
        Timber.d(TokBoxVoiceActivity.TAG + "   onConnected: Connected to session " + session.getSessionId());
        // get Publisher
        mPublisher = new Publisher.Builder(this).videoTrack(false).build();
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        // send our stream to OpenTok
        mSession.publish(mPublisher);


        // Only the caller sees the countdown layout, but the countdown itself runs on both sides.
        if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.me) {
            mLayoutCountDown.setVisibility(View.VISIBLE);
        } else {
            mLayoutCountDown.setVisibility(View.GONE);
        }

        mPresenter.sendCall(OpenTokConfig.CALL_KEY);
        mPresenter.startWaiting();
        startConnectingToCountDown();

    }

    @Override
    public void onDisconnected(Session session) {
        Timber.d(TokBoxVoiceActivity.TAG + "   onDisconnected: disconnected from session " + session.getSessionId());
        // Cleared so that disconnectSession, onResume and onPause skip a session that is already
        // gone.
        mSession = null;
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Timber.d(TokBoxVoiceActivity.TAG + "   onError: Error (" + opentokError.getMessage() + ") in session " + session.getSessionId());
        // A session error closes the screen, and onDestroy then releases the resources.
        finish();

    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Timber.d(TokBoxVoiceActivity.TAG + "   onStreamReceived: New stream " + stream.getStreamId() + " in session " + session.getSessionId());

        // Any incoming stream ends the waiting sound, even one that is not subscribed.
        mPresenter.stopWaitingSound();
        // Only the first remote stream is subscribed; later streams are ignored while a subscriber
        // exists.
        if (!OpenTokConfig.SUBSCRIBE_TO_SELF && mSubscriber == null) {
            subscribeToStream(stream);
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Timber.d(TokBoxVoiceActivity.TAG + "   onStreamDropped: Stream " + stream.getStreamId() + " dropped from session " + session.getSessionId());
        if (!OpenTokConfig.SUBSCRIBE_TO_SELF && mSubscriber != null) {
            // Only the dropped stream that this screen is subscribed to ends the call. The caller
            // then reports callClosed and the callee reports callerCancelled.
            if (mSubscriber.getStream().equals(stream)) {
                mSubscriber.destroy();
                mSubscriber = null;
                if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.me) {
                    mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed, closeMessageStreamDestoyed);
                } else {
                    mPresenter.callClose(OpenTokConfig.CallActionTypes.callerCancelled, closeMessageStreamDestoyed);
                }
            }
        }
    }

    // PublisherListener methods
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Timber.d(TokBoxVoiceActivity.TAG + "   onStreamCreated: Own stream " + stream.getStreamId() + " created");
        // With SUBSCRIBE_TO_SELF set, the screen subscribes to its own stream instead of a remote
        // one.
        if (OpenTokConfig.SUBSCRIBE_TO_SELF) {
            subscribeToStream(stream);
        }
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Timber.d(TokBoxVoiceActivity.TAG + "   onStreamDestroyed: Own stream " + stream.getStreamId() + " destroyed");
        // When this side's own stream goes away, the call is closed with streamDestroyed.
        mPresenter.callClose(OpenTokConfig.CallActionTypes.streamDestroyed, closeMessageStreamDestoyed);
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Timber.d(TokBoxVoiceActivity.TAG + "   onError: Error (" + opentokError.getMessage() + ") in publisher");
        finish();
    }

    // VideoListener methods

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
    }

    /**
     * Video callbacks have no effect here; the publisher is built without a video track.
     */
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
        // mSubscriber is set before subscribing, so onStreamReceived ignores any further streams.
        // Only an audio subscription sets isSubscriber, which stops the no-reply countdown, and
        // tells the presenter.
        mSubscriber = new Subscriber.Builder(this, stream).build();
        mSubscriber.setVideoListener(this);
        mSession.subscribe(mSubscriber);
        if (mSubscriber.getSubscribeToAudio()) {
            isSubscriber = true;
            mPresenter.subscribed();
        }
    }

    @Override
    public void onSubscribeToServer(String callStatus) {
        // Only the status "running" acts; any other status is ignored. It starts pinging and shows
        // the attention message for five one-second ticks, and onComplete null-checks the view in
        // case the screen has already been unbound. The caller then gets the limited timer and the
        // callee the unlimited counter, and the connecting layout is hidden.
        if (callStatus.equals("running")) {
            mPresenter.startPing();

            txtAttentionMessage.setVisibility(View.VISIBLE);
            Observable
                    .interval(1, TimeUnit.SECONDS)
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
                            if (txtAttentionMessage != null) {
                                txtAttentionMessage.setVisibility(View.GONE);
                            }
                        }
                    });

            if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.me) {
                startTimerToCountDownForPublisher();
            } else if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.other) {
                startTimeCounterForScriber();
            }
            mlayoutConnecting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPingResponse() {
        // The first ping response starts the elapsed-time counting; later responses change
        // nothing.
        if (!isBeginCountDown) {
            isBeginCountDown = true;
        }
    }

    @Override
    public void finishActivity() {
        // Opens StartActivity first when the static main screen reference is null, so finishing
        // this screen still leads to another screen.
        if (MainActivity.mainActivity == null) {
            startActivity(StartActivity.class);
        }
        finish();
    }

    /**
     * Unsubscribes and unpublishes before disconnecting, and clears each field, so a second call
     * finds nothing to release; it returns at once when no session exists.
     */
    private void disconnectSession() {
        if (mSession == null) {
            return;
        }
        if (mSubscriber != null) {
            mSession.unsubscribe(mSubscriber);
            mSubscriber.destroy();
            mSubscriber = null;
        }
        if (mPublisher != null) {
            mSession.unpublish(mPublisher);
            mPublisher.destroy();
            mPublisher = null;
        }
        mSession.disconnect();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation and close rule as the exit button, rather than
        // closing the screen directly.
        btnExit.performClick();
    }

    @Override
    protected void onStart() {
        Timber.d(TAG + "   onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Timber.d(TAG + "   onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Timber.d(TAG + "   onResume");
        super.onResume();
        try {
            // The session is null before permission is granted and after a disconnect.
            if (mSession != null) {
                mSession.onResume();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    protected void onPause() {
        Timber.d(TAG + "   onPause");
        super.onPause();
        // Disconnects only when the screen is finishing; a plain pause keeps the call connected.
        if (mSession != null && isFinishing()) {
            disconnectSession();
        }
    }


    @Override
    protected void onStop() {
        Timber.d(TAG + "   onPause");
        // Home or the screen going off stops the screen while the call goes on (the wake lock
        // keeps it running). Only a finishing screen closes the call, with the same close rule as
        // exit; the presenter drops it when the call was already closed. whoCall is reset only
        // afterwards, because these checks read it.
        if (isFinishing()) {
            if (OpenTokConfig.whoCall == OpenTokConfig.WhoCall.me) {
                if (mSubscriber == null) {
                    mPresenter.callClose(OpenTokConfig.CallActionTypes.callerCancelled);
                } else {
                    mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed);
                }
            } else {
                mPresenter.callClose(OpenTokConfig.CallActionTypes.callClosed);
            }
            OpenTokConfig.whoCall = OpenTokConfig.WhoCall.none;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Timber.d(TAG + "   onDestroy");

        // The pending runnables are removed so that none of them runs against a destroyed screen,
        // and the presenter's waiting and ping streams are disposed for the same reason.
        mWakeLock.release();
        SocketIntance.getInstance().removeListener(this);

        mPresenter.stopWaitingSound();
        disconnectSession();

        if (mHandlerConnectingToCountDown != null) {
            mHandlerConnectingToCountDown.removeCallbacks(mRunnableCountDown);
        }

        if (mHandlerStartTimeCounter != null) {
            mHandlerStartTimeCounter.removeCallbacks(mRunnableCounter);
        }

        if (mHandlerCountDownForPublisher != null) {
            mHandlerCountDownForPublisher.removeCallbacks(mRunnableCountDownForPublisher);
        }

        if (mPresenter.getWaitingDisposable() != null) {
            mPresenter.getWaitingDisposable().dispose();
        }

        if (mPresenter.getPingDisposable() != null) {
            mPresenter.getPingDisposable().dispose();
        }

        super.onDestroy();
    }

    /**
     * Caller timer, ticking once a second and re-posting while isClosed is false. Before the first
     * ping response it only re-posts. For example, curTime 3725 gives 3,725,000 ms, which is 1
     * hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as 01:02:05.
     */
    private void startTimerToCountDownForPublisher() {
        mHandlerCountDownForPublisher = new Handler();
        mRunnableCountDownForPublisher = new Runnable() {
            @Override
            public void run() {
                if (isBeginCountDown) {
                    long millis = curTime * 1000;
                    String hms = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millis),
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                    runOnUiThread(() -> {
                        txtTimer.setText(hms);
                        txtTimer.setVisibility(View.VISIBLE);
                    });

                    curTime++;

                    // The display shows the value before the increment. With maxTime 60, the tick
                    // that shows 00:00:59 raises curTime to 60 and closes with maxTimeout.
                    if (curTime >= maxtTime) {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.maxTimeout, closeMessageMaxTimeOut);
                    }
                }
                if (!isClosed) {
                    mHandlerCountDownForPublisher.postDelayed(this, 1000);
                }
            }
        };
        mHandlerCountDownForPublisher.postDelayed(mRunnableCountDownForPublisher, 0);
    }

    /**
     * Callee counter, using the same format and ping gate as the caller timer but with no time
     * limit.
     */
    private void startTimeCounterForScriber() {
        mHandlerStartTimeCounter = new Handler();
        mRunnableCounter = new Runnable() {
            @Override
            public void run() {
                if (isBeginCountDown) {
                    long millis = curTime * 1000;
                    String hms = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millis),
                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    runOnUiThread(() -> {
                        txtTimer.setText(hms);
                        txtTimer.setVisibility(View.VISIBLE);
                    });
                    curTime++;
                }
                if (!isClosed) {
                    mHandlerStartTimeCounter.postDelayed(this, 1000);
                }
            }
        };
        mHandlerStartTimeCounter.postDelayed(mRunnableCounter, 0);
    }

    /**
     * No-reply countdown. Each tick shows maxtConnectTime - curConnectTime as two digits: 59 on
     * the first tick, 00 when curConnectTime is 59. That tick raises curConnectTime to 60, which
     * is more than 59, so it closes with noReply and stops re-posting. Once isSubscriber is true,
     * a tick neither counts nor re-posts.
     */
    private void startConnectingToCountDown() {
        mHandlerConnectingToCountDown = new Handler();
        mRunnableCountDown = new Runnable() {
            @Override
            public void run() {
                if (!isSubscriber) {
                    long millis = (maxtConnectTime - curConnectTime) * 1000;
                    // Only the seconds within a minute are shown, which is enough because the
                    // remaining time never exceeds 59.
                    String hms = String.format("%02d",
                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                    runOnUiThread(() -> {
                        txtConnectingCountDown.setText(hms);
                    });
                    curConnectTime++;
                    if (curConnectTime > maxtConnectTime) {
                        mPresenter.callClose(OpenTokConfig.CallActionTypes.noReply, closeMessageNoReply);
                    } else {
                        mHandlerConnectingToCountDown.postDelayed(this, 1000);
                    }
                }
            }
        };
        mHandlerConnectingToCountDown.postDelayed(mRunnableCountDown, 0);
    }

    @Override
    public void onRejected(String callKey) {
        // runOnUiThread posts the toast to the main thread whichever thread delivers the reject
        // event; the screen then finishes.
        runOnUiThread(() -> Toast.makeText(this, closeMessageDeclined, Toast.LENGTH_SHORT).show());
        finish();
    }

    /**
     * The volume keys move the seek bar instead of the system volume; its listener then applies
     * the stream volume and subscriber audio, and returning true stops the default volume
     * handling. ProgressBar clamps the value, so up at max stays at max and down at 0 stays at 0.
     * Reaching 0 unchecks the toggle, which saves 0 and keeps the bar at 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int index = seekSpeaker.getProgress();
            seekSpeaker.setProgress(index + 1);
            lastSeekPosition = seekSpeaker.getProgress();
            btnSoundToggle.setChecked(true);

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int index = seekSpeaker.getProgress();
            seekSpeaker.setProgress(index - 1);
            lastSeekPosition = seekSpeaker.getProgress();
            if (lastSeekPosition == 0) {
                btnSoundToggle.setChecked(false);
            } else {
                btnSoundToggle.setChecked(true);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
