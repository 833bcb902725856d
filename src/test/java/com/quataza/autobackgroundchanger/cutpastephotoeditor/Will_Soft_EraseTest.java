/*
 * Opens Will_Soft_Erase under Robolectric on small blocky images, drives its buttons and touches,
 * and checks the result in the drawing view's live bitmap, the second child of main_rel. Touches
 * meant for the drawing view are sent straight to it, while zoom gestures go through the window's
 * root so they are routed as a real finger's would be.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Will_Soft_EraseTest {
    /**
     * GREY is 0x64 in each colour channel, so the threshold test can shift a single channel by
     * 0x0A or 0x0B.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREY = 0xFF646464;
    private Will_Soft_Erase a;
    private Will_Soft_DrawingView dv;

    // Opens the screen on an image of these colours, w a row, each a 10 px block.
    private void start(int w, int... c) {
        // Filtering is off, so each colour scales to a solid block with hard edges; start(1, RED,
        // BLUE) gives a red 10 px square over a blue one.
        Will_Soft_Util.bmp = Bitmap.createScaledBitmap(Bitmap.createBitmap(c, w, c.length / w,
                Bitmap.Config.ARGB_8888), w * 10, c.length / w * 10, false);
        a = Robolectric.buildActivity(Will_Soft_Erase.class).setup().get();
        // Runs what the activity posted during start-up before dv is taken.
        shadowOf(Looper.getMainLooper()).idle();
        dv = (Will_Soft_DrawingView) a.main_rel.getChildAt(1);
    }

    // One touch event with fingers id0, id0 + 1, ... at the (x, y) pairs.
    private void send(View v, int action, int id0, float... xy) {
        PointerProperties[] p = new PointerProperties[xy.length / 2];
        PointerCoords[] c = new PointerCoords[p.length];
        for (int i = 0; i < p.length; i++) {
            p[i] = new PointerProperties();
            p[i].id = id0 + i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Pointer ids start at id0, so a lone finger can keep id 1 after the first one lifts.
        v.dispatchTouchEvent(obtain(0, 0, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // A finger on dv slid from x0 to x1, placed so the brush runs along y.
    private void stroke(float x0, float x1, float y) {
        float f = y + dv.getOffset();
        send(dv, ACTION_DOWN, 0, x0, f);
        send(dv, ACTION_MOVE, 0, x1, f);
        send(dv, ACTION_UP, 0, x1, f);
    }

    private int pixel(int x, int y) {
        return dv.getFinalBitmap().getPixel(x, y);
    }

    private int alpha(int x, int y) {
        return pixel(x, y) >>> 24;
    }

    // Undo and redo post their change from a thread of their own: wait till it is queued.
    private void tap(View button) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        button.performClick();
        // Waits at most 500 x 10 ms, 5 s in all, for the posted change to reach the looper.
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        looper.idle();
    }

    private String started() {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eraseClearsAlongTheBrushOnly() {
        start(1, RED, BLUE);
        a.eraseBtn.performClick();
        // Erase mode puts the brush 100 px above the finger.
        assertEquals(100, dv.getOffset());
        stroke(10, 150, 100);
        // Rows within the brush's reach of row 100 clear, down to 125 here but not 131, while row
        // 200 under the finger stays.
        assertEquals(0, alpha(80, 100));
        assertEquals(0, alpha(80, 125));
        assertEquals(255, alpha(80, 131));
        assertEquals(255, alpha(80, 100 + dv.getOffset()));
    }

    @Test
    public void targetAreaClearsTheJoinedLikeColourOnly() {
        start(1, GREY, BLUE, GREY);
        a.targetAreaBtn.performClick();
        // Once the offset is taken off, this raw touch sits above the image, so nothing clears.
        send(dv, ACTION_DOWN, 0, 55, 50);
        assertEquals(255, alpha(5, 5));
        // The brush lands at (55, 55) in the top grey block: that block clears, but the blue block
        // and the grey block below it, which is not joined to it, stay.
        send(dv, ACTION_DOWN, 0, 55, 55 + dv.getOffset());
        assertEquals(0, alpha(5, 5));
        assertEquals(255, alpha(55, 166));
        assertEquals(255, alpha(55, 277));
    }

    @Test
    public void targetAreaKeepsEachChannelWithinTheThreshold() {
        // Beside a grey column: 10 off in R, G, B, then in A; then 11 off in R, G, B and A alone.
        start(2, GREY, GREY + 0x0A0A0A, GREY, GREY - 0x0A000000, GREY, GREY + 0x0B0000,
                GREY, GREY + 0x0B00, GREY, GREY + 0x0B, GREY, GREY - 0x0B000000);
        a.thresholdSeekBar.setProgress(0);
        a.targetAreaBtn.performClick();
        send(dv, ACTION_DOWN, 0, 20, 20 + dv.getOffset());
        for (int k = 0; k < 6; k++) {
            // The middle of row k in the right column: rows 0 and 1 must clear and rows 2 to 5
            // stay, so at progress 0 a channel may differ by 10 but not by 11.
            int y = dv.getHeight() * (2 * k + 1) / 12;
            assertEquals("row " + k, k < 2, alpha(dv.getWidth() * 3 / 4, y) == 0);
        }
    }

    @Test
    public void restorePaintsTheOriginalBackUnderTheBrush() {
        start(1, RED, BLUE);
        int red = pixel(30, 100);
        a.eraseBtn.performClick();
        stroke(10, 150, 100);
        a.restoreBtn.performClick();
        // A zero-length stroke is one dab at x 30: it brings back the red there and leaves x 130
        // cleared.
        stroke(30, 30, 100);
        assertEquals(red, pixel(30, 100));
        assertEquals(0, alpha(130, 100));
    }

    @Test
    public void undoBringsBackAndRedoClearsAgain() throws Exception {
        start(1, RED, BLUE);
        int red = pixel(80, 100);
        a.eraseBtn.performClick();
        stroke(80, 80, 100);
        tap(a.undoBtn);
        assertEquals(red, pixel(80, 100));
        tap(a.redoBtn);
        assertEquals(0, alpha(80, 100));
    }

    @Test
    public void aNewChangeDropsTheRedo() throws Exception {
        start(1, RED, BLUE);
        a.eraseBtn.performClick();
        stroke(30, 30, 100);
        tap(a.undoBtn);
        // This new change empties the redo list, so the later redo has nothing to bring back: x 30
        // stays restored and x 130 stays cleared.
        stroke(130, 130, 100);
        tap(a.redoBtn);
        assertEquals(255, alpha(30, 100));
        assertEquals(0, alpha(130, 100));
    }

    @Test
    public void zoomModeDragMovesTheImage() {
        start(1, RED, BLUE);
        a.eraseBtn.performClick();
        a.zoomBtn.performClick();
        View root = a.getWindow().getDecorView();
        int[] at = new int[2];
        dv.getLocationInWindow(at);
        send(root, ACTION_DOWN, 0, at[0] + 50, at[1] + 300);
        send(root, ACTION_MOVE, 0, at[0] + 80, at[1] + 340);
        send(root, ACTION_UP, 0, at[0] + 80, at[1] + 340);
        // In zoom mode, a drag of 30, 40 moves main_rel by exactly that much.
        assertEquals(30, a.main_rel.getTranslationX(), 0.01);
        assertEquals(40, a.main_rel.getTranslationY(), 0.01);
    }

    @Test
    public void pinchScalesAndTheFingerLeftDoesNotJump() {
        start(1, RED, BLUE);
        a.zoomBtn.performClick();
        View root = a.getWindow().getDecorView();
        int[] at = new int[2];
        a.main_rel.getLocationInWindow(at);
        float x = at[0] + 160, y = at[1] + 160;
        send(root, ACTION_DOWN, 0, x - 50, y);
        send(root, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, x - 50, y, x + 50, y);
        // Fingers 100 apart spread to 200 by way of 150, so the scale reaches 2.
        send(root, ACTION_MOVE, 0, x - 75, y, x + 75, y);
        send(root, ACTION_MOVE, 0, x - 100, y, x + 100, y);
        assertEquals(2, a.main_rel.getScaleX(), 0.01);
        send(root, ACTION_POINTER_UP, 0, x - 100, y, x + 100, y);
        // The finger left is id 1, 200 px right of the lifted one; its first move only rebases, so
        // the next 20 px shift moves the view by 20.
        send(root, ACTION_MOVE, 1, x + 100, y);
        send(root, ACTION_MOVE, 1, x + 120, y);
        assertEquals(20, a.main_rel.getTranslationX(), 0.01);
    }

    @Test
    public void saveHandsTheEditedImageToImageEdit() {
        start(1, RED, BLUE);
        a.eraseBtn.performClick();
        stroke(80, 80, 100);
        a.saveBtn.performClick();
        assertEquals(Will_Soft_ImageEdit.class.getName(), started());
        // The save hands on the edited bitmap: the dab left (80, 100) fully transparent, while
        // (80, 300), away from the dab, stays opaque.
        assertEquals(0, Will_Soft_Util.bmp.getPixel(80, 100));
        assertEquals(255, Will_Soft_Util.bmp.getPixel(80, 300) >>> 24);
    }

    @Test
    public void backGoesToTheMainScreen() {
        start(1, RED);
        a.onBackPressed();
        assertEquals(Will_Soft_MainActivity.class.getName(), started());
    }
}
