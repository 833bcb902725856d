/*
 * Scales a bitmap to fit inside a box while keeping its shape.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.graphics.Bitmap;

public class Will_Soft_ImageUtils {

    /**
     * Returns the bitmap scaled to fit inside width x height, keeping its aspect ratio, so one side
     * matches the box and the other is no larger than it.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller factor wins: 400 x 200 into 100 x 100 gives min(0.25, 0.5) = 0.25, so the
        // result is 100 x 50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
