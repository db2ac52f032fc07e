package com.galveto.lgbtmessenger.billing;

import android.app.Activity;
import android.content.Intent;

// Client of the store's in-app billing service, which is not part of the app. This device has no
// billing service: setup reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, no purchase flow
// starts and nothing is owned. No app code sets sStoreAvailable; with a store in place a purchase
// starts the store's buy screen for a result, handled in handleActivityResult.
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";
    public static final String ITEM_ID = "ITEM_ID";
    public static final String ITEM_TYPE = "ITEM_TYPE";
    public static final String ITEM_TYPE_SUBS = "subs";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final String UNAVAILABLE = "Billing service unavailable on device.";
    private static boolean sStoreAvailable;

    private boolean mSetupDone;
    private boolean mDisposed;
    private boolean mAsyncInProgress;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * purchaseData is the store's INAPP_PURCHASE_DATA JSON on success, otherwise null.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String purchaseData);
    }

    public static class IabResult {
        private final int mResponse;
        private final String mMessage;

        public IabResult(int response, String message) {
            mResponse = response;
            mMessage = message;
        }

        public int getResponse() {
            return mResponse;
        }

        public boolean isSuccess() {
            return mResponse == BILLING_RESPONSE_RESULT_OK;
        }

        public boolean isFailure() {
            return !isSuccess();
        }

        @Override
        public String toString() {
            return "IabResult: " + mMessage + " (response: " + mResponse + ")";
        }
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Reports at once whether the billing service is there.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of.");
        }
        mSetupDone = sStoreAvailable;
        listener.onIabSetupFinished(mSetupDone
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE));
    }

    /**
     * Starts the store's buy screen for the subscription sku; its result must be passed to
     * handleActivityResult. Without a set-up store the listener hears the failure at once.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        if (!mSetupDone || mDisposed) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE), null);
            return;
        }
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start purchase of " + sku + ": another purchase is in progress.");
        }
        mAsyncInProgress = true;
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        activity.startActivityForResult(new Intent(ACTION_BUY).putExtra(ITEM_ID, sku).putExtra(ITEM_TYPE, ITEM_TYPE_SUBS),
                requestCode);
    }

    /**
     * Returns true when the result belongs to the running purchase flow, after telling its
     * listener how the purchase ended; false for any other result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mAsyncInProgress || requestCode != mRequestCode) {
            return false;
        }
        mAsyncInProgress = false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        IabResult result;
        if (resultCode == Activity.RESULT_OK && purchaseData != null
                && data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK) == BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
            purchaseData = null;
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase failed.");
            purchaseData = null;
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchaseData);
        }
        return true;
    }

    public void dispose() throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't dispose because a purchase is in progress.");
        }
        mSetupDone = false;
        mDisposed = true;
        mPurchaseListener = null;
    }
}
