/*
 * Scales a TextureView's content so video keeps its aspect ratio while filling the view, with the
 * overflow cropped. setVideoSize stores the video size and at once builds the transform from the
 * view's current width and height. It therefore needs a view that has already been laid out.
 */
package uk.co.valroro.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class ScalingTextureView extends TextureView {

	private float videoWidth;
    private float videoHeight;

    public enum VideoScaleType {
        START,
        END,
        START_END,
    }

    public void setVideoSize(float videoWidth, float videoHeight, VideoScaleType type) {
    	this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        authorizedLayoutSizing(type);
    }

    protected ScalingTextureView() {
        super(null);
    }

    public ScalingTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void authorizedLayoutSizing(VideoScaleType type) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
    	float screenRatio = viewWidth / viewHeight;
        // Video dimensions need to be adjusted to the view scale
        // when the video is higher than the screen.
        float scaleX = 1.0f;
        float scaleY = 1.0f;

        // Example: a 1080x1080 view (ratio 1) with 1920x1080 video (ratio about 1.78) takes the
        // else branch. scaleX is then about 1.78, so the sides are cropped.
        if (screenRatio > videoWidth / videoHeight) {
            // adjust Y
            scaleY = (videoHeight / videoWidth) * screenRatio;
        } else {
            // adjust X
            scaleX = (videoWidth / videoHeight) / screenRatio;
        }
        float pivotPointX = 0;
        float pivotPointY = 0;
        // START pivots on the bottom-right corner. START_END falls through with halved sizes, so
        // it pivots on the centre. END matches no case and keeps the top-left pivot.
        switch (type) {
            case START_END:
                viewHeight = viewHeight / 2;        // Result is in pixels.
                viewWidth = viewWidth / 2;
            case START:
                pivotPointX = viewWidth;
                pivotPointY = viewHeight;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
        setTransform(matrix);
    }
}
