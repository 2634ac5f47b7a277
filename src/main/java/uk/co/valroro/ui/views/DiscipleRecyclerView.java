/*
 * RecyclerView that can be set to take every touch event from its children, and that protects
 * drawing each child. A child's draw that throws is logged and skipped instead of stopping the
 * whole draw.
 */
package uk.co.valroro.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import uk.co.valroro.logging.DebugLog;

public class DiscipleRecyclerView extends RecyclerView {

    private boolean interceptTouchEnabled;

    public DiscipleRecyclerView(Context context) {
        super(context);
    }

    public DiscipleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscipleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While the flag is set, every event is intercepted, so children never receive touches.
        return interceptTouchEnabled ? true : super.onInterceptTouchEvent(e);
    }

    public void setInterceptTouchEvent(boolean enabled) {
        interceptTouchEnabled = enabled;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Logs the child on every draw call, before the draw is attempted.
        DebugLog.logError(child);
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (Exception e) {
            DebugLog.logObject(e);
            // A failed child draw is caught here and reported as false, so the list keeps drawing
            // the other children.
            return false;
        }
    }
}
