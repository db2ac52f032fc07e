/*
 * Screen that plays a video stream in a VideoView with standard playback controls, starting as
 * soon as the activity is created.
 */
package com.galveto.lgbtmessenger.gocoder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galveto.lgbtmessenger.R;

public class RTSPActiviyu extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtspactiviyu);

        VideoView mVideoView = findViewById(R.id.video_preview2);
        // The stream address is read from the lgbt.stream_url system property, with the built-in
        // address used when the property is unset.
        mVideoView.setVideoPath(System.getProperty("lgbt.stream_url", "rtsp://203.0.113.10:1935/webrtc/stream"));
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.start();

    }
}
