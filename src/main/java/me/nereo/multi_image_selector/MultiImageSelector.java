package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the image picker: MultiImageSelector.create().single().showCamera(true).start(activity, code).
 * The chosen paths come back in onActivityResult as the String list extra "select_result".
 */
public class MultiImageSelector {

    private boolean mShowCamera = true;
    private boolean mShowPreview;
    private int mMaxCount = 9;
    private boolean mSingle;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /**
     * Offers the camera as the first cell; a photo taken there is returned like a picked one.
     */
    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /**
     * Shows the chosen image on the caption screen before it is returned.
     */
    public MultiImageSelector showPreview(boolean show) {
        mShowPreview = show;
        return this;
    }

    /**
     * At most this many images; the picker returns once that many are chosen.
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /**
     * One image, returned as soon as it is tapped.
     */
    public MultiImageSelector single() {
        mSingle = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_PREVIEW, mShowPreview);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_COUNT, mSingle ? 1 : mMaxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
