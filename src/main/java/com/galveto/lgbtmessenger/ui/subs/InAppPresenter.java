/*
 * Loads the purchase packs from the API and submits completed purchases, reporting both back to
 * the view. Both requests run on getScheduler() and deliver on getAndroidScheduler(), so the view
 * is called on that scheduler. Each response is a BaseModel whose error.status chooses between
 * showing its error description and reading its data. A purchase is rebuilt from its JSON string
 * into a nested JsonObject with the signature beside it. If the request fails, that same object is
 * passed to CacheUtility.savePurchaseData.
 */
package com.galveto.lgbtmessenger.ui.subs;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.rest.model.request.PurchaseData;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.InAppModel;
import com.galveto.lgbtmessenger.rest.model.response.PurchaseModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class InAppPresenter<V extends InAppMvpView> extends BasePresenter<V>
        implements InAppMvpPresenter<V> {

    @Inject
    public InAppPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }


    /**
     * Shows loading, then fetches the pack list and fills the screen texts, the optional timer and
     * the list.
     */
    @Override
    public void getPaymentPackets() {
        getMvpView().showLoading();

        getApiClient().getPaymentList()
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(new Observer<BaseModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // A true status means the server reported a failure; its description goes
                        // to the view.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                        } else {
                            // The data field is cast, so this endpoint must return an InAppModel
                            // here or a ClassCastException is thrown.
                            InAppModel model= (InAppModel) baseModel.data;
                            getMvpView().updateUi(model.title,model.timerText,model.timer,model.purchaseText,model.positive,model.negative,model.turnBack,model.sliderTexts);

                            // The countdown starts only for a positive timer; zero or a negative
                            // value skips it.
                            if(model.timer>0){
                                getMvpView().startTimer(model.timer);
                            }
                            // The third pack is selected by default
                            for(int i=0;i<model.packList.size();i++){
                                // With four packs the flags become false, false, true, false; with
                                // fewer than three packs none is selected.
                                model.packList.get(i).isSelected=i==2;
                            }
                            getMvpView().setListAdapter(model.packList);
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * Does nothing at all unless both strings are non-null and non-empty.
     */
    @Override
    public void purchase(String purchaseData, String dataSignature) {
        if(purchaseData != null && dataSignature != null && !purchaseData.isEmpty() && !dataSignature.isEmpty() && !(purchaseData.equals("")  | dataSignature.equals("")) ) {
            // Gson parses the raw purchase JSON into a PurchaseData model so its fields can be
            // copied one by one.
            PurchaseData purchaseDataModel = new GsonBuilder().create().fromJson(purchaseData, PurchaseData.class);
            // The body takes the shape {"dataSignature": ..., "purchaseData": {...}}, with the
            // signature passed through unchanged.
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("dataSignature",dataSignature);
            // Only the eight fields below are copied into the nested object; anything else in the
            // original string is left out.
            JsonObject jsonObjectpurchaseData=new JsonObject();
            jsonObjectpurchaseData.addProperty("orderId",purchaseDataModel.orderId);
            jsonObjectpurchaseData.addProperty("packageName",purchaseDataModel.packageName);
            jsonObjectpurchaseData.addProperty("productId",purchaseDataModel.productId);
            jsonObjectpurchaseData.addProperty("purchaseTime",purchaseDataModel.purchaseTime);
            jsonObjectpurchaseData.addProperty("purchaseState",purchaseDataModel.purchaseState);
            jsonObjectpurchaseData.addProperty("developerPayload",purchaseDataModel.developerPayload);
            jsonObjectpurchaseData.addProperty("purchaseToken",purchaseDataModel.purchaseToken);
            jsonObjectpurchaseData.addProperty("autoRenewing",purchaseDataModel.autoRenewing);
            jsonObject.add("purchaseData",jsonObjectpurchaseData);
            // Loading is shown only once the input has passed the check, just before the request.
            getMvpView().showLoading();
            getApiClient().purchase(jsonObject)
                    .subscribeOn(getScheduler())
                    .observeOn(getAndroidScheduler())
                    .subscribe(new Observer<BaseModel>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            if (baseModel.error.status) {
                                getMvpView().onError(baseModel.error.description);
                            } else {
                                // The cast assumes this endpoint returns a PurchaseModel on
                                // success.
                                PurchaseModel purchaseModel= (PurchaseModel) baseModel.data;
                                // The view gets the expiry date, product id and purchase date from
                                // the server's reply.
                                getMvpView().purchaseEvent(purchaseModel.expiresDate,purchaseModel.productId,purchaseModel.purchaseDate);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Keep the purchase data locally when the request fails
                            CacheUtility.savePurchaseData(getContext(),jsonObject);
                            // Loading is hidden after the data has been handed to the cache.
                            getMvpView().hideLoading();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }



    }


}
