/*
 * Shows a switch that turns fingerprint lock on or off, starting from the state stored by
 * CacheUtility.getFingerPrint. Every switch change stores the new state, and turning it on also
 * makes fingerprint the default lock type. Turning it off leaves the default type unchanged. While
 * the screen is resumed, a FingerPrintAuthHelper listens, and a successful fingerprint read
 * toggles the switch through the same listener. With no sensor or no enrolled fingerprints the
 * switch is hidden and a toast is shown; below Marshmallow the screen closes.
 */
package com.galveto.lgbtmessenger.ui.settings_activities;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.pref.LockType;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

public class LockFingerPrintActivity extends BaseActivity implements FingerPrintAuthCallback {

    Switch swichFingerPrint;

    private FingerPrintAuthHelper mFingerPrintAuthHelper;

    @Override
    protected void setUpDependency() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_finger_print);
        initActivity();

        setCustomActionBar(true, getString(R.string.fingerprint));
    }

    public void initActivity() {

        swichFingerPrint = findViewById(R.id.swichFingerPrint);

        boolean status = CacheUtility.getFingerPrint(getApplicationContext());


        // The saved state is applied before the listener is attached, so restoring it neither
        // writes it back nor changes the default lock type.
        swichFingerPrint.setChecked(status);

        swichFingerPrint.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            CacheUtility.setFingerPrint(getApplicationContext(), isChecked);
            if (isChecked) {
                CacheUtility.setDefaultLockType(getApplicationContext(), LockType.fingerPrint);
            }
        });

        // parmak izi algilayici
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts on each resume and stops on each pause, so a touch counts only while
        // this screen is in front.
        mFingerPrintAuthHelper.startAuth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        swichFingerPrint.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), getString(R.string.no_fingerprints_support), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoFingerPrintRegistered() {
        swichFingerPrint.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), getString(R.string.fingerprint_not), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBelowMarshmallow() {
        // The platform fingerprint API arrived with Marshmallow, so on older systems this screen
        // closes at once.
        finish();
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        // Flipping through setChecked fires the change listener, so a read stores the new state
        // and, when the switch turns on, sets the default lock type.
        swichFingerPrint.setChecked(!swichFingerPrint.isChecked());
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        switch (errorCode) {
            default:
                return;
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
}
