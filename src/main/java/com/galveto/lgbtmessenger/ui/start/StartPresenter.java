/*
 * Decides where the app goes on launch. getTexts fetches UI strings from the server and stores
 * them in the static TextData fields and the local cache, or falls back to bundled resources, and
 * then calls checkUser. checkUser sends a platform request only when both a cached user id and an
 * in-memory token exist; otherwise it opens the splash screen. The platform response chooses
 * between a forced store update, the main screen with a refreshed token and user flags, or a cache
 * wipe followed by the splash screen. Both requests run on the injected scheduler and deliver
 * their results on the Android main thread, where the view is called.
 */
package com.galveto.lgbtmessenger.ui.start;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.socket.SocketFields;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.request.UserPlatform;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.InfoModel;
import com.galveto.lgbtmessenger.rest.model.response.TextModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.util.Encryptor;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class StartPresenter<V extends StartMvpView> extends BasePresenter<V> implements StartMvpPresenter<V> {
    @Inject
    public StartPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void checkUser() {
        // Both conditions are required: a cached user id without a loaded token, or the reverse,
        // counts as not logged in and goes to splash.
        boolean hasUserId = CacheUtility.hasUserId(getContext());
        boolean hasToken = !TempUser.USER_TOKEN.isEmpty();
        if (hasToken && hasUserId) {
            userPlatformRequest();
        } else {
            getMvpView().openSplash();
        }
    }

    @Override
    public void getTexts() {
        // Every path continues to checkUser; the fallback paths first load the bundled strings.
        getApiClient().getTexts().subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        TextModel textModel = (TextModel) baseModel.data;
                        // An error flag in the body is treated like a transport failure, so the
                        // bundled strings fill TextData before checkUser runs.
                        if (baseModel.error.status) {
                            setLocalString();
                            checkUser();
                        } else {
                            TextData.REVOKE = textModel.defaultLang.revoke;
                            TextData.NETWORK_BLANK_SCREEN = textModel.defaultLang.networkBlankScreen;
                            TextData.NO_CONTACT = textModel.defaultLang.noContact;
                            TextData.FIRST_MESSAGE = textModel.defaultLang.firstMessage;
                            TextData.NO_NETWORK_USERS = textModel.defaultLang.noNetworkUsers;
                            TextData.NO_MESSAGE = textModel.defaultLang.noMessage;
                            TextData.CONTACT_INVITATION = textModel.defaultLang.contactInvitation;
                            TextData.CONTACT = textModel.defaultLang.contact;
                            TextData.LOCATION = textModel.defaultLang.location;
                            // The same nine values are persisted in the listed order. All of them
                            // are strings, so swapping two arguments would still compile and
                            // silently store texts under the wrong keys.
                            CacheUtility.setLocalStrings(getContext(), textModel.defaultLang.revoke, textModel.defaultLang.networkBlankScreen, textModel.defaultLang.noContact, textModel.defaultLang.firstMessage, textModel.defaultLang.noNetworkUsers, textModel.defaultLang.noMessage, textModel.defaultLang.contactInvitation, textModel.defaultLang.contact, textModel.defaultLang.location);
                            checkUser();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLocalString();
                        checkUser();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills the same nine TextData fields from packaged string resources. It does not write the
     * cache, so earlier cached server strings stay as they were.
     */
    private void setLocalString() {
        TextData.REVOKE = getContext().getString(R.string.revoke_message);
        TextData.NETWORK_BLANK_SCREEN = getContext().getString(R.string.network_rule_message);
        TextData.NO_CONTACT = getContext().getString(R.string.no_friend);
        TextData.FIRST_MESSAGE = getContext().getString(R.string.network_rule_message);
        TextData.NO_NETWORK_USERS = getContext().getString(R.string.no_network_list);
        TextData.NO_MESSAGE = getContext().getString(R.string.no_message);
        TextData.CONTACT_INVITATION = getContext().getString(R.string.sms_alert);
        TextData.CONTACT = getContext().getString(R.string.persion_contact);
        TextData.LOCATION = getContext().getString(R.string.persion_location);
    }

    private void userPlatformRequest() {
        // The request is built from TempUser.USER_ID alone.
        final UserPlatform userPlatform = new UserPlatform(TempUser.USER_ID);
        getApiClient().userPlatform(userPlatform).subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // A server-side error is always shown as a message. Only code 10104 also
                        // wipes the cache and returns to splash; any other code leaves the user on
                        // this screen.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                            if (baseModel.error.code == 10104) {
                                CacheUtility.clearAll(getContext());
                                getMvpView().openSplash();
                            }
                        } else {
                            InfoModel infoModal = (InfoModel) baseModel.data;
                            // Versions are compared as integers. For example, a requiredVersion of
                            // "12" against an APP_VERSION of "11" opens the store page, and
                            // nothing else is updated.
                            if (Integer.parseInt(infoModal.requiredVersion) > Integer.parseInt(AppData.APP_VERSION)) {
                                getMvpView().openGooglePlay();
                            } else {
                                // A missing token and an ectText that Encryptor cannot decrypt
                                // both end the same way: the cache is cleared and splash opens.
                                if (infoModal.token != null) {
                                    // Only the null check matters here; the decrypted value is not
                                    // kept.
                                    String unHash = Encryptor.decrypt(infoModal.ectText);
                                    if (unHash == null) {
                                        CacheUtility.clearAll(getContext());
                                        getMvpView().openSplash();
                                    } else {
                                        // The new token is cached and the user's settings are
                                        // copied into TempUser only after these checks pass. Each
                                        // flag is true for any nonzero integer, so a privacy value
                                        // of 2 gives true.
                                        CacheUtility.setToken(getContext(), infoModal.token);
                                        TempUser.USER_PRIVACY = infoModal.privacy != 0;
                                        TempUser.USER_NETWORK = infoModal.networkProfile != 0;
                                        TempUser.USER_VIDEO_STATUS = infoModal.videoStatus != 0;
                                        TempUser.USER_VOICE_STATUS = infoModal.voiceStatus != 0;
                                        // A missing lastTid resets SocketFields.TID to 0 rather
                                        // than keeping an earlier value.
                                        SocketFields.TID = infoModal.lastTid != null ? Integer.parseInt(infoModal.lastTid) : 0;
                                        getMvpView().openMain();
                                    }
                                } else {
                                    CacheUtility.clearAll(getContext());
                                    getMvpView().openSplash();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream failure only shows the no-internet message and opens no
                        // screen, so the user stays on the start screen.
                        getMvpView().onError(getContext().getString(R.string.no_internet));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
