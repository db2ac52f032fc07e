package com.galveto.lgbtmessenger.ui.chat;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

/**
 * This class is CameraPermissionListener to check if permission is granted and open camera
 */
class CameraPermissionListener implements PermissionListener {
    final BaseChatActivitiy activity;
    CameraPermissionListener(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    /**
     * Called by TedPermission only once the permission is granted; the camera opens only on this
     * path.
     */
    @Override
    public void onPermissionGranted() {
        activity.openCamera();
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
