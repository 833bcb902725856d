/*
 * Builds the main screen through its whole start-up, then renders its window into a bitmap and
 * writes that out as a PNG.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start command of the README, not a test: launches the app under Robolectric, its host, and
 * leaves a picture of the first screen in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        screenshot(Robolectric.buildActivity(Will_Soft_MainActivity.class).setup().get(), "target/start.png");
    }

    static void screenshot(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        // setup() has already laid out the window, so the decor view has a real width and height
        // here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
