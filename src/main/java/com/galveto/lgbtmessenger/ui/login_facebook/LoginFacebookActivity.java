package com.galveto.lgbtmessenger.ui.login_facebook;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSignIn;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.login.LoginActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;

import javax.inject.Inject;

/**
 * Login-method screen: sign in with Facebook, or go on with a phone number.
 */
public class LoginFacebookActivity extends BaseActivity implements LoginFacebookMvpView {
    @Inject
    LoginFacebookMvpPresenter<LoginFacebookMvpView> mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the layout extend under the system bars; the flag exists only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
    }

    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_login_facebook);
        setUnBinder(ButterKnife.bind(this));
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    /**
     * The token from the Facebook sign-in goes to the server; its answer opens the profile.
     */
    @OnClick(R.id.btnFacebook)
    void facebookLogin() {
        FacebookSignIn.signIn(this, new FacebookSignIn.Callback() {
            @Override
            public void onSuccess(String token) {
                mPresenter.sendAccessToken(token);
            }

            @Override
            public void onError(String message) {
                LoginFacebookActivity.this.onError(message);
            }
        });
    }

    @OnClick(R.id.button2)
    void phoneLogin() {
        startActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void openProfileActivity() {
        startActivity(LoginBasicProfile.class);
        finish();
    }
}
