/*
 * Loads user lists, search results, favorites and chat session data through the API client, and
 * passes each result to the attached view. Each request runs on the presenter's scheduler and is
 * observed on the Android main thread. There an Observer checks the response's error flag: if it
 * is set, the server's description goes to onError; if not, the response is cast to its concrete
 * model and handed on. The list requests index users into a HashMap keyed by userId, and an
 * isLoadMore flag picks between onResponseList and onLoadMore. Every callback calls getMvpView(),
 * so a view must be attached while requests are in flight.
 */
package com.galveto.lgbtmessenger.ui.fragment_friends;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.FilterData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.user.TempUser;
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

/**
 * Generic over the view type, so any FriendsMvpView implementation can receive the callbacks
 * below.
 */
public class FriendsPresenter<V extends FriendsMvpView> extends BasePresenter<V> implements FriendsMvpPresenter<V> {

    @Inject
    public FriendsPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void getUserList(boolean isLoadMore,String page,final String latitude, final String longitude) {
        // The age filter is sent as a range string built from FilterData at call time, e.g.
        // MIN_AGE 18 and MAX_AGE 30 give "18 - 30", so filter changes apply from the next request.
        String age = FilterData.MIN_AGE + " - " + FilterData.MAX_AGE;
        // Arguments are positional: age range, gender from TempUser, page, distance in
        // FilterData's units, then the coordinates passed in.
        final UserListRequest request = new UserListRequest(
                age,
                String.valueOf(TempUser.USER_GENDER),
                page,
                Integer.toString(FilterData.DISTANCE),
                latitude,
                longitude
        );

        // Only a first-page load shows the loading indicator; load-more pages rely on the view's
        // own paging feedback.
        if (!isLoadMore){
            getMvpView().showLoading();
        }
        getApiClient().userList(request).subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {

                        // When the server sets error.status, the body is never cast, so error
                        // responses need not be UserList instances.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                            getMvpView().hideLoading();
                        }
                        else {
                            // The cast relies on the userList endpoint delivering a UserList for
                            // non-error responses.
                            UserList userListModel = (UserList) baseModel;
                            HashMap<String,UserList.User> userHashMap = new HashMap<>();
                            // An empty page is treated as the end of the data: the view is told to
                            // stop load-more, and no list callback is made, so a first load with
                            // no users leaves the view's current list untouched.
                            if (userListModel.data.userList.isEmpty()){
                                getMvpView().hideLoading();
                                getMvpView().stopLoadMore();
                            }else {
                                // If two users share a userId, the later one overwrites the
                                // earlier in the map while the list keeps both; e.g. ids [a, b, a]
                                // give a 3-item list and a 2-entry map.
                                for (UserList.User user: userListModel.data.userList){
                                    userHashMap.put(user.userId,user);
                                }
                                getMvpView().hideLoading();
                                // The same flag that suppressed showLoading decides whether the
                                // page goes to onResponseList or onLoadMore.
                                if (!isLoadMore){
                                    getMvpView().onResponseList(userListModel.data.userList,userHashMap);
                                    getMvpView().hideLoading();
                                }else {
                                    getMvpView().onLoadMore(userListModel.data.userList,userHashMap);
                                    getMvpView().hideLoading();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or stream failures pass the Throwable's message, which can be
                        // null, straight to the view.
                        getMvpView().onError(e.getMessage());
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Completion hides loading again, so the indicator is cleared even when
                        // onNext already did so.
                        getMvpView().hideLoading();
                    }
                });
    }

    @Override
    public void getSessionId(String userId){
        // Unlike paging, opening a chat always shows the loading indicator until a result arrives.
        getMvpView().showLoading();
        getApiClient().getSessionId(userId).subscribeOn(getScheduler())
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
                        }
                        else {
                            // The userId passed to openChatActivity is the method argument; only
                            // the session id, message count, rule status and the rule's message
                            // and revoke counts come from the response.
                            SessionIdModel sessionIdModel = (SessionIdModel) baseModel;
                            getMvpView().hideLoading();
                            getMvpView().openChatActivity(
                                    userId,
                                    sessionIdModel.data.sessionId,
                                    sessionIdModel.data.userMessageCount,
                                    sessionIdModel.data.ruleStatus,
                                    sessionIdModel.data.rule.messageCount,
                                    sessionIdModel.data.rule.revokeCount
                            );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure here only hides loading; no message reaches the
                        // view.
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
        // The network alert is shown at most once per stored flag; the flag is saved only when the
        // message box runs its callback, so until then each call shows it again.
        if (!CacheUtility.isNetworkAlertShowed(getContext())){
            messageBox.show(getContext().getString(R.string.network_alert), true, () -> CacheUtility.setNetworkAlertShowed(getContext(),true));
        }
    }

    @Override
    public void searchUser(boolean isLoadMore, String nickName,int page) {
        // Search takes the page as an int and never calls showLoading, though its callbacks still
        // call hideLoading.
        UserListSearch request = new UserListSearch(nickName,page);
        getApiClient().userListSearch(request).subscribeOn(getScheduler())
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
                        }
                        else {

                            UserList userListModel = (UserList) baseModel;
                            HashMap<String,UserList.User> userHashMap = new HashMap<>();
                            // An empty result ends paging; only an empty first page also reports
                            // user_not_found, by resource id.
                            if (userListModel.data.userList.isEmpty()){
                                getMvpView().hideLoading();
                                getMvpView().stopLoadMore();
                                if (!isLoadMore){
                                    getMvpView().onError(R.string.user_not_found);
                                }
                            }else {
                                // Duplicate userIds collapse in the map as in getUserList.
                                for (UserList.User user: userListModel.data.userList){
                                    userHashMap.put(user.userId,user);
                                }
                                getMvpView().hideLoading();
                                if (!isLoadMore){
                                    getMvpView().onResponseList(userListModel.data.userList,userHashMap);
                                }else {
                                    getMvpView().onLoadMore(userListModel.data.userList,userHashMap);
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

    @Override
    public void getFavorites() {
        getMvpView().showLoading();
        getApiClient().getFavorites().subscribeOn(getScheduler())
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
                        }
                        else {
                            UserList userListModel = (UserList) baseModel;
                            HashMap<String,UserList.User> userHashMap = new HashMap<>();
                            // Favorites are not paged: any result, even an empty list with an
                            // empty map, goes to onResponseList, and stopLoadMore is never called.
                            for (UserList.User user: userListModel.data.userList){
                                                    userHashMap.put(user.userId,user);
                                                }
                            getMvpView().hideLoading();
                            getMvpView().onResponseList(userListModel.data.userList,userHashMap);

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
}
