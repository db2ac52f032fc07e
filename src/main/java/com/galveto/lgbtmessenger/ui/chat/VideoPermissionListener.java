/*
 * Permission callback for picking a video. A grant calls the chat activity's openVideoSelector,
 * while a denial is ignored and leaves the activity as it was.
 */
package com.galveto.lgbtmessenger.ui.chat;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

/**
 * This class is VideoPermissionListener to check permission and open video selector
 */
class VideoPermissionListener implements PermissionListener {
    final BaseChatActivitiy activity;
    VideoPermissionListener(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.openVideoSelector();
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
