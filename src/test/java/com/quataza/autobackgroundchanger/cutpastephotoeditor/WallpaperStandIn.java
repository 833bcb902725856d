/*
 * Robolectric runs this setBitmap in place of WallpaperManager's own, so a test can read the last
 * bitmap set from wallpaper.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper service under Robolectric, the app's host: it keeps the
 * bitmap that was set. Robolectric 4.18.1's own shadow needs a class that SDK 35 lacks, so
 * WallpaperManager can't load without this one (robolectric.properties installs it).
 */
@Implements(WallpaperManager.class)
public class WallpaperStandIn {
    /**
     * The field is static, so it outlives any manager instance and holds the last bitmap set in
     * this process.
     */
    static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = bitmap;
        return 1;
    }
}
