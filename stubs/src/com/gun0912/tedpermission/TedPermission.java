// Stand-in for TedPermission 1.x (com.gun0912.tedpermission.TedPermission, the builder with a
// Context constructor), written from the app's callers.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Builder that checks a set of runtime permissions. Permissions already held are reported as
 * granted at once; the others are asked for through {@link TedPermissionActivity}, which reports
 * to the listener and, on a refusal with a denied message set, first shows that message with a
 * close and a settings button.
 */
public class TedPermission {
    private final Context mContext;
    private PermissionListener mListener;
    private String[] mPermissions = new String[0];
    private String mDeniedMessage;
    private String mDeniedCloseButtonText;
    private String mGotoSettingButtonText;

    public TedPermission(Context context) {
        mContext = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        mDeniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setDeniedCloseButtonText(String text) {
        mDeniedCloseButtonText = text;
        return this;
    }

    public TedPermission setGotoSettingButtonText(String text) {
        mGotoSettingButtonText = text;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            mListener.onPermissionGranted();
            return;
        }
        TedPermissionActivity.sListener = mListener;
        Intent intent = new Intent(mContext, TedPermissionActivity.class)
                .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, mDeniedMessage)
                .putExtra(TedPermissionActivity.EXTRA_CLOSE_TEXT, mDeniedCloseButtonText)
                .putExtra(TedPermissionActivity.EXTRA_SETTING_TEXT, mGotoSettingButtonText);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
