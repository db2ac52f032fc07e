// Stand-in for TedPermission 1.x: the invisible activity that asks Android for the permissions of a
// TedPermission.check() and hands the result to its PermissionListener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Requests the permissions passed in the intent. When all are granted the listener hears
 * onPermissionGranted; otherwise, if a denied message was given, it is shown with a close button
 * and a settings button (the settings screen of the app opens, and the permissions are checked
 * again on return), and then the listener hears onPermissionDenied with the refused permissions.
 * Declared in the manifest with a translucent theme.
 */
public class TedPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    static final String EXTRA_CLOSE_TEXT = "denied_close_button_text";
    static final String EXTRA_SETTING_TEXT = "setting_button_text";
    private static final int REQ_PERMISSION = 10;
    private static final int REQ_SETTINGS = 11;

    /** The listener of the last check(); a listener cannot travel in the intent. */
    static PermissionListener sListener;

    private String[] mPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, mPermissions, REQ_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSION) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        String message = getIntent().getStringExtra(EXTRA_DENIED_MESSAGE);
        if (denied.isEmpty() || TextUtils.isEmpty(message)) {
            report(denied);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(textOr(EXTRA_CLOSE_TEXT, android.R.string.cancel), (dialog, which) -> report(denied));
        builder.setPositiveButton(textOr(EXTRA_SETTING_TEXT, android.R.string.ok), (dialog, which) ->
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)), REQ_SETTINGS));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SETTINGS) {
            ArrayList<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            report(denied);
        }
    }

    private String textOr(String extra, int fallback) {
        String text = getIntent().getStringExtra(extra);
        return TextUtils.isEmpty(text) ? getString(fallback) : text;
    }

    private void report(ArrayList<String> denied) {
        PermissionListener listener = sListener;
        sListener = null;
        finish();
        overridePendingTransition(0, 0);
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
