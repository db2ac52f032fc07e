/*
 * Runs the incoming-call screen: it reads the caller's details and call key from the launching
 * intent, wakes and unlocks the display, starts the ringtone, and waits for the user to accept or
 * reject. The presenter does the ringing, socket connection, 60-second timeout and server
 * requests, and reports back through onAccepted, onRejected, callEnded and calling. Accept and
 * reject do nothing until calling() sets isAvailableCalling, which follows a checkCall from
 * onResume that finds the status "calling". A socket cancel, a call found ended, or a reject
 * finishes the screen, and the first two open StartActivity when MainActivity.mainActivity is
 * null.
 */
package com.galveto.lgbtmessenger.ui.call;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.OpenTokConfig;
import com.galveto.lgbtmessenger.socket.SocketIntance;
import com.galveto.lgbtmessenger.socket.callback.CancelledListener;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.start.StartActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVideoActivity;
import com.galveto.lgbtmessenger.ui.tokbox.TokBoxVoiceActivity;

import javax.inject.Inject;

public class CallActivity extends BaseActivity implements CallMvpView, CancelledListener {

    @Inject
    CallMvpPresenter<CallMvpView> mPresenter;

    @BindView(R.id.btnAccept)
    Button btnAccept;

    @BindView(R.id.btnReject)
    Button btnReject;

    @BindView(R.id.txtUserName)
    TextView txtUserName;

    @BindView(R.id.txtMessage)
    TextView txtMessage;

    /**
     * Acquired in onCreate with no timeout and released in onDestroy, so the CPU keeps running for
     * as long as the screen exists.
     */
    protected PowerManager.WakeLock mWakeLock;

    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;

    /**
     * Filled from intent extras in onCreate; call_type must be present, because calltype.equals is
     * called on it both there and in onAccepted.
     */
    private String message, calltype, callKey, callerUserId, nickname, profileImage, gender, horoscope, age, locationName;
    private MediaPlayer mediaPlayer;
    /**
     * Set only by calling(). It gates the accept and reject buttons and stops onResume from
     * checking again once the call is confirmed.
     */
    private boolean isAvailableCalling;
    /**
     * Set on the first accepted tap, so a second tap cannot send a second accept request.
     */
    private boolean isAccept;
    private boolean isUpdateViews;

    @Override
    protected void setUpDependency() {
        // Injection must come first, because mPresenter is null until it runs and onAttach is
        // called on it.
        getActivityComponent().inject(this);
        mPresenter.onAttach(CallActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_call);

        // Views must be bound before onCreate sets their text and images below.
        setUnBinder(ButterKnife.bind(this));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "MyWakelockTag");
        mWakeLock.acquire();

        // Show the incoming call over the lock screen and wake the display
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getSupportActionBar().hide();

        // Ringing starts before the server has confirmed the call; it stops through closeRingtone
        // on accept, reject or onStop.
        mPresenter.callRingTone();

        isAccept = false;
        isUpdateViews = false;
        isAvailableCalling = false;

        // Registers for cancel events until onDestroy. A cancel closes this screen through
        // onCancelled.
        SocketIntance.getInstance().addCancelledListener(this);
        mPresenter.startSocket();

        message = getIntent().getStringExtra("message");
        calltype = getIntent().getStringExtra("call_type");
        callKey = getIntent().getStringExtra("callKey");
        callerUserId = getIntent().getStringExtra("callerUserID");
        nickname = getIntent().getStringExtra("nickname");
        profileImage = getIntent().getStringExtra("profileImage");
        gender = getIntent().getStringExtra("gender");
        horoscope = getIntent().getStringExtra("horoscope");
        age = getIntent().getStringExtra("age");
        locationName = getIntent().getStringExtra("locationName");

        txtUserName.setText(nickname);
        Glide.with(this).load(profileImage).fitCenter().into(imgPhoto);
        // Any type other than "video", including "voice", gets the voice icons.
        if (calltype.equals("video")) {
            btnAccept.setBackgroundResource(R.mipmap.ic_call_video_accept);
            btnReject.setBackgroundResource(R.mipmap.ic_call_video_reject);
        } else {
            btnAccept.setBackgroundResource(R.mipmap.ic_call_voice_accept);
            btnReject.setBackgroundResource(R.mipmap.ic_call_voice_reject);
        }

        txtMessage.setText(message == null ? getString(R.string.call_calling) : message);
        // If neither accept nor reject disposes the timer, it calls onRejected about 60 seconds
        // later, which closes the screen.
        mPresenter.startTimer(callKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume until the server confirms; a network failure leaves the flag
        // false, so returning to the screen retries the check.
        if (!isAvailableCalling) {
            mPresenter.checkCall(callKey);
        }
    }

    public void acceptCall(View v) {
        System.out.println("CALL_STATUS_LOG : click accept");
        if (!isAccept && isAvailableCalling) {
            mPresenter.closeRingtone();
            isAccept = true;
            System.out.println("CALL_STATUS_LOG : isAvailableCalling");
            // Records that this device answered rather than placed the call.
            OpenTokConfig.whoCall = OpenTokConfig.WhoCall.other;
            mPresenter.acceptCall(callKey);
        }
    }

    @Override
    public void onAccepted(String callToken, String callSessionId) {
        // The same call_type test as in onCreate picks the video or voice call screen, which gets
        // the session id, token, call key and caller details.
        Intent in = new Intent(this, calltype.equals("video") ? TokBoxVideoActivity.class : TokBoxVoiceActivity.class);
        in.putExtra("callSessionId", callSessionId);
        in.putExtra("callToken", callToken);
        in.putExtra("callKey", callKey);
        in.putExtra("nickname", nickname);
        in.putExtra("gender", gender);
        in.putExtra("horoscope", horoscope);
        in.putExtra("profileImage", profileImage);
        in.putExtra("age", age);
        in.putExtra("locationName", locationName);
        startActivity(in);
        // Finishing means Back from the call screen does not return to the ringing screen.
        finish();
    }

    public void rejectCall(View v) {
        // Taps before the call is confirmed are ignored, so the ringtone and timer keep running.
        if (isAvailableCalling) {
            mPresenter.closeRingtone();
            mPresenter.rejectCall(callKey);
        }
    }

    @Override
    public void onRejected() {
        finish();
    }

    @Override
    protected void onStop() {
        // Ringing stops whenever the screen leaves the foreground, and nothing restarts it on
        // return.
        mPresenter.closeRingtone();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mWakeLock.release();
        // Unregisters the listener added in onCreate, so the socket no longer calls onCancelled on
        // a destroyed screen.
        SocketIntance.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCancelled(String callKey) {
        // With no main screen to fall back to, the app's start screen is opened before this one
        // closes.
        if (MainActivity.mainActivity == null) {
            startActivity(StartActivity.class);
        }
        finish();
    }

    @Override
    public void callEnded() {
        if (MainActivity.mainActivity == null) {
            startActivity(StartActivity.class);
        }
        finish();
    }

    @Override
    public void calling() {
        isAvailableCalling = true;
    }
}
