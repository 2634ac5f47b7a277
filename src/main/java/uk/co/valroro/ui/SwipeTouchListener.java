/*
 * Passes every touch on the view to a GestureDetector and returns the detector's handled result.
 * The detector's listener maps single taps and horizontal flings to three hook methods that do
 * nothing until a subclass overrides them.
 */
package uk.co.valroro.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a view into left and right swipes and single taps.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    /**
     * These are raw values, pixels of travel and pixels per second, so on denser screens a swipe
     * needs a shorter physical movement.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    protected final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector report it as handled, so the view
                // keeps getting the rest of the gesture and the later tap or fling is seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // A fling with a null start or end event is not counted as a swipe.
                if (start == null || end == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                float dy = end.getY() - start.getY();
                // Only a mostly horizontal fling that is long and fast enough counts as a swipe.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    // Example: dx 150, dy 40 and velocityX 300 give a right swipe; dx -80 fails
                    // the 100 distance and is ignored.
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSingleTap() {
    }
}
