/*
 * Sends the help form to the server and reports the outcome to the attached view. sendForm shows a
 * loader, then picks one of two API calls. With no file, it sends a plain request carrying only
 * the message; otherwise it sends a multipart request with the message, device fields from AppData
 * and the image. Both calls run on the scheduler from getScheduler and deliver their results on
 * the main thread. There, handleResponse turns the server's error flag into a shown message and,
 * on success, closes the screen.
 */
package com.galveto.lgbtmessenger.ui.help;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.rest.model.request.HelpRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class HelpPresenter<V extends HelpMvpView> extends BasePresenter<V> implements HelpMvpPresenter<V> {
    @Inject
    public HelpPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void sendForm(File file, String message) {
        // The loader is hidden in onComplete of the request below, or in onError when it fails.
        getMvpView().showLoading();

        // A null file selects the text-only endpoint, whose HelpRequest is built from the message
        // alone.
        if (file == null) {
            getApiClient().helpSerive(new HelpRequest(message))
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel value) {
                            // Each emitted response goes through handleResponse, which may close
                            // the screen before onComplete hides the loader.
                            handleResponse(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure, whatever its cause, is shown to the user as the
                            // no-internet string. The real message is only logged.
                            Timber.d("e = [" + e.getMessage() + "]");
                            getMvpView().hideLoading();
                            getMvpView().onError(getContext().getString(R.string.no_internet));
                        }

                        @Override
                        public void onComplete() {
                            getMvpView().hideLoading();
                        }
                    });
        } else {
            // Each text field is wrapped as a form-data body, so the multipart call can send it
            // alongside the image.
            RequestBody rMessage = RequestBody.create(MultipartBody.FORM, message);
            RequestBody rPlatform = RequestBody.create(MultipartBody.FORM, "android");
            RequestBody rPlatformId = RequestBody.create(MultipartBody.FORM, AppData.DEVICE_ID);
            RequestBody rVersion = RequestBody.create(MultipartBody.FORM, AppData.APP_VERSION);
            RequestBody rDeviceLang = RequestBody.create(MultipartBody.FORM, AppData.DEVICE_LANG);
            RequestBody rPushToken = RequestBody.create(MultipartBody.FORM, AppData.PUSH_TOKEN);

            // The map keys become the form field names. The values come from static AppData
            // fields, so they hold whatever was stored there at send time.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("message", rMessage);
            map.put("platform", rPlatform);
            map.put("platform_id", rPlatformId);
            map.put("lang", rDeviceLang);
            map.put("ns_device_token", rPushToken);
            map.put("version", rVersion);

            // The image goes in a part named file, keeping the local file name and declaring a
            // generic image media type.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));

            getApiClient().helpSeriveWithFile(map, filePart)
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel value) {
                            // As in the text-only branch, handleResponse decides between showing
                            // the server's error and closing the screen.
                            handleResponse(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d("e = [" + e.getMessage() + "]");
                            getMvpView().hideLoading();
                            getMvpView().onError(getContext().getString(R.string.no_internet));
                        }

                        @Override
                        public void onComplete() {
                            getMvpView().hideLoading();
                        }
                    });
        }
    }

    /**
     * The server signals failure through error.status. When it is true, its description is shown.
     * Otherwise the success text is shown through the same onError display, and then the screen is
     * closed.
     */
    private void handleResponse(BaseModel value) {
        if (value.error.status) {
            getMvpView().onError(value.error.description);
        } else {
            getMvpView().onError(getContext().getString(R.string.succes_help));
            getMvpView().finishActivity();
        }
    }
}
