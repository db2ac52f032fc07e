/*
 * Runs the chat screen's four API calls through ApiClient, subscribing on getScheduler() and
 * delivering to the attached ChatMvpView on the Android main thread. Each call uses an RxJava
 * Observer; in all of them except getUserInfo, onNext reads the BaseModel error block before
 * casting data to the expected type. Nickname and call requests show and hide loading around the
 * request. sendFile instead posts upload progress as sticky EventBus events tagged with the
 * transaction id. Error code 4015 leads to openInAppActivity from both startCall and sendFile.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.rest.ProgressRequestBody;
import com.galveto.lgbtmessenger.rest.chat_file_upload.MyMessageEvent;
import com.galveto.lgbtmessenger.rest.model.request.CallRequest;
import com.galveto.lgbtmessenger.rest.model.request.NickNameRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.CallResponse;
import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;
import com.galveto.lgbtmessenger.rest.model.response.UserInfo;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class ChatPresenter<V extends ChatMvpView>
        extends BasePresenter<V> implements ChatMvpPresenter<V> {

    /**
     * Built by Dagger through ChatPresenter_Factory; the context and client are kept by
     * BasePresenter and read back through getContext() and getApiClient().
     */
    @Inject
    public ChatPresenter(Context context,
                         ApiClient apiClient) {

        super(context, apiClient);
    }

    @Override
    public void getUserInfo(String sessionId) {


        getApiClient().getSessionUserInfo(sessionId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        // value.data is cast to UserInfo and passed on as it is.
                        getMvpView().userInfoResult((UserInfo) value.data);
                        Timber.d("ChatPresenter.onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the chat when the session user info can't be loaded
                        getMvpView().finishActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateNickName(String userId, String msisdn, String nickName) {
        // Loading is hidden when a response arrives and when the request fails.
        getMvpView().showLoading();
        NickNameRequest request = new NickNameRequest(userId, msisdn, nickName);
        getApiClient().updateNickName(request)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel value) {
                        getMvpView().hideLoading();
                        // error.status true means the server refused the change. Its description
                        // is shown; otherwise data is cast to NickNameModel.
                        if (value.error.status) {
                            getMvpView().onError(value.error.description);
                        } else {
                            getMvpView().nickNameResult((NickNameModel) value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                        // Any transport failure is reported with the same no-internet message,
                        // whatever its cause.
                        getMvpView().onError(getContext().getString(R.string.no_internet));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void startCall(String toUserId, String callType) {
        System.out.println("ChatPresenter.startCall");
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
                            // Code 4015 opens the in-app screen instead of showing a message;
                            // every other error code shows the server's description.
                            if (value.error.code == 4015) {
                                getMvpView().openInAppActivity();
                            } else {
                                getMvpView().onError(value.error.description);
                            }
                        } else {
                            // On success, the session fields and the callee's profile from
                            // toUserInfo are passed on, along with the callType given by the
                            // caller.
                            CallResponse response = (CallResponse) value.data;
                            getMvpView().callRequestResponse(callType,
                                    response.callSessionId,
                                    response.callToken,
                                    response.callKey,
                                    response.maxTime,
                                    response.toUserInfo.nickname,
                                    response.toUserInfo.gender,
                                    response.toUserInfo.horoscope,
                                    response.toUserInfo.profileImage,
                                    response.toUserInfo.age,
                                    response.toUserInfo.locationName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only removes the loading indicator; the view gets no
                        // error message.
                        getMvpView().hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendFile(File file, String contentType, String sessionID, int transactionId, String message, String absolutePath) {

        // Each text field becomes a form part under a short key; tid is the transaction id as a
        // decimal string, so 17 becomes "17".
        RequestBody rcontentType = RequestBody.create(MultipartBody.FORM, contentType);
        RequestBody rsessionID = RequestBody.create(MultipartBody.FORM, sessionID);
        RequestBody rtransactionId = RequestBody.create(MultipartBody.FORM, String.valueOf(transactionId));
        RequestBody rmessage = RequestBody.create(MultipartBody.FORM, message);

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("ct", rcontentType);
        map.put("sid", rsessionID);
        map.put("tid", rtransactionId);
        map.put("m", rmessage);
        // The MIME type comes from the file's own path and labels the file part; the absolutePath
        // parameter is not used.
        String mime = AndroidUtil.getMimeType(file.getAbsolutePath());
        ProgressRequestBody fileBody = new ProgressRequestBody(file, mime, new ProgressRequestBody.UploadCallbacks() {
                    @Override
                    public void onProgressUpdate(int percentage) {
                        System.out.println("percentage = " + percentage);
                        // postSticky keeps the latest event of this type on the bus, so a
                        // subscriber that registers later still gets the last percentage. The
                        // transaction id lets it match the upload to its row.
                        EventBus.getDefault().postSticky(new MyMessageEvent(percentage, transactionId));
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
        // The file travels in a part named "file", using the file's own name as the filename.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        getApiClient().sendFile(map, filePart)
                .subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // On a server error, the description is shown first. For code 4015 the
                        // in-app screen also opens, unlike startCall where it replaces the
                        // message. A successful upload triggers nothing further here.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                            if( baseModel.error.code ==  4015 ){
                                getMvpView().openInAppActivity();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure tells the user the file was not sent.
                        getMvpView().onError(getContext().getString(R.string.no_internet));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
