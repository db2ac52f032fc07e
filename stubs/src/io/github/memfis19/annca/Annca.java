// Stand-in for Annca 0.3.x with the caption fork (io.github.memfis19.annca.Annca), written from the
// app's chat screen. The camera is a stand-in: see CameraActivity.
package io.github.memfis19.annca;

import android.content.Intent;

import io.github.memfis19.annca.internal.configuration.AnncaConfiguration;
import io.github.memfis19.annca.internal.ui.camera.CameraActivity;

/**
 * Opens the camera for the configured activity; the shot comes back to its onActivityResult under
 * the configured request code.
 */
public class Annca {

    private final AnncaConfiguration mConfiguration;

    public Annca(AnncaConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void launchCamera() {
        Intent intent = new Intent(mConfiguration.getActivity(), CameraActivity.class)
                .putExtra(CameraActivity.EXTRA_MEDIA_ACTION, mConfiguration.getMediaAction());
        mConfiguration.getActivity().startActivityForResult(intent, mConfiguration.getRequestCode());
    }
}
