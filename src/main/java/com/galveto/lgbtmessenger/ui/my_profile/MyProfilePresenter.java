/*
 * Drives the user's own profile screen by calling the REST client and passing the results to the
 * view. getMyProfile loads the profile, shows it and caches it through saveModel. updateProfile
 * either sends a plain profile update or, for a readable image file, re-encodes the picture with
 * Glide to a JPEG under external storage and uploads it as a multipart part. deletePhoto and
 * updateGender send their own requests. Every request subscribes on getScheduler() and delivers
 * results on the Android main thread, so the view callbacks run on the UI thread.
 */
package com.galveto.lgbtmessenger.ui.my_profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.request.GenderRequest;
import com.galveto.lgbtmessenger.rest.model.request.ProfileUpdate;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.ProfileModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyProfilePresenter<V extends MyProfileMvpView>
        extends BasePresenter<V> implements MyProfileMvpPresenter<V> {

    /**
     * Holds the file from the last updateProfile call; updateWithFile reads this field instead of
     * taking a parameter, so it must be assigned first.
     */
    private File mFile;

    @Inject
    public MyProfilePresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void getMyProfile() {
        // No loading indicator is shown here, and a failed request (onError) leaves the view
        // unchanged; only onNext does work, through saveModel.
        getApiClient().myUserInfo().subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        saveModel(baseModel);
                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void updateProfile(File mFile) {
        // The parameter shadows the field, so this assignment is what makes the file visible to
        // updateWithFile.
        this.mFile = mFile;
        // A null file means there is no new picture, so only the plain update is sent.
        if (mFile != null) {
            if (mFile.getAbsolutePath() != null) {
                updateWithFile();
            }

        } else {
            update();
        }
    }

    private void update() {
        getMvpView().showLoading();
        // No field of this ProfileUpdate is set here, so the request carries a freshly constructed
        // object.
        ProfileUpdate profileUpdate = new ProfileUpdate();

        getApiClient().updateMyProfile(profileUpdate).subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // checkError only shows a flagged server error; onComplete still hides
                        // loading and finishes the screen afterwards, so the screen closes even
                        // when the server reported an error.
                        checkError(baseModel);

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                        getMvpView().onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        getMvpView().hideLoading();
                        getMvpView().finish();
                    }
                });
    }

    /**
     * Missing or unreadable files fall back to update() and are reported through
     * sendExceptionToFabric. Only files whose MIME main type is "image" are re-encoded and
     * uploaded; other files and images Glide cannot decode fall back to update() too.
     */
    private void updateWithFile() {

        // Existence is checked before readability, and each failed check still sends the plain
        // update before reporting the reason.
        if (!mFile.exists()) {
            update();
            AndroidUtil.sendExceptionToFabric("MyProfilePresenter", "File not exists");
        } else {

            if (!mFile.canRead()) {
                update();
                AndroidUtil.sendExceptionToFabric("MyProfilePresenter", "File cant read");
            } else {
                getMvpView().showLoading();

                String pathImg = mFile.getAbsolutePath();
                String mimeType = AndroidUtil.getMimeType(pathImg);
                // The main type is the text before the first slash, for example "image/png" gives
                // "image"; any other main type, such as "video/mp4", falls back to update().
                String mainType = mimeType.substring(0, mimeType.indexOf("/"));
                if (mainType.equals("image")) {
                    String fileName = mFile.getName();
                    fileName = AndroidUtil.stripExtension(fileName);
                    // The extension is dropped and ".jpg" added, so "me.png" becomes
                    // LGBTMessenger/Images/me.jpg under the external storage directory.
                    final String filePath = Environment.getExternalStorageDirectory()
                            + File.separator + "LGBTMessenger/Images/" + fileName + ".jpg";

                    // Glide decodes the file into a Bitmap asynchronously, so the upload starts
                    // only in onResourceReady, and the loading indicator stays up until that chain
                    // ends.
                    Glide.with(getContext())
                            .load(Uri.fromFile(mFile))
                            .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Passes the bitmap, 60 and the target path to the helper and uploads
                            // whatever File it returns instead of the original file.
                            File f = AndroidUtil.saveBitmapToLocationFile(resource, 60, filePath);


                            String mimeType = AndroidUtil.getMimeType(f.getAbsolutePath());
                            // The MIME type is read again from the written file, which now has a
                            // .jpg name.
                            final RequestBody file_req = RequestBody.create(MediaType.parse(mimeType), f);
                            // The server receives the image under the form field "profile_image"
                            // with the new file's name.
                            final MultipartBody.Part filePart = MultipartBody.Part.createFormData("profile_image", f.getName(), file_req);
                            getApiClient().settingUpdateProfile(filePart).subscribeOn(getScheduler())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<BaseModel>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(BaseModel baseModel) {
                                            checkError(baseModel);
                                            // Loading is hidden and the screen finished here
                                            // rather than in the empty onComplete, after any
                                            // flagged error has been shown.
                                            getMvpView().hideLoading();
                                            getMvpView().finish();

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            getMvpView().hideLoading();
                                            getMvpView().onError(e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // If Glide cannot decode the image, the profile is still updated
                            // without it.
                            update();
                        }
                    });
                } else {
                    update();
                }
            }
        }

    }

    /**
     * This method shows no loading itself. onComplete, or onError with the failure's message,
     * hides whatever indicator is already visible.
     */
    @Override
    public void deletePhoto() {
        getApiClient().deleteImage().subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // A flagged error is shown here; onComplete then hides loading again, and
                        // hiding it twice has no further effect in this flow.
                        checkError(baseModel);

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                        getMvpView().onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        getMvpView().hideLoading();
                    }
                });
    }

    /**
     * The gender is cached only after the server accepts it. On an error flag the description is
     * shown, genderError is called, and error code 4015 also opens the in-app screen. A failed
     * request shows its message and calls genderError as well.
     */
    @Override
    public void updateGender(final int genderType) {
        getMvpView().showLoading();
        // Unlike the other requests, results are delivered through getAndroidScheduler() instead
        // of AndroidSchedulers.mainThread().
        getApiClient().gender(new GenderRequest(genderType)).subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.error.status) {
                            getMvpView().hideLoading();
                            getMvpView().onError(baseModel.error.description);
                            getMvpView().genderError();
                            if (baseModel.error.code == 4015) {
                                getMvpView().openInAppActivity();
                            }
                        } else {
                            // The gender is cached as its decimal text, so genderType 2 is stored
                            // as "2".
                            CacheUtility.setUserGender(getContext(), String.valueOf(genderType));
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                        getMvpView().onError(e.getMessage());
                        getMvpView().genderError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * When the error flag is set, shows the description and hides loading; otherwise it does
     * nothing, so the caller's own onComplete or follow-up steps decide whether the screen closes.
     */
    private void checkError(BaseModel baseModel) {
        if (baseModel.error.status) {
            getMvpView().onError(baseModel.error.description);
            getMvpView().hideLoading();
        }
    }

    private void saveModel(BaseModel baseModel) {
        if (baseModel.error.status) {
            getMvpView().onError(baseModel.error.description);
            getMvpView().hideLoading();
        } else {
            // The cast expects the profile response's data to be a ProfileModel; any other type
            // throws ClassCastException here.
            ProfileModel profileModel = (ProfileModel) baseModel.data;
            getMvpView().updateImageView(profileModel);
            getMvpView().updateAge(profileModel.location, profileModel.age);
            // The cached token and the response's userId, gender and profile image are stored,
            // while the user name, msisdn and birth date come from TempUser constants.
            CacheUtility.setUserPref(getContext(), CacheUtility.getToken(getContext()), profileModel.userId, TempUser.USER_USER_NAME, TempUser.USER_MSISND
                    , profileModel.gender, profileModel.profileImage, TempUser.USER_BIRTH_DATE);
        }
    }
}
