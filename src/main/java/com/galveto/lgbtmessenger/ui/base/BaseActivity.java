/*
 * Sets up every activity: it builds the Dagger component before super.onCreate, records itself as
 * the current activity, and leaves layout, binding and presenter wiring to setUpDependency. It
 * also provides the shared helpers for the loading dialog, toast errors, permission requests and
 * the GPS check. The permission and GPS flows keep one listener each in fields, which
 * onRequestPermissionsResult and onActivityResult use once the system answers, so only the most
 * recent request of each kind gets its result.
 */
package com.galveto.lgbtmessenger.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.galveto.lgbtmessenger.LGBTApp;
import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.di.component.ActivityComponent;
import com.galveto.lgbtmessenger.di.component.DaggerActivityComponent;
import com.galveto.lgbtmessenger.di.module.ActivityModule;
import com.galveto.lgbtmessenger.ui.zcustom.MessageBox;
import com.galveto.lgbtmessenger.util.LocationSettingsListener;
import com.galveto.lgbtmessenger.util.MyPermissionListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import butterknife.Unbinder;

/**
 * Base of every screen. onCreate builds the activity's Dagger component and then calls
 * setUpDependency(), where a screen sets its layout, binds its views, injects and attaches its
 * presenter.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Request code that onActivityResult uses to recognise the return from the location settings
     * screen.
     */
    private static final int REQUEST_GPS_SETTINGS = 2302;

    // The activity in the foreground (the last one created or resumed); the socket and push code
    // use it as their Context.
    public static BaseActivity sBaseActivity;

    private ActivityComponent mActivityComponent;
    private Unbinder mUnBinder;
    private ProgressDialog mProgressDialog;
    private MyPermissionListener mPermissionListener;
    private LocationSettingsListener mLocationSettingsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, which restores fragments that inject themselves from it.
        mActivityComponent = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(((LGBTApp) getApplication()).appComponent)
                .build();
        // setUpDependency runs after super.onCreate, so a subclass can call setContentView and
        // bind views there.
        super.onCreate(savedInstanceState);
        sBaseActivity = this;
        setUpDependency();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so returning to an older activity makes it the current one again.
        sBaseActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, so it does not outlive the activity's window.
        hideLoading();
        if (mUnBinder != null) {
            // Nulls the bound view fields; mUnBinder stays null for screens that never call
            // setUnBinder.
            mUnBinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Called once from onCreate, after the component exists; getActivityComponent is safe to use
     * here.
     */
    protected abstract void setUpDependency();

    public ActivityComponent getActivityComponent() {
        return mActivityComponent;
    }

    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public MessageBox getMessageBox() {
        // Returns a new MessageBox on each call, tied to this activity.
        return new MessageBox(this);
    }

    public int getColorFromCompat(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * Shows the Up arrow (handled by each screen as android.R.id.home) and the title.
     */
    public void setCustomActionBar(boolean showBack, String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    public void showLoading() {
        // Dismisses any earlier dialog first, so repeated calls replace the dialog instead of
        // stacking them.
        hideLoading();
        mProgressDialog = new ProgressDialog(this);
        // The back key cannot dismiss it; only hideLoading can.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    // A toast, so the text stays readable when the screen finishes right after.
    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int resId) {
        onError(getString(resId));
    }

    /**
     * Asks for the permissions through TedPermission; a denial shows the settings dialog.
     */
    public void checkPermission(PermissionListener permissionListener, String... permissions) {
        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(getString(R.string.error_permission))
                .setDeniedCloseButtonText(getString(R.string.close))
                .setGotoSettingButtonText(getString(R.string.settings))
                .setPermissions(permissions)
                .check();
    }

    /**
     * Answers at once when all are granted; otherwise shows rationaleText first where Android
     * asks for a rationale, then requests them. The answer arrives in onRequestPermissionsResult.
     */
    public void requestAppPermissions(MyPermissionListener listener, String[] permissions,
                                      String rationaleText, int requestCode) {
        // Replaces any earlier listener, so only the most recent request is answered.
        mPermissionListener = listener;
        boolean granted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // True when at least one denied permission needs a rationale. For example, with
                // two denied permissions where only the second needs one, the rationale is still
                // shown before both are requested.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (granted) {
            listener.onPermissionsGranted(requestCode);
        } else if (showRationale) {
            // The first action requests the permissions and the second reports a denial without
            // asking the system.
            getMessageBox().show(rationaleText, false,
                    () -> ActivityCompat.requestPermissions(this, permissions, requestCode),
                    () -> listener.onPermissionsDenied(requestCode));
        } else {
            // No rationale is needed, so the system dialog is shown directly and answers in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with no stored listener are ignored.
        if (mPermissionListener == null) {
            return;
        }
        // An empty result array, as happens when the request is interrupted, counts as denied;
        // otherwise any single denial denies all.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mPermissionListener.onPermissionsGranted(requestCode);
        } else {
            mPermissionListener.onPermissionsDenied(requestCode);
        }
    }

    public void setLocationSettingsListener(LocationSettingsListener listener) {
        mLocationSettingsListener = listener;
    }

    /**
     * Reports GPS as opened when it is on; otherwise offers the system location settings and
     * reports the state found on return, or denied when the user declines.
     */
    public void checkGps() {
        // Expects a listener set through setLocationSettingsListener beforehand.
        if (isGpsEnabled()) {
            mLocationSettingsListener.onSettingsGpsOpened();
        } else {
            // Opening the settings screen reports its outcome through onActivityResult under
            // REQUEST_GPS_SETTINGS.
            getMessageBox().show(getString(R.string.persion_location), false,
                    () -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            REQUEST_GPS_SETTINGS),
                    () -> mLocationSettingsListener.onSettingsGpsDenied());
        }
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS being off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, because the user may return without confirming; the provider
        // state is checked again instead.
        if (requestCode == REQUEST_GPS_SETTINGS && mLocationSettingsListener != null) {
            if (isGpsEnabled()) {
                mLocationSettingsListener.onSettingsGpsOpened();
            } else {
                mLocationSettingsListener.onSettingsGpsDenied();
            }
        }
    }
}
