// Stand-in for glide-transformations' CropCircleTransformation (Glide 3 flavour), which no registry serves.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/** Crops the centre square of a bitmap and draws it as a circle of the requested size. */
public class CropCircleTransformation implements Transformation<Bitmap> {

    private final BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int side = Math.min(source.getWidth(), source.getHeight());
        // Sized by the smaller requested dimension; the library's Glide 3 version sizes the circle
        // by the source's smaller side and ignores outWidth and outHeight.
        int diameter = Math.min(outWidth, outHeight);

        Bitmap bitmap = bitmapPool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        // The shader maps the centre square of the source onto the output square.
        float scale = (float) diameter / side;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.preTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        float radius = diameter / 2f;
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
