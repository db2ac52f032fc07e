/*
 * Declares what the in-app purchase screen asks of its presenter: loading the packs and submitting
 * a purchase.
 */
package com.galveto.lgbtmessenger.ui.subs;

import com.galveto.lgbtmessenger.ui.base.MvpPresenter;

public interface InAppMvpPresenter<V extends InAppMvpView> extends MvpPresenter<V> {

    void getPaymentPackets();

    void purchase(String purchaseData, String dataSignature);

}
