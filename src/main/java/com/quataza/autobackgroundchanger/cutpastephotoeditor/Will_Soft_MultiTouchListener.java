/*
 * Moves and scales the view it listens on. Each move adds the finger's travel in raw screen
 * positions to the translation, and a second finger's spacing sets the scale relative to the
 * spacing when that finger touched down.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view that this is set on, two fingers pinch to scale it.
 */
public class Will_Soft_MultiTouchListener implements View.OnTouchListener {
    /**
     * These are raw positions, because the view moves under the finger and its own coordinates
     * would shift with it.
     */
    private float lastX, lastY, startSpacing, startScale;
    // After a finger lifts, the next move only takes up the finger that is left.
    private boolean rebase;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing is read in the view's own, scaled, pixels: times the scale gives the screen's.
                startSpacing = spacing(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                rebase = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // The current screen spacing over the starting one: fingers 100 apart at scale
                    // 1 that spread to 200 give scale 2.
                    float scale = startScale * spacing(event) * view.getScaleX() / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (rebase) {
                    // The remaining finger's first position is only recorded, so the view does not
                    // jump by the distance between the two fingers.
                    rebase = false;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
