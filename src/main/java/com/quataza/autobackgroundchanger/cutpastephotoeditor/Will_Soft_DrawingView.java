/*
 * Edits a mutable copy of one image by touch: a down and the moves after it either clear or
 * restore pixels along a brush line, or a single down clears one joined area of like colour. Each
 * change first pushes a copy of the image onto the undo list, and undo or redo swap the live
 * bitmap with one from the lists, giving it a new canvas. The view measures to the original's
 * size, and since original is static, every instance shares it.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The image being erased, at its own size, so a touch at (x, y) falls on pixel (x, y). MODE 0
 * takes no touches, 1 erases along the stroke, 2 clears the like-coloured area around the touch,
 * 4 paints the original back, and 5 only shows the original faintly as the restore guide. The
 * brush acts offset pixels above the finger.
 */
public class Will_Soft_DrawingView extends View {
    // The loaded original, kept for restoring and shown by the guide, which gets no image itself.
    private static Bitmap original;
    private Bitmap bitmap;
    private Canvas canvas;
    private int MODE;
    private boolean touchClear;
    /**
     * offset moves the brush up from the finger, radius is half the brush width and the ring's
     * radius, and threshold is the largest per-channel difference fill accepts.
     */
    private int offset, radius, threshold;
    private float lastX, lastY;
    private boolean touching;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Each holds the image as it was before a change, the newest last.
    private final ArrayList<Bitmap> undo = new ArrayList<>();
    private final ArrayList<Bitmap> redo = new ArrayList<>();

    public Will_Soft_DrawingView(Context context) {
        super(context);
        brush.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(90);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.RED);
    }

    public void setImageBitmap(Bitmap bmp) {
        original = bmp;
        // A Canvas needs a mutable bitmap, and drawing on a copy leaves original unchanged for
        // restoring.
        setBitmap(bmp.copy(Bitmap.Config.ARGB_8888, true));
    }

    private void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        canvas = new Canvas(bmp);
        invalidate();
    }

    public void enableTouchClear(boolean touchClear) {
        this.touchClear = touchClear;
    }

    public void setMODE(int MODE) {
        this.MODE = MODE;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public Bitmap getFinalBitmap() {
        // This is the live bitmap itself, so later strokes still change what the caller holds.
        return bitmap;
    }

    public void undoChange() {
        if (!undo.isEmpty()) {
            redo.add(bitmap);
            setBitmap(undo.remove(undo.size() - 1));
        }
    }

    public void redoChange() {
        if (!redo.isEmpty()) {
            undo.add(bitmap);
            setBitmap(redo.remove(redo.size() - 1));
        }
    }

    // A new change drops the changes that could be redone.
    private void keepChange() {
        // A copy, because the live bitmap goes on being drawn into after this.
        undo.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        redo.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given specs are ignored, so a touch at (x, y) lands on pixel (x, y) whatever size
        // the parent offers.
        setMeasuredDimension(original.getWidth(), original.getHeight());
    }

    @Override
    protected void onDraw(Canvas c) {
        if (MODE == 5) {
            c.drawBitmap(original, 0, 0, paint);
            return;
        }
        c.drawBitmap(bitmap, 0, 0, null);
        if (touching) {
            c.drawCircle(lastX, lastY, radius, ring);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false keeps the rest of the gesture from this view, so the parent can take it.
        if (!touchClear || MODE == 0) {
            return false;
        }
        // The brush point: with offset 100, a finger at y 250 works on row 150.
        float x = event.getX(), y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The undo copy is taken before the first dab, so one undo removes the whole
                // stroke up to its last move.
                if (MODE != 2) {
                    keepChange();
                    stroke(x, y, x, y);
                } else if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                    keepChange();
                    fill((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (MODE != 2) {
                    stroke(lastX, lastY, x, y);
                }
                break;
            default:
                touching = false;
        }
        // The next move draws from here, so the line follows the finger without gaps.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    // Erase clears the line to transparent; restore paints the original's pixels under it.
    private void stroke(float x0, float y0, float x1, float y1) {
        // The width is twice the radius, and the round cap makes a single dab a disc of that
        // radius.
        brush.setStrokeWidth(radius * 2);
        if (MODE == 1) {
            brush.setShader(null);
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // The shader maps original's pixel (x, y) onto canvas pixel (x, y), and SRC writes it
            // unchanged, alpha included.
            brush.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        canvas.drawLine(x0, y0, x1, y1, brush);
    }

    // Clears the pixels joined to (x, y) whose channels lie within threshold of its colour.
    private void fill(int x, int y) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        // Each pixel is pushed once, at the moment it is marked seen, so w * h slots always
        // suffice.
        int[] todo = new int[w * h];
        int n = 0;
        todo[n++] = y * w + x;
        seen[y * w + x] = true;
        while (n > 0) {
            int p = todo[--n];
            // A pixel is cleared only after it is seen, and seen pixels are never compared again,
            // so every comparison reads an unchanged colour. Matching against the seed rather than
            // a neighbour keeps the area from creeping along a gradient.
            pixels[p] = Color.TRANSPARENT;
            int px = p % w, py = p / w;
            // -1 marks a neighbour off the image; without the px checks, p - 1 at the left edge
            // would wrap onto the end of the row above.
            for (int q : new int[]{px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1,
                    py > 0 ? p - w : -1, py < h - 1 ? p + w : -1}) {
                if (q >= 0 && !seen[q] && near(pixels[q], seed)) {
                    seen[q] = true;
                    todo[n++] = q;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean near(int color, int seed) {
        // All four 8-bit channels count, alpha included: with threshold 10, 0x64 against 0x6E
        // passes and against 0x6F fails.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((color >>> shift & 0xff) - (seed >>> shift & 0xff)) > threshold) {
                return false;
            }
        }
        return true;
    }
}
