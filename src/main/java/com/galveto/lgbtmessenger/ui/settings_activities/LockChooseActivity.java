/*
 * Lets the user pick which lock to set up (code, pattern or fingerprint), and each row opens its
 * own setup screen. On every resume it reads the saved default lock type into the shared
 * AppData.sLockType and marks the matching row. A FingerPrintAuthHelper, started in onCreate and
 * stopped in onPause, reports device support through the callbacks below. If there is no sensor or
 * the system is below Marshmallow, those callbacks dim the fingerprint row and clear mHasFinger,
 * so tapping that row shows an error toast instead of opening the fingerprint screen.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.pref.LockType;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

public class LockChooseActivity extends BaseActivity implements FingerPrintAuthCallback {

    /**
     * mHasFinger starts true, and only the two fingerprint-unavailable callbacks set it to false.
     * mFromSettings defaults to false when the launching intent lacks the extra.
     */
    private boolean mFromSettings, mHasFinger = true;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;

    private LinearLayout mLinearFingerPrint, mLinearCode, mLinearPattern;
    private ImageView mImgFinger, mImgCheckFinger, mImgCheckCode, mImgCheckPattern;
    private HelveticaTextView mTxtFinger;

    @Override
    protected void setUpDependency() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_choose);
        setUnBinder(ButterKnife.bind(this));
        initActivity();

        mFromSettings = getIntent().getBooleanExtra("from_settings", false);

        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);
        mFingerPrintAuthHelper.startAuth();
    }

    public void initActivity() {
        setCustomActionBar(true, getString(R.string.choose_lock_type));

        mLinearFingerPrint = findViewById(R.id.linearFingerPrint);
        mLinearCode = findViewById(R.id.linearCode);
        mLinearPattern = findViewById(R.id.linearPattern);
        mImgFinger = findViewById(R.id.imgFinger);
        mImgCheckFinger = findViewById(R.id.imgCheckFinger);
        mImgCheckCode = findViewById(R.id.imgCheckCode);
        mImgCheckPattern = findViewById(R.id.imgCheckPattern);
        mTxtFinger = findViewById(R.id.txtFinger);

        // Only this row is gated; the code and pattern rows always open their setup screens.
        mLinearFingerPrint.setOnClickListener(view -> {
            if (mHasFinger)
                startActivity(LockFingerPrintActivity.class);
            else
                Toast.makeText(getApplicationContext(), getString(R.string.fingerprint_error), Toast.LENGTH_SHORT).show();
        });

        mLinearCode.setOnClickListener(view -> {
           startActivity(LockCodeActivity.class);
        });

        mLinearPattern.setOnClickListener(view -> {
            startActivity(LockPatternActivity.class);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check marks are refreshed on resume, so they show what a setup screen just saved
        // once the user comes back here.
        getCheckStatus();
    }

    private void getCheckStatus() {
        // Besides driving the check marks, this overwrites the shared static AppData.sLockType.
        // The stored value is compared with the LockType constant names, and a value that matches
        // none of them hides all three marks.
        AppData.sLockType = CacheUtility.getDefaultLockType(this);

        // Each branch sets all three marks because their visibility carries over from the previous
        // resume.
        if (AppData.sLockType.equals(LockType.code.toString())) {
            mImgCheckCode.setVisibility(View.VISIBLE);
            mImgCheckFinger.setVisibility(View.INVISIBLE);
            mImgCheckPattern.setVisibility(View.INVISIBLE);
        } else if (AppData.sLockType.equals(LockType.fingerPrint.toString())) {
            mImgCheckFinger.setVisibility(View.VISIBLE);
            mImgCheckCode.setVisibility(View.INVISIBLE);
            mImgCheckPattern.setVisibility(View.INVISIBLE);
        } else if (AppData.sLockType.equals(LockType.pattern.toString())) {
            mImgCheckPattern.setVisibility(View.VISIBLE);
            mImgCheckCode.setVisibility(View.INVISIBLE);
            mImgCheckFinger.setVisibility(View.INVISIBLE);
        } else {
            mImgCheckPattern.setVisibility(View.INVISIBLE);
            mImgCheckCode.setVisibility(View.INVISIBLE);
            mImgCheckFinger.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        // Dims the icon to image alpha 30 of 255 and the label to 0.3 opacity, then clears
        // mHasFinger so a click on the row shows fingerprint_error.
        mImgFinger.setEnabled(false);
        mImgFinger.setImageAlpha(30);
        mTxtFinger.setAlpha(0.3f);
        mHasFinger = false;
    }

    @Override
    public void onNoFingerPrintRegistered() {
    }

    @Override
    public void onBelowMarshmallow() {
        mImgFinger.setEnabled(false);
        mImgFinger.setImageAlpha(30);
        mTxtFinger.setAlpha(0.3f);
        mHasFinger = false;
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {

    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {

    }
}
