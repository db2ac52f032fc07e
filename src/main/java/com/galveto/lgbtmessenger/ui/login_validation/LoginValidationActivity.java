/*
 * Shows the msisdn and country passed in the starting intent, lets the user type a code, and hands
 * it to the presenter once four characters are in. The presenter drives a countdown through onTick
 * and onTimerFinish. After the countdown, tapping the timer text asks the presenter to repeat the
 * registration request, and registerComplete restarts the count. A rejected code shakes the input
 * and shows the error views until the user taps or types again. An accepted one opens
 * LoginBasicProfile with the msisdn and closes both this screen and the one held in
 * AppData.LOGIN_ACTIVITY.
 */
package com.galveto.lgbtmessenger.ui.login_validation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.sqlite.CountryDB;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.ui.zcustom.PassWordView;
import com.galveto.lgbtmessenger.util.animation.ShakeAnimation;

import javax.inject.Inject;

public class LoginValidationActivity extends BaseActivity implements LoginValidationMvpView {

    @BindView(R.id.edtPassWord)
    PassWordView mEdtPassWord;
    @BindView(R.id.txtTimer)
    HelveticaTextView mTxtTimer;
    @BindView(R.id.txtCountry)
    HelveticaTextView mTxtCountry;
    @BindView(R.id.txtPhoneNumber)
    HelveticaTextView mTxtPhoneNumber;
    @BindView(R.id.txtError)
    HelveticaTextView mTxtError;
    @BindView(R.id.imgWrong)
    ImageView mImgWrong;
    @BindView(R.id.imgBack)
    ImageButton mImgBack;
    /**
     * Read from the intent extras in onCreate and reused for every validation and resend request;
     * null when the starting intent lacks the extra.
     */
    private String msisdn;
    private String countryId;
    @Inject
    LoginValidationMvpPresenter<LoginValidationMvpView> mPresenter;


    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_login_validation_activity_contr);
        // Binding has to follow setContentView, because it looks the views up in the window that
        // the layout was just inflated into.
        setUnBinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        // Attaching must come after inject, since mPresenter stays null until the component fills
        // it.
        mPresenter.onAttach(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every bound view and mPresenter below is used after super.onCreate returns, so binding
        // and injection must be complete by then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, under the
            // system bars; it is applied only from KitKat on.
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        mEdtPassWord.setShadowPasswords(false);
        mEdtPassWord.setPwdInputViewType(PassWordView.ViewType.UNDERLINE);
        mEdtPassWord.setUnderLineColor(Color.WHITE);
        mEdtPassWord.setNumTextColor(Color.WHITE);
        mEdtPassWord.setRadiusBg(Color.WHITE);
        mEdtPassWord.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        mEdtPassWord.setBgColor(android.R.color.transparent);
        mEdtPassWord.setShadowPasswords(true);
        mImgBack.setColorFilter(ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);
        // Ticks reach onTick about once a second from here on, and onTimerFinish fires when the
        // countdown ends.
        mPresenter.startTimer();

        msisdn = getIntent().getStringExtra("msisdn");
        countryId = getIntent().getStringExtra("countryCode");

        // The country name shown on screen is looked up from the country code extra, not passed in
        // directly.
        String name = CountryDB.getInstance(getApplicationContext()).getNameFromCode(countryId);
        mTxtCountry.setText(name);
        mTxtPhoneNumber.setText(msisdn);

        // Taps are forwarded every time, but the presenter only sends the request once the
        // countdown has finished, so taps during the count do nothing.
        mTxtTimer.setOnClickListener(view -> mPresenter.registerService(msisdn, countryId));
        // Tapping the input, like tapping the error icon below, hides both error views and clears
        // what was typed.
        mEdtPassWord.setOnClickListener(view -> {
            mImgWrong.setVisibility(View.INVISIBLE);
            mTxtError.setVisibility(View.INVISIBLE);
            mEdtPassWord.setText("");
        });

        mImgWrong.setOnClickListener(view -> {
            mImgWrong.setVisibility(View.INVISIBLE);
            mTxtError.setVisibility(View.INVISIBLE);
            mEdtPassWord.setText("");
        });

        mImgBack.setOnClickListener(view -> finish());
        mEdtPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The error views stay visible through the first typed character after a rejection
                // and hide on the second; for example, a length of 1 keeps them and 2 hides them.
                if (s.length() > 1) {
                    mImgWrong.setVisibility(View.INVISIBLE);
                    mTxtError.setVisibility(View.INVISIBLE);
                }
                
                // The request goes out exactly when the length reaches 4, so a fifth character
                // sends nothing, while deleting a character and retyping it sends the code again.
                if (s.length() == 4) {
                    mPresenter.sendCode(msisdn, s.toString());
                }
            }
        });

    }

    @Override
    public void onTick(String time) {
        mTxtTimer.setText(time);
    }

    @Override
    public void onTimerFinish() {
        // The countdown text turns into an underlined resend prompt; the presenter then accepts
        // taps on it.
        mTxtTimer.setText(getString(R.string.resend));
        mTxtTimer.setPaintFlags(mTxtTimer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from reaching this view once it is destroyed.
        mPresenter.destroyTimer();
    }

    @Override
    public void wrongCode() {
        // Clearing the text at the end triggers afterTextChanged with length 0, which matches
        // neither branch, so no new request is sent.
        new ShakeAnimation(mEdtPassWord).setShakeDistance(10f).setDuration(100).animate();
        new ShakeAnimation(mImgWrong).setShakeDistance(10f).setDuration(100).animate();
        mImgWrong.setVisibility(View.VISIBLE);
        mTxtError.setVisibility(View.VISIBLE);
        mEdtPassWord.setText("");
    }

    @Override
    public void openProfileCompleteActivity() {
        // Only the msisdn is passed on; the code was cached by the presenter before this call.
        Intent in = new Intent(getApplicationContext(), LoginBasicProfile.class);
        in.putExtra("msisdn", msisdn);
        startActivity(in);
        try {
            // Any exception from finishing the earlier login screen is discarded, so this screen
            // still finishes below.
            AppData.LOGIN_ACTIVITY.finish();
        }catch (Exception e){

        }

        finish();
    }

    @Override
    public void registerComplete() {
        // Clearing all paint flags removes the underline set in onTimerFinish, along with any
        // other paint flags, before the new countdown begins.
        mTxtTimer.setPaintFlags(0);
        mPresenter.startTimer();
    }

}
