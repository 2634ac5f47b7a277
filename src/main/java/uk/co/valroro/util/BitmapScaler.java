package uk.co.valroro.util;

import android.graphics.Bitmap;

/**
 * Scales pictures down before they are uploaded.
 */
public class BitmapScaler {

    /**
     * The bitmap at the given width, its height in proportion; a narrower bitmap is kept as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
