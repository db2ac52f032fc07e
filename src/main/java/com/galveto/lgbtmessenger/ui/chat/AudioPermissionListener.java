/*
 * Implements the TedPermission callback for voice messages. When the requested permission is
 * granted, it opens AudioRecordActivity from the chat activity. A denial does nothing.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.content.Intent;

import com.gun0912.tedpermission.PermissionListener;
import com.galveto.lgbtmessenger.ui.media.AudioRecordActivity;

import java.util.ArrayList;

/**
 * This class is AudioPermissionListener to check permission and open AudioRecordActivity
 */
class AudioPermissionListener implements PermissionListener {
    final BaseChatActivitiy activity;
    AudioPermissionListener(BaseChatActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        // Open AudioRecordActivity for voice recording
        Intent toRecordActivity = new Intent(activity, AudioRecordActivity.class);
        // The recording result comes back to the chat activity under its PICK_AUDIO request code.
        activity.startActivityForResult(toRecordActivity, activity.PICK_AUDIO);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
