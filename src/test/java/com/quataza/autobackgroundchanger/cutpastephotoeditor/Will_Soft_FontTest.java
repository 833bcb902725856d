/*
 * Robolectric tests for the font list adapter and the random gradient helper. The adapter test
 * binds two rows and checks that a recycled row view is rebound to the new row's typeface. The
 * gradient test draws 100 random palettes. Each must have 3 to 15 fully opaque colours. Each of
 * the three shaders must paint an opaque pixel on a 1 x 1 bitmap.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Will_Soft_FontTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fontAdapterShowsTheTextInEachRowsTypefaceAlsoOnARecycledRow() {
        Will_Soft_FontAdapter adapter = new Will_Soft_FontAdapter(context,
                new ArrayList<>(Arrays.asList(Typeface.SERIF, Typeface.MONOSPACE)), "Hello");
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, null);
        TextView title = (TextView) row.findViewById(R.id.menu_item_title);
        assertEquals("Hello", title.getText().toString());
        assertSame(Typeface.SERIF, title.getTypeface());
        // Passing row 0 back as the convert view must return that same view, so the title found
        // earlier now has to carry row 1's MONOSPACE typeface; this shows the adapter rebinds
        // recycled rows instead of keeping their old typeface.
        assertSame(row, adapter.getView(1, row, null));
        assertSame(Typeface.MONOSPACE, title.getTypeface());
    }

    @Test
    public void gradientsHaveThreeToFifteenOpaqueColoursAndPaintTheirSize() {
        // At 1 x 1 the radius could only be 0, which RadialGradient refuses.
        Will_Soft_FontGradient gradient = new Will_Soft_FontGradient(context, new Point(1, 1));
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The colours are random, so many rounds are drawn to give an out-of-range length or a
        // translucent colour a fair chance to show up.
        for (int i = 0; i < 100; i++) {
            int[] colors = gradient.randomColors();
            assertTrue(colors.length >= 3 && colors.length <= 15);
            for (int color : colors) {
                assertEquals(255, Color.alpha(color));
            }
            for (Shader shader : new Shader[]{gradient.linearGradient(), gradient.radialGradient(),
                    gradient.sweepGradient()}) {
                // Clearing to transparent first keeps an opaque pixel left by the previous shader
                // from passing the check for this one.
                bitmap.eraseColor(Color.TRANSPARENT);
                paint.setShader(shader);
                canvas.drawPaint(paint);
                // Alpha 255 at the only pixel means the shader covered the whole 1 x 1 area with
                // an opaque colour.
                assertEquals(255, Color.alpha(bitmap.getPixel(0, 0)));
            }
        }
    }
}
