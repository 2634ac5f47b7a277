/*
 * ImageView that scales its drawable to cover the whole content area, then chooses which part to
 * show from two fractions. The matrix is recomputed each time setFrame runs. cropX and cropY place
 * the visible window inside the parts of the image that spill over the view.
 */
package uk.co.valroro.ui.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * The fractions run from 0 for the left or top edge to 1 for the right or bottom edge of the
     * overflow. The default of 0 shows the top-left corner.
     */
    float cropX = 0.0f;
    float cropY = 0.0f;

    public CropImageView(Context context) {
        super(context);
        setMatrixScaleType();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMatrixScaleType();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMatrixScaleType();
    }

    private void setMatrixScaleType() {
        // The image matrix set in setFrame is only applied to the drawing when the scale type is
        // MATRIX, so every constructor calls this.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        Matrix mtx = getImageMatrix();

        // Padding is subtracted so the crop maps onto the content area rather than the whole view.
        int paddingTB = getPaddingTop() + getPaddingBottom();
        int paddingLR = getPaddingLeft() + getPaddingRight();

        int viewWidth = (frameRight - frameLeft) - paddingLR;
        int viewHeight = (frameBottom - frameTop) - paddingTB;

        int intrinsicWidth = 0;
        int intrinsicHeight = 0;
        float scale;
        float dx = 0, dy = 0;

        if (getDrawable() != null) {
            // Grab intrinsic dimensions
            intrinsicWidth = getDrawable().getIntrinsicWidth();
            intrinsicHeight = getDrawable().getIntrinsicHeight();
        }

        // Scales b/c drawable dimensions != view dimensions
        if (intrinsicWidth * viewHeight > intrinsicHeight * viewWidth) {
            scale = (float) viewHeight / (float) intrinsicHeight;
        } else {
            scale = (float) viewWidth / (float) intrinsicWidth;
        }

        // Get crop corners
        float cropWidth, cropHeight;
        cropWidth = (float) viewWidth / scale;
        cropHeight = (float) viewHeight / scale;

        // The overflow along each axis. In the example above, maxWidth is 100 and maxHeight is 0,
        // so cropX 0.5 gives dx = 50 and the shown window is 50..150 by 0..100.
        float maxWidth = (float)intrinsicWidth - cropWidth;
        float maxHeight = (float)intrinsicHeight - cropHeight;

        dx = maxWidth * cropX;
        dy = maxHeight * cropY;

        RectF drawableRect = new RectF(dx, dy, cropWidth + dx, cropHeight + dy);
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // FILL stretches the window onto the view rectangle. Because the window already has the
        // view's aspect ratio, the image is not distorted.
        mtx.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.FILL);

        setImageMatrix(mtx);
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }
}
