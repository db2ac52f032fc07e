/*
 * Drives the profile step of sign-in: it sends the nickname, gender and birth date, either with a
 * photo as multipart or without one, for a phone-number login or a Facebook login, then chains the
 * follow-up calls. Each update response goes to saveModel, which caches the returned token and the
 * fields remembered in this presenter. infoService then hands off to InfoObserver, which calls
 * back into getText, and getText always ends in getUserInfo, which opens the main screen. Network
 * work runs on getScheduler and every callback is delivered on the Android main thread, so the
 * view calls inside them happen there.
 */
package com.galveto.lgbtmessenger.ui.login_profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.user.TempUser;
import com.galveto.lgbtmessenger.rest.model.request.ProfileUpdate;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.ProfileModel;
import com.galveto.lgbtmessenger.rest.model.response.TextModel;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;
import com.galveto.lgbtmessenger.util.AndroidUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoginProfilePresenter<V extends LoginProfileMvpView> extends BasePresenter<V> implements LoginProfileMvpPresenter<V> {
    /**
     * Nickname, number, birth date and gender from the latest update call. saveModel runs later
     * inside a response callback without the call's arguments, so it writes these into the user
     * preferences. They stay empty strings until a call sets them, and the two Facebook methods
     * leave mMsisdn as it was.
     */
    String mUserName = "";
    String mMsisdn = "";
    String mDate = "";
    String mGender = "";
    /**
     * Set only by updateProfileWithImage on its upload branch.
     */
    private String mValidationCode;

    /**
     * Context and ApiClient go to BasePresenter, which backs the getContext, getApiClient and
     * getScheduler calls used below.
     */
    @Inject
    public LoginProfilePresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    /**
     * Sends the profile and a photo as one multipart request. A missing, unreadable, non-image or
     * undecodable file is not treated as an error: the same data goes through updateProfile
     * without a photo, and a missing or unreadable file is reported.
     */
    @Override
    public void updateProfileWithImage(final String msisdn, final String validationCode, final File file, final String nickname, final byte selectedGender, final String selectedDate) {
        // Each fallback calls the plain update first, so loading is shown and the request is on
        // its way before the problem is reported under the tag "LoginFile".
        if (!file.exists()) {
            updateProfile(msisdn, validationCode, nickname, selectedGender, selectedDate);
            AndroidUtil.sendExceptionToFabric("LoginFile", "File not exists");
        } else if (!file.canRead()) {
            updateProfile(msisdn, validationCode, nickname, selectedGender, selectedDate);
            AndroidUtil.sendExceptionToFabric("LoginFile", "File cant read");
        } else {
            // Loading is shown here once for the upload path; the fields are stored now because
            // the upload request is sent later from a Glide callback.
            getMvpView().showLoading();
            mUserName = nickname;
            mMsisdn = msisdn;
            mValidationCode = validationCode;
            mDate = selectedDate;
            // The byte becomes its decimal text, e.g. 2 gives "2", the same form the request parts
            // use.
            mGender = String.valueOf(selectedGender);


            // Only files whose MIME type starts with "image" are uploaded; any other type goes
            // through updateProfile without a photo. The type must contain '/', since indexOf
            // would return -1 and substring(0, -1) throws.
            final String mimeType = AndroidUtil.getMimeType(file.getAbsolutePath());
            // The prefix before the first '/' decides the path, e.g. "image/png" gives "image" and
            // uploads, while "video/mp4" gives "video" and falls back to updateProfile.
            if (mimeType.substring(0, mimeType.indexOf("/")).equals("image")) {
                String fileName = file.getName();
                fileName = AndroidUtil.stripExtension(fileName);
                // Target for the re-encoded copy: the source name passed through stripExtension,
                // with ".jpg" appended, under LGBTMessenger/Images on external storage, so two
                // sources with the same base name write to the same file.
                final String filePath = Environment.getExternalStorageDirectory() + File.separator + "LGBTMessenger/Images/" + fileName + ".jpg";

                // Glide decodes the file and delivers the bitmap in onResourceReady. The request
                // is built and sent only from there; if decoding fails, onLoadFailed sends the
                // profile through updateProfile without a photo.
                Glide.with(getContext())
                        .load(Uri.fromFile(file))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The decoded bitmap is written to filePath with the argument 60,
                                // and that written file rather than the source becomes the
                                // uploaded part.
                                File mFile = AndroidUtil.saveBitmapToLocationFile(resource, 60, filePath);
                                String fileName = "";
                                // If reading the saved file's name throws, the error is printed
                                // and the part keeps an empty file name.
                                try {
                                    fileName = mFile.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String mimeType = AndroidUtil.getMimeType(file.getAbsolutePath());
                                // Every text field is sent as a form part; the map keys below are
                                // the form field names the server receives.
                                RequestBody rMsisdn = RequestBody.create(MultipartBody.FORM, msisdn);
                                RequestBody rValidationCode = RequestBody.create(MultipartBody.FORM, validationCode);
                                RequestBody rNickName = RequestBody.create(MultipartBody.FORM, nickname);
                                RequestBody rSelectedDate = RequestBody.create(MultipartBody.FORM, selectedDate);
                                RequestBody rSelectedGender = RequestBody.create(MultipartBody.FORM, String.valueOf(selectedGender));
                                // The current push token from AppData goes out as ns_device_token
                                // alongside the profile.
                                RequestBody rDeviceToken = RequestBody.create(MultipartBody.FORM, AppData.PUSH_TOKEN);

                                HashMap<String, RequestBody> map = new HashMap<>();
                                map.put("msisdn", rMsisdn);
                                map.put("msisdn_code", rValidationCode);
                                map.put("nickname", rNickName);
                                map.put("birthdate", rSelectedDate);
                                map.put("gender", rSelectedGender);
                                map.put("ns_device_token", rDeviceToken);

                                // The photo travels as part "profile_image", typed with the MIME
                                // type found from the source path.
                                MultipartBody.Part filePart = MultipartBody.Part.createFormData("profile_image", fileName, RequestBody.create(MediaType.parse(mimeType), mFile));

                                // The request runs on getScheduler and answers on the main thread;
                                // a response goes to saveModel, while a transport failure hides
                                // loading and shows the exception message.
                                getApiClient()
                                        .settingProfile(map, filePart)
                                        .subscribeOn(getScheduler())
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
                                // A bitmap that fails to decode sends the same fields without a
                                // photo; updateProfile shows loading again.
                                updateProfile(msisdn, validationCode, nickname, selectedGender, selectedDate);
                            }
                        });
            } else {
                updateProfile(msisdn, validationCode, nickname, selectedGender, selectedDate);
            }
        }
    }

    @Override
    public void updateProfile(String msisdn, String validationCode, String nickname, byte selectedGender, String selectedDate) {
        getMvpView().showLoading();
        mUserName = nickname;
        mMsisdn = msisdn;
        mDate = selectedDate;
        mGender = String.valueOf(selectedGender);

        // Gender goes as its decimal text, and the number and code travel with the profile fields.
        ProfileUpdate profileUpdate = new ProfileUpdate(nickname, selectedDate, String.valueOf(selectedGender), msisdn, validationCode);
        getApiClient()
                .updateProfile(profileUpdate)
                .subscribeOn(getScheduler())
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
                        getMvpView().hideLoading();
                        getMvpView().onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * data is cast before the error check, so on both branches it must be a ProfileModel or null.
     * An error response ends the chain with the server's description. A success stores the
     * returned token, user id and profile image together with the remembered nickname, number,
     * gender and date, then starts infoService while loading stays shown.
     */
    private void saveModel(BaseModel baseModel) {
        ProfileModel profileModel = (ProfileModel) baseModel.data;
        if (baseModel.error.status) {
            getMvpView().onError(baseModel.error.description);
            getMvpView().hideLoading();
        } else {
            // String.valueOf on mGender returns the stored text unchanged, e.g. "2" stays "2".
            CacheUtility.setUserPref(getContext(), profileModel.token, profileModel.userId, mUserName, mMsisdn, String.valueOf(mGender), profileModel.profileImage, mDate);
            infoService();
        }
    }



    /**
     * The info response is handled by InfoObserver, which on success continues with getText.
     */
    private void infoService() {
        getApiClient()
                .infoService()
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoObserver(this));
    }
    /**
     * Loads the server's UI texts. An error response or a failed request falls back to the bundled
     * string resources. Only a successful response caches the texts; every path moves on to
     * getUserInfo.
     */
    final void getText() {
        getApiClient()
                .getTexts()
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // As in saveModel, the cast comes first, so data must be a TextModel or
                        // null even on an error response.
                        TextModel textModel = (TextModel) baseModel.data;
                        // An error response falls back to bundled strings and still continues to
                        // getUserInfo.
                        if (baseModel.error.status) {
                            setLocalString();
                            getUserInfo();
                        } else {
                            // Nine TextData fields are taken from the server's default language
                            // block, the same nine that setLocalString fills from resources.
                            TextData.REVOKE = textModel.defaultLang.revoke;
                            TextData.NETWORK_BLANK_SCREEN = textModel.defaultLang.networkBlankScreen;
                            TextData.NO_CONTACT = textModel.defaultLang.noContact;
                            TextData.FIRST_MESSAGE = textModel.defaultLang.firstMessage;
                            TextData.NO_NETWORK_USERS = textModel.defaultLang.noNetworkUsers;
                            TextData.NO_MESSAGE = textModel.defaultLang.noMessage;
                            TextData.CONTACT_INVITATION = textModel.defaultLang.contactInvitation;
                            TextData.CONTACT = textModel.defaultLang.contact;
                            TextData.LOCATION = textModel.defaultLang.location;
                            // getUserInfo is started before the texts are cached, so the user info
                            // request is already running while setLocalStrings stores them.
                            getUserInfo();

                            CacheUtility.setLocalStrings(getContext(), textModel.defaultLang.revoke,
                                    textModel.defaultLang.networkBlankScreen,
                                    textModel.defaultLang.noContact,
                                    textModel.defaultLang.firstMessage,
                                    textModel.defaultLang.noNetworkUsers,
                                    textModel.defaultLang.noMessage,
                                    textModel.defaultLang.contactInvitation,
                                    textModel.defaultLang.contact,
                                    textModel.defaultLang.location);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed texts request is not shown to the user; bundled strings are
                        // used and the flow goes on.
                        setLocalString();
                        getUserInfo();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Fills the same nine TextData fields from bundled string resources and, unlike the server
     * path, writes nothing to the cache.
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
    /**
     * Last step of the chain. The four flags treat the text "0" as off and any other value as on,
     * e.g. "1" or "2" gives true; each field must be non-null, since equals is called on it. This
     * overwrites the USER_PRIVACY value InfoObserver set from the numeric privacy field, and a
     * success opens the main screen.
     */
    public void getUserInfo() {
        getApiClient().myUserInfo()
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // An error response shows the server's description and hides loading,
                        // leaving the user on this screen.
                        if (baseModel.error.status) {
                            getMvpView().onError(baseModel.error.description);
                            getMvpView().hideLoading();
                        } else {
                            ProfileModel profileModel = (ProfileModel) baseModel.data;
                            TempUser.USER_PRIVACY = !profileModel.privacy.equals("0");
                            TempUser.USER_NETWORK = !profileModel.networkProfile.equals("0");
                            TempUser.USER_VIDEO_STATUS = !profileModel.videoStatus.equals("0");
                            TempUser.USER_VOICE_STATUS = !profileModel.voiceStatus.equals("0");
                            getMvpView().openMain();
                        }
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

    /**
     * Facebook variant of updateProfileWithImage, with the same fallback to facebook() without a
     * photo when the file is missing, unreadable, not an image or not decodable.
     */
    @Override
    public void facebookWithImage(String facebookToken, File file, String nickname, byte selectedGender, String selectedDate) {
        // Same fallback order as updateProfileWithImage: facebook runs first, then the problem is
        // reported.
        if (!file.exists()) {
            facebook(facebookToken, nickname, selectedGender, selectedDate);
            AndroidUtil.sendExceptionToFabric("LoginFile", "File not exists");
        } else if (!file.canRead()) {
            facebook(facebookToken, nickname, selectedGender, selectedDate);
            AndroidUtil.sendExceptionToFabric("LoginFile", "File cant read");
        } else {
            getMvpView().showLoading();
            // No number is stored here; mMsisdn keeps whatever an earlier call set, and saveModel
            // caches that.
            mUserName = nickname;
            mDate = selectedDate;
            mGender = String.valueOf(selectedGender);

            final String mimeType = AndroidUtil.getMimeType(file.getAbsolutePath());
            // Same prefix test as the phone variant: only an "image" type reaches Glide.
            if (mimeType.substring(0, mimeType.indexOf("/")).equals("image")) {
                String fileName = file.getName();
                fileName = AndroidUtil.stripExtension(fileName);
                final String filePath = Environment.getExternalStorageDirectory() + File.separator + "LGBTMessenger/Images/" + fileName + ".jpg";

                Glide.with(getContext())
                        .load(Uri.fromFile(file))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // As in the phone variant, the re-encoded copy at filePath becomes
                                // the upload, with the MIME type taken from the source path.
                                File mFile = AndroidUtil.saveBitmapToLocationFile(resource, 60, filePath);
                                String mimeType = AndroidUtil.getMimeType(file.getAbsolutePath());

                                RequestBody rNickName = RequestBody.create(MultipartBody.FORM, nickname);
                                RequestBody rSelectedDate = RequestBody.create(MultipartBody.FORM, selectedDate);
                                RequestBody rSelectedGender = RequestBody.create(MultipartBody.FORM, String.valueOf(selectedGender));
                                RequestBody rDeviceToken = RequestBody.create(MultipartBody.FORM, AppData.PUSH_TOKEN);
                                // The login is identified by platform "android", AppData.DEVICE_ID
                                // as platform_id and the Facebook token as platform_token, in
                                // place of a number and code.
                                RequestBody rPlatform = RequestBody.create(MultipartBody.FORM, "android");
                                RequestBody rPlatformId = RequestBody.create(MultipartBody.FORM, AppData.DEVICE_ID);
                                RequestBody rPlatformToken = RequestBody.create(MultipartBody.FORM, facebookToken);

                                HashMap<String, RequestBody> map = new HashMap<>();
                                map.put("nickname", rNickName);
                                map.put("birthdate", rSelectedDate);
                                map.put("gender", rSelectedGender);
                                map.put("ns_device_token", rDeviceToken);
                                map.put("platform", rPlatform);
                                map.put("platform_id", rPlatformId);
                                map.put("platform_token", rPlatformToken);

                                // Here the part's file name is read from the saved file directly,
                                // without the guard used in the phone variant.
                                MultipartBody.Part filePart = MultipartBody.Part.createFormData("profile_image", mFile.getName(), RequestBody.create(MediaType.parse(mimeType), mFile));

                                // Response and failure handling match the phone upload: saveModel
                                // on a response, exception message on failure.
                                getApiClient()
                                        .settingProfileFacebook(map, filePart)
                                        .subscribeOn(getScheduler())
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
                                // A failed decode falls back to the photo-less Facebook update.
                                facebook(facebookToken, nickname, selectedGender, selectedDate);
                            }
                        });
            } else {
                facebook(facebookToken, nickname, selectedGender, selectedDate);
            }
        }
    }

    @Override
    public void facebook(String facebookToken, String nickname, byte selectedGender, String selectedDate) {

        getMvpView().showLoading();
        mUserName = nickname;
        mDate = selectedDate;
        mGender = String.valueOf(selectedGender);

        ProfileUpdate profileUpdate = new ProfileUpdate(nickname, selectedDate, String.valueOf(selectedGender), facebookToken);
        getApiClient()
                .updateProfileFacebook(profileUpdate)
                .subscribeOn(getScheduler())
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
                        getMvpView().hideLoading();
                        getMvpView().onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
