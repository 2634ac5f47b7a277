// Stand-in for TouchImageView (com.ortiz.touch), which no registry serves: an ImageView that shows its image
// scaled by the zoom it is given, within the minimum zoom.
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private float minZoom = 1f;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setZoom(float scale) {
        float zoom = Math.max(scale, minZoom);
        setScaleX(zoom);
        setScaleY(zoom);
    }
}
