// Stand-in for Multidots fingerprint-auth (com.multidots.fingerprintauth.FingerPrintAuthCallback),
// written from the app's lock screens.
package com.multidots.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;

/**
 * What the fingerprint helper reports: no sensor, no finger enrolled, an Android too old, or the
 * outcome of a touch.
 */
public interface FingerPrintAuthCallback {

    void onNoFingerPrintHardwareFound();

    void onNoFingerPrintRegistered();

    void onBelowMarshmallow();

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    void onAuthFailed(int errorCode, String errorMessage);
}
