/*
 * Detects swipes on a view by passing its touch events to a GestureDetector, which calls one of
 * four empty hooks that subclasses override. Only flings count. A fling is ignored unless it
 * covers at least 100 px and reaches 100 px/s along its dominant axis.
 */
package com.soldatec.cazalla.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling on the view into a swipe callback. The larger axis of the fling decides between
 * left/right and top/bottom, and its sign decides the direction.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int DISTANCIA_MINIMA = 100;
    private static final int VELOCIDAD_MINIMA = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown claims the gesture, which lets the detector go on to
                // report the fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: a fling with diffX -150 and diffY 40 is horizontal, and with a
                // velocityX of at least 100 in size it calls onSwipeLeft. Equal magnitudes fall to
                // the vertical branch.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) < DISTANCIA_MINIMA || Math.abs(velocityX) < VELOCIDAD_MINIMA) return false;
                    if (diffX > 0) onSwipeRight(); else onSwipeLeft();
                } else {
                    if (Math.abs(diffY) < DISTANCIA_MINIMA || Math.abs(velocityY) < VELOCIDAD_MINIMA) return false;
                    // Screen y grows downward, so a positive diffY is a swipe toward the bottom.
                    if (diffY > 0) onSwipeBottom(); else onSwipeTop();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
