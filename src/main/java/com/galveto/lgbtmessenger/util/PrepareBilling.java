package com.galveto.lgbtmessenger.util;

import android.app.Activity;
import android.widget.Toast;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.billing.IabHelper;

import timber.log.Timber;

// Billing for the purchase screen: sets up the store client and buys a subscription pack. The
// purchase data comes back in the activity's onActivityResult, which sends it to the server to be
// checked. When setup fails (no billing service) the helper is dropped, so getHelper() is null and
// a purchase only tells the user that purchases are unavailable.
public class PrepareBilling {
    private static final int RC_REQUEST = 10001;
    private final Activity mActivity;
    private IabHelper mHelper;

    private PrepareBilling(Activity activity) {
        mActivity = activity;
    }

    public static PrepareBilling getInstance(Activity activity) {
        return new PrepareBilling(activity);
    }

    public void startBillingService() {
        mHelper = new IabHelper();
        mHelper.startSetup(result -> {
            if (result.isFailure()) {
                Timber.w("Billing setup failed: %s", result);
                mHelper = null;
            }
        });
    }

    public IabHelper getHelper() {
        return mHelper;
    }

    public void purchase(String sku) {
        if (mHelper == null) {
            Timber.w("Billing unavailable, %s was not bought", sku);
            Toast.makeText(mActivity, R.string.billing_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST,
                    (result, purchaseData) -> Timber.d("Purchase of %s finished: %s", sku, result));
        } catch (IabHelper.IabAsyncInProgressException e) {
            Timber.w(e, "Purchase of %s not started", sku);
        }
    }
}
