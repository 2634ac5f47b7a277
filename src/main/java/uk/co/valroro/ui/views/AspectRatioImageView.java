/*
 * ImageView that sizes itself to keep the drawable's aspect ratio inside the space offered by the
 * measure specs. With no drawable it measures as a plain ImageView.
 */
package uk.co.valroro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the spec mode is, except that an unspecified height is
        // treated as unbounded, so the result fits inside the offered width and height.
        if(getDrawable() != null) {
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            if(View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                measuredHeight = Integer.MAX_VALUE;
            }

            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();

            float width;
            float height;

            // A landscape drawable fills the width first. For example, a 400x200 drawable in a
            // 300x300 spec gives 300x150. With a 300x100 spec the height would be 150, which is
            // too tall, so the height is set to 100 and the width to 200.
            if(intrinsicWidth > intrinsicHeight) {
                float ratio = (float) intrinsicHeight / (float) intrinsicWidth;
                width = measuredWidth;
                height = width * ratio;
                if(height > measuredHeight) {
                    float ratioInversed = (float) intrinsicWidth / (float) intrinsicHeight;
                    height = measuredHeight;
                    width = height * ratioInversed;
                }
            } else {
                float ratio = (float) intrinsicWidth / (float) intrinsicHeight;
                height = measuredHeight;
                width = height * ratio;
                if(width > measuredWidth) {
                    float ratioInversed = (float) intrinsicHeight / (float) intrinsicWidth;
                    width = measuredWidth;
                    height = width * ratioInversed;
                }
            }

            // The float sizes are truncated toward zero, so a result can be up to one pixel
            // smaller than the exact ratio.
            setMeasuredDimension((int) width, (int) height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
