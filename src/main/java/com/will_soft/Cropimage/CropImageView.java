/*
 * Keeps one crop frame in the bitmap's pixels and converts between those and view pixels with a
 * single scale and centring offset. onDraw maps the canvas into bitmap pixels, and onTouchEvent
 * maps the finger the same way, deciding on down whether the gesture drags a corner, moves the
 * frame or does nothing. With a fixed ratio, the frame is fitted again whenever the image, the
 * lock or the ratio changes.
 */
package com.will_soft.Cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted inside the view with a crop frame over it. Dragging a corner resizes the
 * frame, dragging inside it moves it, and the frame never leaves the image. The frame is kept in
 * the bitmap's own pixels, so getCroppedImage works at the bitmap's scale.
 */
public class CropImageView extends View {
    /**
     * This is the smallest frame side in bitmap pixels; dragging a corner past its anchor leaves a
     * 10 x 10 frame.
     */
    private static final float MIN_SIZE = 10;
    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean fixed;
    private int aspectX = 1, aspectY = 1;
    // What a touch drags: NONE, MOVE, or the corner whose other corner stays put.
    private static final int NONE = 0, MOVE = 1, CORNER = 2;
    private int drag = NONE;
    /**
     * These record which edges the dragged corner sits on; they are chosen on down and kept for
     * the whole gesture.
     */
    private boolean dragLeft, dragTop;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap with the frame over all of it, or the largest fixed-ratio frame in it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (fixed) {
            fitRatio();
        }
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        if (fixed) {
            fitRatio();
        }
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        if (fixed) {
            fitRatio();
        }
        invalidate();
    }

    /** Returns the bitmap's pixels under the frame. */
    public Bitmap getCroppedImage() {
        int left = Math.round(frame.left), top = Math.round(frame.top);
        // Each edge is rounded on its own, and the width is the gap between the rounded edges: a
        // frame from 59.6 to 180.4 gives 60 to 180, so 120 wide.
        return Bitmap.createBitmap(bitmap, left, top, Math.round(frame.right) - left,
                Math.round(frame.bottom) - top);
    }

    // The largest frame of the ratio that the image holds, centred on the image.
    private void fitRatio() {
        if (bitmap == null) {
            return;
        }
        // Fitting starts from the full width and switches to the full height when the ratio asks
        // for too much: 1:1 on 240 x 120 wants 240 high, so the frame becomes 120 x 120 at (60,
        // 0).
        float w = bitmap.getWidth(), h = w * aspectY / aspectX;
        if (h > bitmap.getHeight()) {
            h = bitmap.getHeight();
            w = h * aspectX / aspectY;
        }
        frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
    }

    // The bitmap is drawn at this scale, centred in the view.
    private float scale() {
        // A 200 x 100 bitmap in a 400 x 400 view gets min(2, 4) = 2, so left() is 0 and top() is
        // 100.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float left() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float top() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float s = scale();
        canvas.translate(left(), top());
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Shade the image outside the frame, then outline the frame.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, bitmap.getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, bitmap.getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Dividing by the scale keeps the outline 2 view pixels wide.
        paint.setStrokeWidth(2 / s);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float s = scale();
        // The touch in the bitmap's pixels.
        float x = (event.getX() - left()) / s, y = (event.getY() - top()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner reach is 24 dp, turned into bitmap pixels.
                float reach = 24 * getResources().getDisplayMetrics().density / s;
                // The nearer edge of each pair picks the corner, so a finger just outside the
                // frame still grabs it.
                dragLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
                dragTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
                if (Math.abs(x - (dragLeft ? frame.left : frame.right)) < reach
                        && Math.abs(y - (dragTop ? frame.top : frame.bottom)) < reach) {
                    // A corner wins over a move, so a touch inside the frame near a corner resizes
                    // it.
                    drag = CORNER;
                } else if (frame.contains(x, y)) {
                    drag = MOVE;
                } else {
                    drag = NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == MOVE) {
                    // The step is clamped so that no edge crosses the image's edge: with the right
                    // edge at 200 on a 200-wide image, dx cannot exceed 0. lastX keeps following
                    // the finger, not the frame, so after an overshoot the frame moves back as
                    // soon as the finger turns.
                    float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                } else if (drag == CORNER) {
                    resize(x, y);
                }
                invalidate();
                break;
            default:
                drag = NONE;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // Moves the dragged corner towards (x, y) while the opposite corner stays put.
    private void resize(float x, float y) {
        float anchorX = dragLeft ? frame.right : frame.left;
        float anchorY = dragTop ? frame.bottom : frame.top;
        // Room is the distance from the anchor to the image edge on the dragged side.
        float roomX = dragLeft ? anchorX : bitmap.getWidth() - anchorX;
        float roomY = dragTop ? anchorY : bitmap.getHeight() - anchorY;
        // A finger past the anchor gives a negative size, which MIN_SIZE raises to 10. For
        // example, an anchor at (30, 20) on 200 x 100 with the bottom-right corner dragged to
        // (150, 90) gives 120 x 70.
        float w = Math.max(MIN_SIZE, Math.min(dragLeft ? anchorX - x : x - anchorX, roomX));
        float h = Math.max(MIN_SIZE, Math.min(dragTop ? anchorY - y : y - anchorY, roomY));
        if (fixed) {
            // The width follows the finger and the height the ratio, unless the height lacks room.
            h = w * aspectY / aspectX;
            if (h > roomY) {
                h = roomY;
                w = h * aspectX / aspectY;
            }
        }
        frame.set(dragLeft ? anchorX - w : anchorX, dragTop ? anchorY - h : anchorY,
                dragLeft ? anchorX : anchorX + w, dragTop ? anchorY : anchorY + h);
    }
}
