package com.galveto.lgbtmessenger.ui.start;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.main.MainActivity;
import com.galveto.lgbtmessenger.ui.splash.SplashActivity;

import javax.inject.Inject;

/**
 * Launcher and the target of every restart: loads the display texts, then the presenter checks
 * the cached user and picks splash, main or the store listing.
 */
public class StartActivity extends BaseActivity implements StartMvpView {
    @Inject
    StartMvpPresenter<StartMvpView> mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // getTexts continues to checkUser once the texts are in place.
        mPresenter.getTexts();
    }

    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_start);
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }

    /**
     * The installed version is below the one the server requires: the store listing of this
     * package opens, in the store app when there is one, and the app does not go on.
     */
    @Override
    public void openGooglePlay() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        finish();
    }

    @Override
    public void openSplash() {
        startActivity(SplashActivity.class);
        finish();
    }

    @Override
    public void openMain() {
        startActivity(MainActivity.class);
        finish();
    }
}
