// Stand-in for the preview screen of Annca 0.3.x with the caption fork
// (io.github.memfis19.annca.internal.ui.preview.PreviewActivity), written from the app's chat
// screen. Its views are made in code.
package io.github.memfis19.annca.internal.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import io.github.memfis19.annca.internal.configuration.AnncaConfiguration;

/**
 * Shows a picture or plays a video. Media actions: 100 a photo just taken, 101 a video just taken,
 * 103 a video picked from the gallery, 104 a video only to watch. For 100, 101 and 103 the user
 * writes a caption (view tagged "caption") and confirms (tag "confirm") or cancels (tag "cancel");
 * confirming answers RESULT_OK with the file path, camera_file_type (true for a video) and caption.
 */
public class PreviewActivity extends Activity {

    public static final String EXTRA_FILE_PATH = "io.memfis19.annca.camera_video_file_path";
    public static final String EXTRA_FILE_TYPE = "camera_file_type";
    public static final String EXTRA_CAPTION = "caption";

    private static final String EXTRA_MEDIA_ACTION = "io.memfis19.annca.preview_media_action";
    private static final int MEDIA_ACTION_WATCH_VIDEO = 104;

    public static Intent newIntent(Context context, int mediaAction, String filePath) {
        return new Intent(context, PreviewActivity.class)
                .putExtra(EXTRA_MEDIA_ACTION, mediaAction)
                .putExtra(EXTRA_FILE_PATH, filePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mediaAction = getIntent().getIntExtra(EXTRA_MEDIA_ACTION, MEDIA_ACTION_WATCH_VIDEO);
        String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        boolean isVideo = mediaAction != AnncaConfiguration.MEDIA_ACTION_PHOTO;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        if (isVideo) {
            VideoView video = new VideoView(this);
            video.setVideoPath(path);
            root.addView(video, fill);
            video.start();
        } else {
            ImageView image = new ImageView(this);
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            root.addView(image, fill);
        }
        if (mediaAction != MEDIA_ACTION_WATCH_VIDEO) {
            EditText caption = new EditText(this);
            caption.setTag("caption");
            root.addView(caption);
            Button confirm = new Button(this);
            confirm.setTag("confirm");
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent()
                        .putExtra(EXTRA_FILE_PATH, path)
                        .putExtra(EXTRA_FILE_TYPE, isVideo)
                        .putExtra(EXTRA_CAPTION, caption.getText().toString()));
                finish();
            });
            root.addView(confirm);
            Button cancel = new Button(this);
            cancel.setTag("cancel");
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                setResult(RESULT_CANCELED);
                finish();
            });
            root.addView(cancel);
        }
        setContentView(root);
    }
}
