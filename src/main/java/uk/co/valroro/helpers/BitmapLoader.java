/*
 * Loads images from a Uri as bitmaps that are decoded at reduced size, then scaled to a height of
 * 1024 pixels and rotated by a matrix. The rotation comes from the file's EXIF orientation tag, or
 * from a matrix the caller passes to loadBitmapForView. Decoding reads the stream twice, once for
 * bounds and once for pixels, and calculateInSampleSize picks a power-of-two sample factor between
 * the two passes. Failures in decoding, scaling or rotating are reported to Crashlytics and become
 * either a null result or the last bitmap produced.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;

import uk.co.valroro.logging.DebugLog;

public class BitmapLoader {

    /**
     * Decodes straight from the Uri's path with no sampling, so the path must name a readable
     * file. If decodeFile returns null, the width lookup in scaleAndRotate throws, the error is
     * logged and null is returned.
     */
    public static Bitmap loadOrientedBitmap(Context context, Uri uri) throws IOException {
        return scaleAndRotate(BitmapFactory.decodeFile(uri.getPath()), getOrientationMatrix(context, uri));
    }

    /**
     * The view's measured size is the sampling target. Before layout both sizes are 0, so the
     * sample factor keeps doubling until a half-dimension divides down to 0, for example reaching
     * 2048 for a 4000 by 3000 image.
     */
    public static Bitmap loadBitmapForView(Context context, Uri uri, ImageView view, Matrix fallback) {
        Bitmap bitmap;
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        try {
            bitmap = decodeSampledBitmap(context, uri, viewWidth, viewHeight);
            DebugLog.logPair(bitmap.getWidth(), bitmap.getHeight());
        } catch (Throwable e) {
            logError(e);
            return null;
        }
        return scaleAndRotate(bitmap, fallback);
    }

    /**
     * Uses a 1024 by 1024 sampling target, matching the fixed 1024 height that scaleAndRotate
     * produces afterwards.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        return loadBitmapWithSize(context, uri, 1024, 1024);
    }

    public static Bitmap loadBitmapWithSize(Context context, Uri uri, int width, int height) {
        Bitmap bitmap;
        try {
            bitmap = decodeSampledBitmap(context, uri, width, height);
            DebugLog.logPair(bitmap.getWidth(), bitmap.getHeight());
        } catch (Throwable e) {
            logError(e);
            return null;
        }
        return scaleAndRotate(bitmap, getOrientationMatrix(context, uri));
    }


    public static Matrix getOrientationMatrix(Context context, Uri uri) {
        return readOrientationMatrix(context, uri);
    }

    /**
     * Resizes to 1024 pixels high with the width kept in proportion, so a 3000 by 2000 image
     * becomes 1536 by 1024 and smaller images are scaled up. The matrix is applied afterwards with
     * filtering. If scaling fails the unscaled bitmap is returned; if rotation fails the scaled
     * but unrotated one is returned.
     */
    public static Bitmap scaleAndRotate(Bitmap bitmap, Matrix fallback) {
        Bitmap scaledBitmap;
        try {
            int height = 1024;
            // The cast truncates: 1000 by 3000 gives 0.3333 * 1024 = 341.33, stored as 341.
            int width = (int) ((bitmap.getWidth() / (float) bitmap.getHeight()) * height);
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (Throwable e) {
            logError(e);
            return bitmap;
        }
        Bitmap rotateScaledBitmap;
        try {
            rotateScaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), fallback, true);
        } catch (Throwable e) {
            logError(e);
            return scaledBitmap;
        }

        return rotateScaledBitmap;
    }

    public static void logError(Throwable pt) {
        Crashlytics.logException(pt);
    }

    private static Matrix readOrientationMatrix(Context context, Uri uri) {
        Matrix matrix = new Matrix();
        String path = uri.getPath();
        // A content Uri has no direct file path, so it is resolved through UriHelper before
        // ExifInterface opens the file by path.
        if ("content".equals(uri.getScheme())) {
            path = resolveFilePath(context, uri);
        }
        try {
            ExifInterface exifReader = new ExifInterface(path);
            // Only the three plain rotation values change the matrix. Mirrored or transposed
            // orientations, and a missing tag, leave it as the identity.
            int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return matrix;
    }

    private static String resolveFilePath(Context context, Uri uri) {
        return UriHelper.getPath(context, uri);
    }

    /**
     * The first pass sets inJustDecodeBounds, so only outWidth and outHeight are filled and no
     * pixels are allocated. The stream is then closed and reopened because the first decode
     * consumed it. BitmapFactory returns null if the second pass cannot decode an image.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth,
                                       int reqHeight) throws IOException {
        Bitmap bitmap;
        BitmapFactory.Options options;

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
        }

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        return bitmap;
    }

    /**
     * Starting from 1, doubles the factor while both half-dimensions divided by it stay above the
     * request. Example with 4000 by 3000 and a 1024 by 1024 request: the halves are 2000 and 1500.
     * At 1 both exceed 1024, so the factor becomes 2. At 2, 1500 / 2 = 750 is not above 1024, so
     * the loop stops and a 2000 by 1500 bitmap is decoded.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        DebugLog.logPair(reqHeight, reqHeight);
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
