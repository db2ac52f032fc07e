/*
 * Sends a Facebook access token to the ApiClient. When the response carries no error, the token is
 * stored through CacheUtility with the returned birthday, name and picture, and the view is then
 * asked to open the profile screen. Server-side errors show the response's description, and
 * transport failures show the no-internet message. No loading indicator is shown on either path.
 */
package com.galveto.lgbtmessenger.ui.login_facebook;

import android.content.Context;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.rest.model.request.LoginFacebookRequest;
import com.galveto.lgbtmessenger.rest.model.response.BaseModel;
import com.galveto.lgbtmessenger.rest.model.response.FacebookResponse;
import com.galveto.lgbtmessenger.rest.repository.ApiClient;
import com.galveto.lgbtmessenger.ui.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LoginFacebookPresenter<V extends LoginFacebookMvpView> extends BasePresenter<V> implements LoginFacebookMvpPresenter<V> {

    @Inject
    public LoginFacebookPresenter(Context context, ApiClient apiClient) {
        super(context, apiClient);
    }

    @Override
    public void sendAccessToken(String token) {
        getApiClient().loginFacebook(new LoginFacebookRequest(token)).subscribeOn(getScheduler())
                .observeOn(getAndroidScheduler()).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseModel baseModel) {
                // A true error.status means the server rejected the token; nothing is cached on
                // that path.
                if (baseModel.error.status)
                    getMvpView().onError(baseModel.error.description);
                else {
                    // The payload is read as a FacebookResponse; any other data type makes this
                    // cast throw.
                    FacebookResponse response = (FacebookResponse) baseModel.data;
                    // The cached token is the method parameter captured by this observer, so it is
                    // exactly the value that was sent.
                    CacheUtility.setFacebookToken(getContext(), token, response.birthday, response.name, response.picture);
                    getMvpView().openProfileActivity();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every failure is reported as no internet, whatever its actual cause.
                getMvpView().onError(getContext().getString(R.string.no_internet));
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
