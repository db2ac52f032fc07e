// Stand-in for Blurry 2.x (jp.wasabeef.blurry.Blurry), written from the app's chat lock screen.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Blurs a snapshot of a view into an ImageView:
 * {@code Blurry.with(context).radius(r).capture(view).into(imageView)}. The blur is three passes of
 * a box blur of the given radius in each direction, which comes close to a Gaussian blur.
 */
public final class Blurry {

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context mContext;
        private int mRadius = 25;

        Composer(Context context) {
            mContext = context;
        }

        public Composer radius(int radius) {
            mRadius = radius;
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(mContext, view, mRadius);
        }
    }

    public static class ImageComposer {
        private final Context mContext;
        private final View mCapture;
        private final int mRadius;

        ImageComposer(Context context, View capture, int radius) {
            mContext = context;
            mCapture = capture;
            mRadius = radius;
        }

        /** Draws the captured view now and shows it blurred; a view not yet laid out gives nothing. */
        public void into(ImageView target) {
            int width = mCapture.getWidth();
            int height = mCapture.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCapture.draw(new Canvas(bitmap));
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, mRadius, true);
                boxBlur(buffer, pixels, width, height, mRadius, false);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            target.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    /**
     * One box-blur pass along rows (horizontal) or columns: each pixel becomes the mean of the
     * 2 * radius + 1 pixels around it, with the edge pixels repeated past the border.
     */
    static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[base + clamp(i - radius, length) * step];
                int entering = in[base + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : index >= length ? length - 1 : index;
    }
}
