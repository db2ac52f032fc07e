/*
 * Loads, pages and searches the user list, fetches a chat session id, uploads the device location
 * and shows a one-time network alert. Each request runs through ApiClient on getScheduler() and is
 * observed on an Android scheduler. Every response is a BaseModel whose error.status decides
 * between reporting error.description to the view and casting to the concrete model. Only
 * getUserList guards against overlapping requests, through mOnRequest; the other calls can run at
 * the same time.
 */
package com.galveto.lgbtmessenger.ui.fragment_network;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.FilterData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.request.SendLocationRequest;
import com.galveto.lgbtmessenger.rest.model.request.UserListRequest;
import com.galveto.lgbtmessenger.rest.model.request.UserListSearch;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.SessionIdModel;
import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.ui.zcustom.MessageBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import javax.inject.Inject;

public class NetworkPresenter<V extends NetworkMvpView> extends BasePresenter<V> implements NetworkMvpPresenter<V> {

    /**
     * Set when getUserList starts a request and cleared on error, on completion, or when a
     * non-empty load-more page arrives; while it is set, further getUserList calls are ignored.
     */
    private boolean mOnRequest = false;

    @Inject
    public NetworkPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void getUserList(boolean isLoadMore, String page, String latitude, String longitude, String sortType) {
        // A call that arrives while a request is in flight is dropped, not queued, so it never
        // produces a callback.
        if (!mOnRequest) {
            mOnRequest = true;
            // The age range is sent as text, e.g. MIN_AGE 18 and MAX_AGE 30 give "18 - 30".
            String age = FilterData.MIN_AGE + " - " + FilterData.MAX_AGE;
            UserListRequest userListRequest = new UserListRequest(age, String.valueOf(TempUser.USER_GENDER), page, Integer.toString(FilterData.DISTANCE),
                    latitude, longitude, sortType, FilterData.PHOTO);

            // The loader is shown only for a first-page request; load-more requests run without
            // it.
            if (!isLoadMore) {
                getMvpView().showLoading();
            }
            getApiClient().userList(userListRequest)
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            // On a server-reported error, mOnRequest stays set here until
                            // onComplete clears it.
                            if (baseModel.error.status) {
                                getMvpView().onError(baseModel.error.description);
                                getMvpView().hideLoading();
                            } else {
                                UserList userListModel = (UserList) baseModel;

                                // If two entries share a userId, the map keeps the later one,
                                // while the list keeps both.
                                HashMap<String, UserList.User> userHashMap = new HashMap<>();
                                for (UserList.User user : userListModel.data.userList)
                                    userHashMap.put(user.userId, user);

                                // An empty page ends paging through stopLoadMore, whether it is a
                                // first page or a later one.
                                if (userListModel.data.userList.isEmpty()) {
                                    getMvpView().hideLoading();
                                    getMvpView().stopLoadMore();
                                } else {
                                    getMvpView().hideLoading();
                                    if (!isLoadMore) {
                                        getMvpView().onResponseList(userListModel.data.userList, userHashMap);
                                    } else {
                                        // Load-more clears the flag before onComplete runs, so the
                                        // next page can already be requested from inside
                                        // onLoadMore.
                                        mOnRequest = false;
                                        getMvpView().onLoadMore(userListModel.data.userList, userHashMap);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mOnRequest = false;
                            getMvpView().onError(e.getMessage());
                            getMvpView().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            // Clears the flag for first-page, empty-page and server-error
                            // outcomes, since onNext does not reset it in those cases.
                            mOnRequest = false;
                            getMvpView().hideLoading();
                        }
                    });
        }
    }

    /**
     * Asks the server for a chat session with userId and, on success, passes the session id, the
     * user's message count, the rule status and the rule's message and revoke limits to
     * openChatActivity.
     */
    @Override
    public void getSessionId(String userId) {
        getMvpView().showLoading();
        getApiClient().getSessionId(userId)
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
                            getMvpView().hideLoading();
                        } else {
                            SessionIdModel sessionIdModel = (SessionIdModel) baseModel;
                            getMvpView().hideLoading();
                            getMvpView().openChatActivity(userId, sessionIdModel.data.sessionId, sessionIdModel.data.userMessageCount, sessionIdModel.data.ruleStatus, sessionIdModel.data.rule.messageCount, sessionIdModel.data.rule.revokeCount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error only hides the loader; unlike getUserList, no message
                        // reaches the view.
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getMvpView().hideLoading();
                    }
                });
    }

    @Override
    public void showAlertDialog(MessageBox messageBox) {
        // The stored flag is set only from the callback passed to show, so the alert is offered
        // again on later calls until that callback has run.
        if (!CacheUtility.isNetworkAlertShowed(getContext())) {
            messageBox.show(getContext().getString(R.string.network_alert), true, () -> {
                CacheUtility.setNetworkAlertShowed(getContext(), true);
            });
        }
    }

    /**
     * Searches by nickname for the given page; unlike getUserList it shows no loader and has no
     * in-flight guard, so overlapping searches each deliver their results.
     */
    @Override
    public void searchUser(boolean isLoadMore, String nickName, int page) {
        getApiClient().userListSearch(new UserListSearch(nickName, page))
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
                            getMvpView().hideLoading();
                        } else {
                            UserList userListModel = (UserList) baseModel;

                            // The map is filled only when the page has users; an empty page leaves
                            // it unused.
                            HashMap<String, UserList.User> userHashMap = new HashMap<>();

                            if (userListModel.data.userList.isEmpty()) {
                                getMvpView().hideLoading();
                                getMvpView().stopLoadMore();
                                // "User not found" is reported only for the first page; an empty
                                // later page just stops paging.
                                if (!isLoadMore) {
                                    getMvpView().onError(R.string.user_not_found);
                                }
                            } else {
                                for (UserList.User user : userListModel.data.userList) {
                                    userHashMap.put(user.userId, user);
                                }

                                getMvpView().hideLoading();
                                if (!isLoadMore) {
                                    getMvpView().onResponseList(userListModel.data.userList, userHashMap);
                                } else {
                                    getMvpView().onLoadMore(userListModel.data.userList, userHashMap);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onError(e.getMessage());
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        getMvpView().hideLoading();
                    }
                });
    }

    /**
     * Uploads coordinates and place names; the loader shown here is hidden by onComplete, onError
     * or a server-reported error.
     */
    @Override
    public void sendLocation(String latitude, String longitude, String countryName, String cityName, String districtName) {
        getMvpView().showLoading();
        SendLocationRequest locationRequest = new SendLocationRequest(latitude, longitude, countryName, cityName, districtName);
        getApiClient().sendLocation(locationRequest)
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
                            getMvpView().hideLoading();
                        } else {
                            // The location-sent flag is stored only on a successful response;
                            // errors leave it unchanged.
                            CacheUtility.setLocationSend(getContext(), true);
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

    /**
     * Delegates straight to the view's sendUserListRequest; no geocoding request is made here.
     */
    @Override
    public void getLocationFromGoogle() {
        getMvpView().sendUserListRequest();
    }
}
