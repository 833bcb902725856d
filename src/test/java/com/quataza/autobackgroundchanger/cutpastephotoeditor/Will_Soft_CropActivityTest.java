/*
 * Drives Will_Soft_CropActivity under Robolectric through its buttons and through touches on the
 * CropImageView. Each frame is checked by cropping a grid whose colours tell every pixel's
 * position. setUp hands the activity a 240 x 120 grid; the frame tests swap in a W x H grid so
 * that touch can map grid pixels to view pixels.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import com.will_soft.Cropimage.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Will_Soft_CropActivityTest {
    private static final int[] LABELS = {R.id.cutom, R.id.square, R.id.ration1, R.id.ratio2,
            R.id.ratio3, R.id.ratio4, R.id.ratio5, R.id.ratio6, R.id.ratio7, R.id.ratio8, R.id.ratio9,
            R.id.ratio10, R.id.ratio11, R.id.ratio12, R.id.ratio13, R.id.ratio14, R.id.ratio15};
    /**
     * The ratios pair up with the labels: label a locks RATIOS[2a] : RATIOS[2a + 1], and an x of 0
     * skips the ratio check.
     */
    private static final int[] RATIOS = {0, 0, 1, 1, 1, 2, 2, 1, 2, 3, 3, 2, 3, 4, 3, 5, 4, 3, 4, 5,
            4, 7, 5, 3, 5, 4, 5, 6, 5, 7, 9, 16, 16, 9};
    private static final int W = 200, H = 100;
    private final Bitmap original = grid(240, 120);
    private Will_Soft_CropActivity activity;
    private CropImageView view;

    @Before
    public void setUp() {
        Will_Soft_Util.bmp = original;
        activity = Robolectric.buildActivity(Will_Soft_CropActivity.class).setup().get();
        view = activity.findViewById(R.id.cropimage);
    }

    // Pixel (x, y) is rgb(x, y, 0), so a crop's first pixel tells where the frame lies.
    private static Bitmap grid(int w, int h) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Red is x and green is y, and both stay below 256 at these sizes.
            px[i] = Color.rgb(i % w, i / w, 0);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    // Only the label lit (none for 0) is #f5e93e, the rest #ffffff.
    private void assertLit(int lit) {
        for (int id : LABELS) {
            assertEquals(Color.parseColor(id == lit ? "#f5e93e" : "#ffffff"),
                    ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
    }

    private void assertCrop(int x, int y, int w, int h) {
        Bitmap crop = view.getCroppedImage();
        assertEquals(w, crop.getWidth(), 1);
        assertEquals(h, crop.getHeight(), 1);
        assertEquals(x, Color.red(crop.getPixel(0, 0)), 1);
        assertEquals(y, Color.green(crop.getPixel(0, 0)), 1);
    }

    // A finger from (x0, y0) to (x1, y1) in the pixels of the W x H grid the view shows.
    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private void touch(int action, float x, float y) {
        // This is the same fit-and-centre mapping CropImageView uses, for a W x H bitmap; with any
        // other bitmap shown, the touch lands elsewhere.
        float s = Math.min(view.getWidth() / (float) W, view.getHeight() / (float) H);
        MotionEvent e = MotionEvent.obtain(0, 0, action, (view.getWidth() - W * s) / 2 + x * s,
                (view.getHeight() - H * s) / 2 + y * s, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void ratioLabelLocksFrameAndIsTheOnlyOneLit() {
        Bitmap shown = view.getCroppedImage();
        for (int a = 0; a < LABELS.length; a++) {
            for (int b : LABELS) {
                click(LABELS[a]);
                assertLit(LABELS[a]);
                int x = RATIOS[2 * a], y = RATIOS[2 * a + 1];
                Bitmap crop = view.getCroppedImage();
                // On 240 x 120, 16:9 gives a frame 120 high and 213 wide: |213 * 9 - 120 * 16| =
                // 3, within the rounding allowance x + y = 25. The frame must also span the full
                // width or the full height.
                assertTrue(x == 0 || Math.abs(crop.getWidth() * y - crop.getHeight() * x) <= x + y
                        && (crop.getWidth() == shown.getWidth() || crop.getHeight() == shown.getHeight()));
                if (b != LABELS[a]) {
                    click(b);
                    assertLit(b);
                }
                // Clicking the lit label again turns it off, leaving no label lit.
                click(b);
                assertLit(0);
            }
        }
    }

    @Test
    public void customFreesTheFrame() {
        view.setImageBitmap(grid(W, H));
        click(R.id.square);
        click(R.id.cutom);
        // Square leaves a frame from (50, 0) to (150, 100); custom keeps that frame but frees it,
        // so dragging the bottom-right corner to (110, 100) gives 60 x 100.
        drag(150, 100, 110, 100);
        assertCrop(50, 0, 60, 100);
    }

    @Test
    public void rotationTurnsTheImageEitherWay() {
        int w = view.getCroppedImage().getWidth(), h = view.getCroppedImage().getHeight();
        click(R.id.btnredo);
        // The first pixel comes from the original's top-right, so btnredo turns the image a
        // quarter counter-clockwise; btnundo turns it clockwise, and two undos from upright start
        // at (0, 119).
        assertCrop(239, 0, h, w);
        click(R.id.btnundo);
        assertCrop(0, 0, w, h);
        click(R.id.btnundo);
        assertCrop(0, 119, h, w);
        // A chosen ratio holds on the next rotation.
        click(R.id.square);
        click(R.id.btnredo);
        // The square frame is fitted again on the upright 240 x 120 image, centred at x (240 -
        // 120) / 2 = 60.
        assertCrop((w - h) * 120 / w, 0, h, h);
    }

    @Test
    public void doneHandsOnTheCropAndStartsErase() {
        click(R.id.square);
        Bitmap crop = view.getCroppedImage();
        click(R.id.done);
        assertTrue(crop.sameAs(Will_Soft_Util.bmp));
        assertEquals(crop.getHeight(), crop.getWidth());
        assertEquals(Will_Soft_Erase.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAndLeavesTheBitmap() {
        click(R.id.btn_bck);
        assertTrue(activity.isFinishing());
        assertSame(original, Will_Soft_Util.bmp);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // The frame's rules, on a W x H grid shown in the view.

    @Test
    public void draggingACornerResizesAgainstTheOppositeCorner() {
        view.setImageBitmap(grid(W, H));
        // A finger a little off a corner, outside or inside the frame, still takes the corner.
        drag(-5, -5, 30, 20);
        // Anchored at the opposite corner (200, 100), the top-left corner moves to (30, 20),
        // leaving 170 x 80.
        assertCrop(30, 20, 170, 80);
        // The nearest corner is now the frame's bottom-right, anchored at (30, 20); reaching (150,
        // 90) gives 120 x 70.
        drag(W - 5, H - 5, 150, 90);
        assertCrop(30, 20, 120, 70);
        // Past the anchor, both sizes go negative, and MIN_SIZE holds the frame at 10 x 10.
        drag(150, 90, 0, 0);
        assertCrop(30, 20, 10, 10);
    }

    @Test
    public void draggingInsideMovesTheFrame() {
        view.setImageBitmap(grid(W, H));
        drag(W, H, 120, 60);
        // This drag ends far from the (120, 60) corner and outside the frame, so it changes
        // nothing.
        drag(180, 90, 190, 95);
        // A move inside shifts the 120 x 60 frame by (40, 20).
        drag(60, 30, 100, 50);
        assertCrop(40, 20, 120, 60);
    }

    @Test
    public void frameStaysOnTheImage() {
        view.setImageBitmap(grid(W, H));
        drag(W, H, 100, 50);
        // The step is already clamped at the midpoint, so the frame stops at (100, 50), and the
        // rest of the drag adds nothing.
        drag(50, 25, 550, 525);
        assertCrop(100, 50, 100, 50);
        drag(150, 75, -350, -425);
        assertCrop(0, 0, 100, 50);
        // From the bottom-right corner, the room caps the frame at the whole image.
        drag(100, 50, 400, 300);
        assertCrop(0, 0, W, H);
    }

    @Test
    public void fixedRatioIsKeptWhileDragging() {
        view.setImageBitmap(grid(W, H));
        click(R.id.ration1);
        drag(125, 100, 105, 100);
        // Ratio 1:2 fits 50 x 100 at (75, 0); dragging its bottom-right corner to (105, 100) gives
        // width 30 and height 60.
        assertCrop(75, 0, 30, 60);
        // A width of 125 would need a height of 250, beyond the room of 100, so the height caps at
        // 100 and the width follows at 50.
        drag(105, 60, 200, 60);
        assertCrop(75, 0, 50, 100);
    }
}
