/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit builds the implementation, and
 * each method returns an RxJava Observable that runs the request when subscribed and emits the
 * parsed response model. Requests carry a JSON body object, path or query values, or multipart
 * parts. Paths that start with a slash resolve from the host root; the others resolve under the
 * base URL's path.
 */
package com.galveto.lgbtmessenger.rest.repository;

import com.google.gson.JsonObject;
import com.galveto.lgbtmessenger.rest.model.request.BlockRequest;
import com.galveto.lgbtmessenger.rest.model.request.CallRequest;
import com.galveto.lgbtmessenger.rest.model.request.CallStatusRequest;
import com.galveto.lgbtmessenger.rest.model.request.CallUpdateRequest;
import com.galveto.lgbtmessenger.rest.model.request.ContactRequest;
import com.galveto.lgbtmessenger.rest.model.request.FavoriteRequest;
import com.galveto.lgbtmessenger.rest.model.request.GenderRequest;
import com.galveto.lgbtmessenger.rest.model.request.HelpRequest;
import com.galveto.lgbtmessenger.rest.model.request.LoginFacebookRequest;
import com.galveto.lgbtmessenger.rest.model.request.LoginRequest;
import com.galveto.lgbtmessenger.rest.model.request.NetworkProfileRequest;
import com.galveto.lgbtmessenger.rest.model.request.NickNameRequest;
import com.galveto.lgbtmessenger.rest.model.request.PrivacyRequest;
import com.galveto.lgbtmessenger.rest.model.request.ProfileUpdate;
import com.galveto.lgbtmessenger.rest.model.request.SendLocationRequest;
import com.galveto.lgbtmessenger.rest.model.request.User;
import com.galveto.lgbtmessenger.rest.model.request.UserListRequest;
import com.galveto.lgbtmessenger.rest.model.request.UserListSearch;
import com.galveto.lgbtmessenger.rest.model.request.UserPlatform;
import com.galveto.lgbtmessenger.rest.model.request.ValidationRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.CallActionModel;
import com.galveto.lgbtmessenger.rest.model.response.CallCheckResponse;
import com.galveto.lgbtmessenger.rest.model.response.CallResponse;
import com.galveto.lgbtmessenger.rest.model.response.ContactListModel;
import com.galveto.lgbtmessenger.rest.model.response.CountryModel;
import com.galveto.lgbtmessenger.rest.model.response.FacebookResponse;
import com.galveto.lgbtmessenger.rest.model.response.GeometryModel;
import com.galveto.lgbtmessenger.rest.model.response.InAppModel;
import com.galveto.lgbtmessenger.rest.model.response.InfoModel;
import com.galveto.lgbtmessenger.rest.model.response.NickNameModel;
import com.galveto.lgbtmessenger.rest.model.response.ProfileModel;
import com.galveto.lgbtmessenger.rest.model.response.PurchaseModel;
import com.galveto.lgbtmessenger.rest.model.response.SessionIdModel;
import com.galveto.lgbtmessenger.rest.model.response.SubscriptionModel;
import com.galveto.lgbtmessenger.rest.model.response.TermsModel;
import com.galveto.lgbtmessenger.rest.model.response.TextModel;
import com.galveto.lgbtmessenger.rest.model.response.UserInfo;
import com.galveto.lgbtmessenger.rest.model.response.UserList;
import com.galveto.lgbtmessenger.rest.model.response.UserResponse;
import com.galveto.lgbtmessenger.rest.model.response.ValidationModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiClient {

    /**
     * The lang value fills the last path segment, so the terms returned depend on the language
     * code the caller passes.
     */
    @GET("privacy/contract/{lang}")
    Observable<TermsModel> getTerms(@Path("lang") String lang);

    @GET("/translation/text")
    Observable<TextModel> getTexts();

    @GET("/user/subscriptioninfo")
    Observable<SubscriptionModel> subscriptionInfo();

    /**
     * Shares the user/msisdn prefix with validationService below. Both take JSON bodies and differ
     * only in the validation segment and the response type.
     */
    @POST("user/msisdn")
    Observable<BaseModel> registerService(@Body LoginRequest loginRequest);

    @GET("/user/logout")
    Observable<BaseModel> logout();

    /**
     * JSON form of the help request; helpSeriveWithFile posts to the same path as a multipart form
     * instead.
     */
    @POST("settings/help")
    Observable<BaseModel> helpSerive(@Body HelpRequest helpRequest);

    @PUT("/call/status")
    Observable<BaseModel> changeCallStatus(@Body CallStatusRequest call);

    @PUT("/settings/gender")
    Observable<BaseModel> gender(@Body GenderRequest genderRequest);

    /**
     * Each PartMap entry becomes a form part named by its key. The file goes as one more part,
     * whose name and filename the caller sets inside the MultipartBody.Part.
     */
    @Multipart
    @POST("settings/help")
    Observable<BaseModel> helpSeriveWithFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Retrofit appends address after the literal question mark as a URL-encoded query parameter.
     * With no leading slash, the path resolves under the base URL's path.
     */
    @GET("geocode/json?")
    Observable<GeometryModel> getCountryInfo(@Query("address") String countryName);

    @GET("/settings/info")
    Observable<InfoModel> infoService();

    @PUT("/user/platform")
    Observable<InfoModel> userPlatform(@Body UserPlatform platform);

    /**
     * Two overloads share this path. This one requests the path ending in a slash with no key; the
     * other fills the key in as the final segment.
     */
    @GET("/call/check/")
    Observable<CallCheckResponse> callCheck();

    /**
     * A slash inside callKey is encoded, so the key always stays a single path segment.
     */
    @GET("/call/check/{callKey}")
    Observable<CallCheckResponse> callCheck(@Path("callKey") String callKey);

    /**
     * The body is a raw Gson JsonObject, so the caller builds the purchase payload's fields rather
     * than a request model class.
     */
    @POST("/payment/androidPurchase")
    Observable<PurchaseModel> purchase(@Body JsonObject request);

    @GET("settings/countries")
    Observable<CountryModel> getCountries();

    @GET("/userList/sessionid/{userId}")
    Observable<SessionIdModel> getSessionId(@Path("userId") String userId);

    @DELETE("/settings/profileimage")
    Observable<ProfileModel> deleteImage();

    @POST("user/msisdn/validation")
    Observable<ValidationModel> validationService(@Body ValidationRequest validationRequest);

    /**
     * Uses the same multipart layout as sendFile, with PartMap fields plus one file part;
     * settingUpdateProfile below sends only the file part.
     */
    @Multipart
    @POST("settings/profile")
    Observable<ProfileModel> settingProfile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("settings/fbprofile")
    Observable<ProfileModel> settingProfileFacebook(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("settings/updateprofile")
    Observable<ProfileModel> settingUpdateProfile(@Part MultipartBody.Part file);

    /**
     * Multipart upload to message/file, the same path FileUploadService builds from the base URL
     * for its own uploads.
     */
    @Multipart
    @POST("message/file")
    Observable<BaseModel> sendFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @POST("/userList/filter")
    Observable<UserList> userList(@Body UserListRequest userListRequest);

    @POST("/userList/search")
    Observable<UserList> userListSearch(@Body UserListSearch userListSearch);

    @POST("test/deneme")
    Observable<UserResponse> getUser(@Body User user);

    @GET("/settings/profile")
    Observable<ProfileModel> myUserInfo();

    /**
     * Same path as the multipart settingProfile, but sends the ProfileUpdate as a JSON body with
     * no file. The two methods below pair the same way with the fbprofile and updateprofile
     * multipart methods.
     */
    @POST("settings/profile")
    Observable<ProfileModel> updateProfile(@Body ProfileUpdate profileUpdate);

    @POST("/settings/fbprofile")
    Observable<ProfileModel> updateProfileFacebook(@Body ProfileUpdate profileUpdate);

    @POST("/settings/updateprofile")
    Observable<ProfileModel> updateMyProfile(@Body ProfileUpdate profileUpdate);

    @GET("/payment/packets")
    Observable<InAppModel> getPaymentList();

    @GET("/session/favorites")
    Observable<UserList> getFavorites();

    @POST("/session/favorite")
    Observable<UserList> addFavorite(@Body FavoriteRequest favoriteRequest);

    /**
     * Retrofit's DELETE annotation can't carry a body, so the generic HTTP annotation with hasBody
     * set sends the FavoriteRequest with a DELETE.
     */
    @HTTP(method = "DELETE", path = "/session/favorite", hasBody = true)
    Observable<BaseModel> deleteFavorite(@Body FavoriteRequest favoriteRequest);

    @DELETE("/user/account")
    Observable<BaseModel> deleteAccount();

    /**
     * Reuses FavoriteRequest as the body, so a complaint identifies its target the same way a
     * favorite does.
     */
    @POST("/session/complain")
    Observable<BaseModel> complain(@Body FavoriteRequest favoriteRequest);

    /**
     * Block and unblock take the same BlockRequest and differ only in path.
     */
    @PUT("/settings/block")
    Observable<BaseModel> blockService(@Body BlockRequest blockRequest);

    @PUT("/settings/networkprofile")
    Observable<BaseModel> networkProfileService(@Body NetworkProfileRequest networkProfileRequest);

    @PUT("/settings/unblock")
    Observable<BaseModel> unBlockService(@Body BlockRequest blockRequest);

    @POST("/register/fbtoken")
    Observable<FacebookResponse> loginFacebook(@Body LoginFacebookRequest loginFacebookRequest);

    /**
     * sendCall, acceptCall and startCall all post a CallRequest to different paths; only sendCall
     * returns a CallActionModel.
     */
    @POST("/call/sendcall")
    Observable<CallActionModel> sendCall(@Body CallRequest callRequest);

    @POST("/call/accept")
    Observable<CallResponse> acceptCall(@Body CallRequest callRequest);

    @POST("/call")
    Observable<CallResponse> startCall(@Body CallRequest callRequest);

    @PUT("/call/update")
    Observable<BaseModel> callUpdate(@Body CallUpdateRequest callUpdate);

    @PUT("/contact/nickname")
    Observable<NickNameModel> updateNickName(@Body NickNameRequest nickNameRequest);

    @GET("/contact")
    Observable<ContactListModel> getContactList();

    /**
     * contactAdd and contactAddOnlyOne send the same request type to the same path. How many
     * contacts a call carries depends only on the ContactRequest the caller builds.
     */
    @POST("/contact/add")
    Observable<ContactListModel> contactAdd(@Body ContactRequest contactRequest);

    @POST("/contact/add")
    Observable<ContactListModel> contactAddOnlyOne(@Body ContactRequest contactRequest);

    @GET("/session/info/{sessionId}")
    Observable<UserInfo> getSessionUserInfo(@Path("sessionId") String sessionId);

    @PUT("/settings/privacy")
    Observable<BaseModel> privacyService(@Body PrivacyRequest privacyRequest);

    @POST("/location")
    Observable<BaseModel> sendLocation(@Body SendLocationRequest sendLocationRequest);
}
