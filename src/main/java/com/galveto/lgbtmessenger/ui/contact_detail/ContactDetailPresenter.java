/*
 * Runs each contact detail action as one network round trip and reports the outcome to the
 * attached view. Every public method shows the loading indicator, builds a request from its
 * arguments and calls the matching ApiClient method. The work runs off the main thread and is
 * observed on the Android main thread. The BaseModel error flag then chooses between onError with
 * the server's description and a typed success callback. The view and ApiClient come from
 * BasePresenter. Because getMvpView() is dereferenced at once and again in each callback, a view
 * must be attached before any method runs and while its response is pending.
 */
package com.galveto.lgbtmessenger.ui.contact_detail;

import android.content.Context;

import com.galveto.lgbtmessenger.rest.model.request.BlockRequest;
import com.galveto.lgbtmessenger.rest.model.request.CallRequest;
import com.galveto.lgbtmessenger.rest.model.request.FavoriteRequest;
import com.galveto.lgbtmessenger.rest.model.request.NickNameRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.CallResponse;
import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;
import com.galveto.lgbtmessenger.rest.model.response.UserInfo;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ContactDetailPresenter<V extends ContactDetailMvpView> extends BasePresenter<V>
        implements ContactDetailMvpPresenter<V> {


    /**
     * Receives the application Context and ApiClient by injection and passes both to
     * BasePresenter; the methods below reach the client only through getApiClient().
     */
    @Inject
    public ContactDetailPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void getUserInfo(String sessionId) {
        getMvpView().showLoading();

        // Unlike the other methods, this one subscribes on Schedulers.io() directly rather than
        // getScheduler(), so this request does not use the scheduler BasePresenter supplies.
        getApiClient().getSessionUserInfo(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    // The Disposable is dropped, so nothing in this class can cancel the request
                    // once it starts; the same holds for every method below.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        // An error status shows its description; only a success payload is cast
                        // to UserInfo.
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().userInfoResult((UserInfo) value.data);
                        }
                        // Hiding after the branch means the error or user info reaches the view
                        // while the indicator is still showing.
                        getMvpView().hideLoading();
                    }

                    // A stream failure only hides the indicator; the Throwable is not passed to
                    // the view.
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    // After a normal response hideLoading therefore runs twice, once in onNext and
                    // once here.
                    @Override
                    public void onComplete() {
                        getMvpView().hideLoading();
                    }
                });
    }

    /**
     * Sends the session id, msisdn and new nickname in one NickNameRequest; on success the view
     * receives the server's NickNameModel rather than the string passed in.
     */
    @Override
    public void updateNickName(String sessionId, String msisdn, String nickName) {
        getMvpView().showLoading();

        NickNameRequest nickNameRequest = new NickNameRequest(sessionId, msisdn, nickName);

        // getScheduler() comes from BasePresenter and decides which thread the request runs on;
        // every method except getUserInfo uses it.
        getApiClient().updateNickName(nickNameRequest)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        // Here the indicator is hidden before branching, so it is gone when the
                        // error or result reaches the view, and onComplete has nothing left to do.
                        getMvpView().hideLoading();
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().nickNameResult((NickNameModel) value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps only the session id in a BlockRequest; success is signalled with no payload.
     */
    @Override
    public void blockUser(String sessionId) {
        getMvpView().showLoading();

        BlockRequest blockRequest = new BlockRequest(sessionId);

        getApiClient().blockService(blockRequest)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        getMvpView().hideLoading();
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().succesBlockService();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the same BlockRequest shape as blockUser to the unblock endpoint and reports success
     * through the same succesBlockService callback, so the callback alone does not say which of
     * the two actions finished.
     */
    @Override
    public void unBlockUser(String sessionId) {
        getMvpView().showLoading();

        BlockRequest blockRequest = new BlockRequest(sessionId);

        getApiClient().unBlockService(blockRequest)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        getMvpView().hideLoading();
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().succesBlockService();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adding and removing a favorite both send a FavoriteRequest holding the session id; they
     * differ only in the ApiClient method and in the view callback, addedToFriends versus
     * removedFromFriends.
     */
    @Override
    public void addFavorite(String sessionId) {
        getMvpView().showLoading();
        FavoriteRequest favoriteRequest = new FavoriteRequest(sessionId);
        getApiClient().addFavorite(favoriteRequest)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        getMvpView().hideLoading();
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().addedToFriends();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void removeFavorite(String sessionId) {
        getMvpView().showLoading();
        FavoriteRequest favoriteRequest = new FavoriteRequest(sessionId);
        getApiClient().deleteFavorite(favoriteRequest)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        getMvpView().hideLoading();
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().removedFromFriends();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void complain(String sessionId) {
        getMvpView().showLoading();
        // The complaint reuses the FavoriteRequest body, so the server receives the same
        // session-id payload it gets for favorites.
        FavoriteRequest favoriteRequest = new FavoriteRequest(sessionId);
        getApiClient().complain(favoriteRequest)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        getMvpView().hideLoading();
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().complain();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a call to toUserId of the given callType. The response does not supply callType;
     * the method keeps the argument and echoes it back to the view so the view can tell which kind
     * of call was set up.
     */
    @Override
    public void startCall(String toUserId, String callType) {
        getMvpView().showLoading();
        getApiClient().startCall(new CallRequest(toUserId, callType))
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {

                        getMvpView().hideLoading();

                        if (value.error.status) {
                            // error 4015 sends the user to the in-app purchase screen
                            if(value.error.code == 4015){
                                getMvpView().openInAppActivity();
                            }else{
                                // Every error code other than 4015 falls back to showing the
                                // server's description.
                                getMvpView().onError(value.error.description);
                            }
                        } else {
                            // On success, data is cast to CallResponse and its toUserInfo is
                            // dereferenced without checks, so both must be present.
                            CallResponse callResponse = (CallResponse) value.data;

                            // Flattens the response into positional arguments: session id, token,
                            // key and maxTime for the call itself, then the callee's nickname,
                            // gender, horoscope, profile image, age and location. For example, a
                            // maxTime of 60 in the response is passed on unchanged as 60.
                            getMvpView().callRequestResponse(callType, callResponse.callSessionId, callResponse.callToken, callResponse.callKey, callResponse.maxTime, callResponse.toUserInfo.nickname, callResponse.toUserInfo.gender, callResponse.toUserInfo.horoscope, callResponse.toUserInfo.profileImage, callResponse.toUserInfo.age, callResponse.toUserInfo.locationName);

                        }

                    }

                    // As in the other methods, a failed call request only clears the indicator and
                    // opens no screen.
                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
