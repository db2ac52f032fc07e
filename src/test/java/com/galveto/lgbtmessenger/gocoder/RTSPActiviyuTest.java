package com.galveto.lgbtmessenger.gocoder;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.VideoView;

import com.galveto.lgbtmessenger.AppFixture;
import com.galveto.lgbtmessenger.AppHost;
import com.galveto.lgbtmessenger.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stream screen: nothing in the app opens it, so it is opened by name, as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class RTSPActiviyuTest {

    @BeforeClass
    public static void server() {
        AppFixture.server();
    }

    @Test
    public void playsTheStreamOfTheSetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName screen = new ComponentName(app, RTSPActiviyu.class);
        assertEquals(RTSPActiviyu.class.getName(), app.getPackageManager().getActivityInfo(screen, 0).name);
        VideoView player = new AppHost().start(new Intent().setComponent(screen)).findViewById(R.id.video_preview2);
        // lgbt.stream_url, as the fixture sets it to this machine.
        assertEquals("rtsp://127.0.0.1:1935/webrtc/stream", shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }
}
