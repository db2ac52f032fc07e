// Stand-in for the camera screen of Annca 0.3.x with the caption fork. There is no camera here: the
// camera "sees" the picture or video file named by the system property lgbt.camera_file.
package io.github.memfis19.annca.internal.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.github.memfis19.annca.internal.configuration.AnncaConfiguration;
import io.github.memfis19.annca.internal.ui.preview.PreviewActivity;

/**
 * Takes the file the camera sees as the shot and shows it in PreviewActivity, whose answer (path,
 * camera_file_type and caption) goes back to the caller. With nothing to see (no property, or no
 * such file), or a video given to a photo-only camera or a picture to a video-only one, the camera
 * is closed without a shot (RESULT_CANCELED).
 */
public class CameraActivity extends Activity {

    public static final String EXTRA_MEDIA_ACTION = "io.memfis19.annca.media_action";

    private static final int REQUEST_PREVIEW = 1;
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "webm", "mkv", "mov");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String path = System.getProperty("lgbt.camera_file");
        int mediaAction = getIntent().getIntExtra(EXTRA_MEDIA_ACTION, AnncaConfiguration.MEDIA_ACTION_UNSPECIFIED);
        if (path == null || !new File(path).isFile()) {
            cancel();
            return;
        }
        String name = new File(path).getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        boolean isVideo = VIDEO_EXTENSIONS.contains(extension);
        if (isVideo ? mediaAction == AnncaConfiguration.MEDIA_ACTION_PHOTO
                : mediaAction == AnncaConfiguration.MEDIA_ACTION_VIDEO) {
            cancel();
            return;
        }
        startActivityForResult(PreviewActivity.newIntent(this,
                isVideo ? AnncaConfiguration.MEDIA_ACTION_VIDEO : AnncaConfiguration.MEDIA_ACTION_PHOTO, path),
                REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
