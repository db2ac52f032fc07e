/*
 * Sends each settings change to the server through ApiClient and reports the outcome to the
 * attached view. Each request method shows loading first and turns the checked state into 1 or 0.
 * It subscribes on getScheduler() and observes on the Android main thread, so every view callback
 * runs on the UI thread. A response whose error.status is true counts as a failure: the view gets
 * onError with the server's description, plus the matching error callback where one exists.
 * Loading is hidden in onComplete or onError. showSubsDialog sends no request; it builds and shows
 * a dialog locally.
 */
package com.galveto.lgbtmessenger.ui.fragment_settings;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.request.CallStatusRequest;
import com.galveto.lgbtmessenger.rest.model.request.NetworkProfileRequest;
import com.galveto.lgbtmessenger.rest.model.request.PrivacyRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

public class SettingsPresenter<V extends SettingsMvpView>
                    extends BasePresenter<V>
                    implements SettingsMvpPresenter<V> {

      /**
       * Context and ApiClient come from Dagger and are passed unchanged to BasePresenter; the
       * getContext and getApiClient calls below read them back from there.
       */
      @Inject
      public SettingsPresenter(Context context, ApiClient apiClient) {
            super(context, apiClient);
      }

      @Override
      public void changePrivacy(boolean isChecked) {
            getMvpView().showLoading();
            // Checked maps to 1 and unchecked to 0. For example, turning privacy on sends
            // PrivacyRequest(1).
            PrivacyRequest privacyRequest = new PrivacyRequest(isChecked ? 1 : 0);
            getApiClient().privacyService(privacyRequest)
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {
                          @Override
                          public void onSubscribe(Disposable d) {

                          }

                          @Override
                          public void onNext(BaseModel baseModel) {
                                // The server reports failure inside a normal response, so a
                                // rejected change arrives here through onNext, not through
                                // onError.
                                if(baseModel.error.status) {
                                      getMvpView().onError(baseModel.error.description);
                                      getMvpView().onPrivacyError();
                                }else {
                                      getMvpView().onPrivacySucess();
                                }
                                // Only this request also hides loading in onNext. On success
                                // onComplete follows and calls hideLoading a second time.
                                getMvpView().hideLoading();
                          }

                          @Override
                          public void onError(Throwable e) {
                                getMvpView().onError(e.getMessage());
                                getMvpView().onPrivacyError();
                                getMvpView().hideLoading();
                          }

                          @Override
                          public void onComplete() {
                                getMvpView().hideLoading();
                          }
                    });
      }

      @Override
      public void changeNetworkProfile(boolean isChecked) {
            getMvpView().showLoading();
            // Same 1/0 mapping as the privacy toggle, sent to the network profile endpoint
            // instead.
            NetworkProfileRequest networkProfileRequest = new NetworkProfileRequest(isChecked ? 1 : 0);
            getApiClient().networkProfileService(networkProfileRequest)
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {

                          @Override
                          public void onSubscribe(Disposable d) {

                          }

                          @Override
                          public void onNext(BaseModel baseModel) {
                                // Unlike privacy, this onNext leaves loading shown; it is hidden
                                // in onComplete, or in onError on a transport failure.
                                if (baseModel.error.status) {
                                      getMvpView().onError(baseModel.error.description);
                                      getMvpView().onNetworkError();
                                } else {
                                      getMvpView().onNetworkSucess();
                                }
                          }

                          // This is the only request that logs transport failures.
                          @Override
                          public void onError(Throwable e) {
                                getMvpView().onError(e.getMessage());
                                getMvpView().onNetworkError();
                                getMvpView().hideLoading();
                                Timber.d("SettingsPresenter.onError" + e.getMessage());
                          }

                          @Override
                          public void onComplete() {
                                getMvpView().hideLoading();
                          }
                    });
      }

      @Override
      public void showSubsDialog(BaseActivity baseActivity) {

            // A new dialog is built on every call and tied to the given activity's window. The
            // context used for the string below is the injected one, not this activity.
            Dialog dialog = new Dialog(baseActivity);
            // requestWindowFeature has to come before setContentView; Android rejects window
            // feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_subs_dialog);
            // Cancelable means the back key or an outside touch also dismisses the dialog, besides
            // btnClose.
            dialog.setCancelable(true);

            // The lookups assume custom_subs_dialog holds these ids with these view types. A missing
            // id makes setText or setOnClickListener throw.
            HelveticaTextView txtExpiresDate = dialog.findViewById(R.id.txtExpiresDate);
            HelveticaButton btnClose = dialog.findViewById(R.id.btnClose);

            // The text is the localized "until" string, then " / ", then the expiry date held in
            // TempUser.SubsInfo when the dialog opens. If that string is "Until" and the stored
            // date is D, the text reads "Until / D".
            txtExpiresDate.setText(getContext().getString(R.string.until) + " / " + TempUser.SubsInfo.EXPIRES_DATE);

            // The close button only dismisses the dialog and changes no state.
            btnClose.setOnClickListener(view -> {
                  dialog.dismiss();
            });

            dialog.show();

      }

      @Override
      public void changeVideoStatus(boolean isChecked) {
            getMvpView().showLoading();
            CallStatusRequest callStatusRequest = new CallStatusRequest();
            // Only the video field is set on a fresh CallStatusRequest; the voice field is not
            // touched here. Video and voice share the changeCallStatus endpoint.
            callStatusRequest.setVideoStatus(isChecked ? 1 : 0);
            getApiClient().changeCallStatus(callStatusRequest)
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {
                          @Override
                          public void onSubscribe(Disposable d) {

                          }

                          @Override
                          public void onNext(BaseModel baseModel) {
                                // Same in-band failure check as the other toggles. Loading is left
                                // for onComplete or onError to hide.
                                if(baseModel.error.status) {
                                      getMvpView().onError(baseModel.error.description);
                                      getMvpView().onVideoChangeError();
                                }else {
                                      getMvpView().onVideoChangeSuccess();
                                }
                          }

                          @Override
                          public void onError(Throwable e) {
                                getMvpView().onError(e.getMessage());
                                getMvpView().onVideoChangeError();
                                getMvpView().hideLoading();
                          }

                          @Override
                          public void onComplete() {
                                getMvpView().hideLoading();
                          }
                    });
      }

      @Override
      public void changeVoiceStatus(boolean isChecked) {
            getMvpView().showLoading();
            CallStatusRequest callStatusRequest = new CallStatusRequest();
            // The voice counterpart of changeVideoStatus: the same endpoint and request type, with
            // only the voice field set, 1 for checked and 0 for unchecked.
            callStatusRequest.setVoiceStatus(isChecked ? 1 : 0);
            getApiClient().changeCallStatus(callStatusRequest)
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {
                          @Override
                          public void onSubscribe(Disposable d) {

                          }

                          @Override
                          public void onNext(BaseModel baseModel) {
                                if(baseModel.error.status) {
                                      getMvpView().onError(baseModel.error.description);
                                      getMvpView().onVoiceChangeError();
                                }else {
                                      getMvpView().onVoiceChangeSuccess();
                                }
                          }

                          @Override
                          public void onError(Throwable e) {
                                getMvpView().onError(e.getMessage());
                                getMvpView().onVoiceChangeError();
                                getMvpView().hideLoading();
                          }

                          @Override
                          public void onComplete() {
                                getMvpView().hideLoading();
                          }
                    });
      }

      @Override
      public void deleteAccount() {
            getMvpView().showLoading();
            // Success is reported through onLogOutResponse, the same callback logout uses, so the
            // view handles deletion and logout the same way afterward.
            getApiClient().deleteAccount()
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {
                          @Override
                          public void onSubscribe(Disposable d) {

                          }

                          @Override
                          public void onNext(BaseModel baseModel) {
                                if(baseModel.error.status) {
                                      // A server-side failure shows the description, but there is
                                      // no separate error callback for deletion.
                                      getMvpView().onError(baseModel.error.description);
                                }else {
                                      getMvpView().onLogOutResponse();
                                }
                          }

                          // A transport failure only hides the loading indicator; no message or
                          // callback reaches the view.
                          @Override
                          public void onError(Throwable e) {
                                getMvpView().hideLoading();
                          }

                          @Override
                          public void onComplete() {
                                getMvpView().hideLoading();
                          }
                    });
      }

      @Override
      public void logOut() {
            getMvpView().showLoading();
            // Same response handling as deleteAccount: success calls onLogOutResponse, a server
            // error shows its description, and a transport failure only hides loading.
            getApiClient().logout()
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {

                          @Override
                          public void onSubscribe(Disposable d) {

                          }

                          @Override
                          public void onNext(BaseModel baseModel) {
                                if (baseModel.error.status) {
                                      getMvpView().onError(baseModel.error.description);
                                } else {
                                      getMvpView().onLogOutResponse();
                                }
                          }

                          @Override
                          public void onError(Throwable e) {
                                getMvpView().hideLoading();
                          }

                          @Override
                          public void onComplete() {
                                getMvpView().hideLoading();
                          }
                    });
      }
}
