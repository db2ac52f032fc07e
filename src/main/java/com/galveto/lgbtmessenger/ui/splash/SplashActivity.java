/*
 * Splash screen that waits for the presenter's three-second check, then opens either the login or
 * the profile screen. When a referrer is known, it holds back until an install-referrer tracking
 * page has loaded. The presenter picks the target through the view callbacks, which store it in
 * nextActivity. checkTrackingStatus then decides whether to open it now, after three more seconds,
 * or when onPageFinished fires. Referrer data is read on resume and whenever a local
 * "ACTION_UPDATE_DATA" broadcast arrives, and a URL carrying it is loaded into the WebView until
 * the tracked flag is set.
 */
package com.galveto.lgbtmessenger.ui.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.halilozdemr.apptracking.DataCache;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.login_facebook.LoginFacebookActivity;
import com.galveto.lgbtmessenger.ui.login_profile.LoginBasicProfile;
import com.galveto.lgbtmessenger.ui.zcustom.AdvancedWebView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements SplashMvpView {
    /**
     * Target screen; it stays null until the presenter calls back, so openActivity does nothing
     * before then.
     */
    private Class<?> nextActivity = null;
    @Inject
    SplashMvpPresenter<SplashMvpView> mPresenter;
    @BindView(R.id.webView)
    AdvancedWebView myWebView;
    private boolean isReferrerDetected;
    /**
     * Set when the target is known but the tracking page has not finished loading; onPageFinished
     * then opens the target.
     */
    private boolean haswait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }


        // mPresenter is used right after this call, so it must already be injected; in this class
        // only setUpDependency injects it.
        super.onCreate(savedInstanceState);

        mPresenter.startTimer();
        getSupportActionBar().hide();


        myWebView.getSettings().setJavaScriptEnabled(true);

        // Once the tracking page has loaded, mark the app as tracked
        // and continue if the next screen is already waiting.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CacheUtility.setAppTrackingStatus(getApplicationContext(), true);
                if (haswait) openActivity();
            }
        });

    }


    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_splah);
        setUnBinder(ButterKnife.bind(this));

        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
    }


    @Override
    public void openProfileActivity(AppData.LoginType loginType) {
        nextActivity = LoginBasicProfile.class;
        checkTrackingStatus();
    }

    @Override
    public void openLoginActivity() {
        nextActivity = LoginFacebookActivity.class;
        checkTrackingStatus();
    }

    private void checkTrackingStatus()
    {
        // Three cases: a known referrer that is not yet tracked waits for onPageFinished; a known
        // referrer that is tracked opens now; no referrer waits three one-second ticks and opens
        // on completion.
        if(isReferrerDetected && !CacheUtility.isAppTracked(getApplicationContext())) haswait=true;
        else if(isReferrerDetected && CacheUtility.isAppTracked(getApplicationContext())) openActivity();
        else if(!isReferrerDetected)
        {
            Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .take(3)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Observer<Long>() {
                                @Override public void onSubscribe(Disposable d) { }

                                @Override
                                public void onNext(Long aLong) {}

                                @Override
                                public void onError(Throwable e) { }

                                @Override
                                public void onComplete() {
                                    openActivity();
                                }
                            }
                    );
        }
    }
    /**
     * Starts the stored screen and finishes the splash, so back does not return here.
     */
    void openActivity()
    {
        if (nextActivity != null) {
            startActivity(nextActivity);
            finish();
        }
    }

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateData();
        }
    };

    private void updateData() {
        // Once tracking is done, the referrer is neither read nor sent again.
        if(!CacheUtility.isAppTracked(getApplicationContext())) {
            isReferrerDetected = DataCache.isReferrerDetected(getApplicationContext());
            DataCache.getFirstLaunch(getApplicationContext());
            DataCache.getReferrerDate(getApplicationContext());
            String referrerDataRaw = DataCache.getReferrerDataRaw(getApplicationContext());
            // The raw referrer goes into a single query parameter, so its = and & are escaped; for
            // example a=b&c=d becomes a%3Db%26c%3Dd.
            if(referrerDataRaw != null && !referrerDataRaw.equals("Undefined")) {
                System.out.println("referrerDataRaw1 = " + referrerDataRaw);
                referrerDataRaw = referrerDataRaw.replace("=", "%3D");
                System.out.println("referrerDataRaw2 = " + referrerDataRaw);
                referrerDataRaw = referrerDataRaw.replace("&", "%26");
                System.out.println("referrerDataRaw3 = " + referrerDataRaw);

                String url = "https://t.tracking.example/fo?adid="+ AppData.DEVICE_ID+"&package_name="+getPackageName()+"&app_version="+AppData.APP_VERSION+"&platform=android&referrer="+referrerDataRaw;
                myWebView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onPause() {
        // The receiver is registered only while the screen is in the foreground, matching the
        // registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver, new IntentFilter("ACTION_UPDATE_DATA"));
        super.onResume();
        // Also called directly, since a broadcast sent before registration would be missed.
        updateData();
    }
}
