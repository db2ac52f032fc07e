/*
 * Runs the location screen in one of two modes, chosen by the map_show_button extra. In pick mode
 * the send button stays disabled while location permission is requested; onPermissionsGranted then
 * reads or asks for a fix. onLocationChanged stops the updates, stores the fix through showPoint
 * and enables the button, whose click returns the stored coordinates. View mode parses the String
 * extras once and passes them to showPoint. mLatitude and mLongitude are the state shared between
 * showPoint and the send button.
 */
package com.galveto.lgbtmessenger.ui.media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.data.app.TextData;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaButton;
import com.galveto.lgbtmessenger.ui.zcustom.HelveticaTextView;
import com.galveto.lgbtmessenger.util.MyPermissionListener;

/**
 * Location screen. Pick mode (no extras) finds the device's location and returns it with
 * RESULT_OK as the double extras getLatitude / getLongitude. View mode (map_show_button=false)
 * shows the point given as String extras, with no send button. A device map renderer is not part
 * of this build: the point is shown as its coordinates.
 */
public class MapsActivity extends BaseActivity implements MyPermissionListener, LocationListener {

    /**
     * Request code passed with the permission request and handed back to onPermissionsGranted or
     * onPermissionsDenied.
     */
    private static final int REQUEST_LOCATION = 2306;

    HelveticaTextView mTxtMapPoint;
    HelveticaButton mBtnSendLocation;
    private LocationManager mLocationManager;
    private double mLatitude;
    private double mLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar(true, getString(R.string.maps_title));
        mTxtMapPoint = findViewById(R.id.txtMapPoint);
        mBtnSendLocation = findViewById(R.id.btnSendLocation);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (getIntent().getBooleanExtra("map_show_button", true)) {
            // Kept disabled until onLocationChanged has stored a fix, so a click never returns the
            // 0.0, 0.0 the fields start with.
            mBtnSendLocation.setEnabled(false);
            mBtnSendLocation.setOnClickListener(view -> {
                Intent data = new Intent();
                data.putExtra("getLatitude", mLatitude);
                data.putExtra("getLongitude", mLongitude);
                setResult(RESULT_OK, data);
                finish();
            });
            mTxtMapPoint.setText(R.string.maps_waiting);
            requestAppPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TextData.LOCATION, REQUEST_LOCATION);
        } else {
            mBtnSendLocation.setVisibility(View.GONE);
            // Both extras must be present numeric Strings; Double.parseDouble throws otherwise.
            showPoint(Double.parseDouble(getIntent().getStringExtra("getLatitude")),
                    Double.parseDouble(getIntent().getStringExtra("getLongitude")));
        }
    }

    @Override
    protected void setUpDependency() {
        setContentView(R.layout.activity_maps);
    }

    /**
     * The newest last known location of the enabled providers; without one, the first fix any of
     * them reports.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        Location best = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            // The strictly newer fix wins: with a fix at time 1000 from one provider and 2000 from
            // another, the 2000 fix is kept; on equal times the first provider listed stays.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            onLocationChanged(best);
        } else {
            // Every enabled provider is asked. With none enabled nothing is requested, and the
            // screen stays waiting with the button disabled. A null looper delivers the fix on the
            // calling thread's looper.
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestSingleUpdate(provider, this, null);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        onError(TextData.LOCATION);
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Cancels the single updates still pending from the other providers, so a later fix does
        // not replace the point already shown.
        mLocationManager.removeUpdates(this);
        showPoint(location.getLatitude(), location.getLongitude());
        mBtnSendLocation.setEnabled(true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void showPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        mTxtMapPoint.setText(getString(R.string.maps_point, latitude, longitude));
    }

    @Override
    protected void onDestroy() {
        // Drops any pending request so that no fix reaches the listener after the screen is gone.
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes the screen, with no result set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
