package com.galveto.lgbtmessenger.ui.zcustom;

import android.graphics.Color;

// Color helpers for the custom screens
public class Util {

    /**
     * Returns the color with its brightness lowered by a fifth, keeping hue, saturation and alpha.
     */
    public static int getDarkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
