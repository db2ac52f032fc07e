// Stand-in for the OpenTok Android SDK 2.x (com.opentok.android.BaseVideoRenderer), written from the
// app's call screens: only the style names they pass to setStyle.
package com.opentok.android;

/**
 * Names of the renderer style settings. Each value is its own name.
 */
public abstract class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
}
