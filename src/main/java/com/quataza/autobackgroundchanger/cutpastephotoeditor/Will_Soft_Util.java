/*
 * Holds one static bitmap that every screen here reads and writes, so it always holds whatever the
 * last screen stored.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.graphics.Bitmap;

/**
 * Carries the image from screen to screen: each screen reads it when it starts and writes its
 * result here before it starts the next one.
 */
public class Will_Soft_Util {
    public static Bitmap bmp;
}
