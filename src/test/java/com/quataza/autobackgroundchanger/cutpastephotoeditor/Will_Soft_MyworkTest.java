/*
 * Robolectric tests for the save-and-browse flow. The save helper puts each test image into the
 * shared Will_Soft_Util.bmp and presses Save in Will_Soft_ImageEdit. It then opens the
 * Will_Soft_Mywork screen that the last save started. The tests drive that screen's grid rows:
 * tapping the icon for a large preview, setting the wallpaper, sharing, and deleting through a
 * yes/no dialog. They assume grid row n shows the file at filepath index n.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Will_Soft_MyworkTest {
    /** Saves an image a colour through ImageEdit; opens the Mywork that Save starts. */
    private static Will_Soft_Mywork save(int... colors) throws Exception {
        // Only the intent from the last save is kept, so the returned screen is opened after every
        // image has been written; called with no colours it stays null and open fails.
        Intent next = null;
        for (int color : colors) {
            Thread.sleep(2); // files are named after the time
            // The field is set before the activity is built so the new ImageEdit screen is set up
            // with this image.
            Will_Soft_Util.bmp = image(color);
            Will_Soft_ImageEdit edit = Robolectric.buildActivity(Will_Soft_ImageEdit.class).setup().get();
            edit.findViewById(R.id.save).performClick();
            next = shadowOf(edit).getNextStartedActivity();
        }
        return open(next);
    }

    /**
     * Checks the target first, so an intent for the wrong screen fails here rather than somewhere
     * later in the test.
     */
    private static Will_Soft_Mywork open(Intent intent) {
        assertEquals(Will_Soft_Mywork.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Will_Soft_Mywork.class, intent).setup().get();
    }

    /**
     * Rows are filled left to right, so the pixel at (1, 0) is transparent and the other three
     * carry the colour; a save that lost transparency would no longer compare equal to a fresh
     * copy.
     */
    private static Bitmap image(int color) {
        int[] pixels = {color, Color.TRANSPARENT, color, color};
        return Bitmap.createBitmap(pixels, 2, 2, Bitmap.Config.ARGB_8888);
    }

    /**
     * The row is a child index of the grid, not an adapter position, so it only reaches rows that
     * are currently laid out as child views.
     */
    private static void tap(Will_Soft_Mywork work, int row, int id) {
        ((GridView) work.findViewById(R.id.grid)).getChildAt(row).findViewById(id).performClick();
    }

    private static int count(Will_Soft_Mywork work) {
        return ((GridView) work.findViewById(R.id.grid)).getChildCount();
    }

    @Test
    public void saveWritesImageThatMyworkLists() throws Exception {
        Will_Soft_Mywork work = save(Color.RED);
        // The saved file must decode to the same pixels, and its path must be the "_data" value of
        // the first row inserted into the media store.
        String path = work.filepath.get(0);
        assertEquals(1, count(work));
        assertTrue(image(Color.RED).sameAs(BitmapFactory.decodeFile(path)));
        assertEquals(path,
                shadowOf(work.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_data"));
    }

    @Test
    public void myworkBeforeAnySaveIsEmpty() {
        assertEquals(0, count(Robolectric.buildActivity(Will_Soft_Mywork.class).setup().get()));
    }

    @Test
    public void tapShowsThatImageLarge() throws Exception {
        Will_Soft_Mywork work = save(Color.RED, Color.GREEN);
        ImageView large = work.findViewById(R.id.imgLarge);
        // The large preview stays hidden until an icon is tapped.
        assertFalse(large.isShown());
        tap(work, 1, R.id.imgIcon);
        assertTrue(large.isShown());
        Bitmap shown = ((BitmapDrawable) large.getDrawable()).getBitmap();
        // Tapping row 1's icon must show the second saved file, not the first.
        assertTrue(BitmapFactory.decodeFile(work.filepath.get(1)).sameAs(shown));
    }

    @Test
    public void setAsWallpaperGivesThatImage() throws Exception {
        Will_Soft_Mywork work = save(Color.RED, Color.GREEN);
        tap(work, 1, R.id.imgSetAs);
        assertTrue(BitmapFactory.decodeFile(work.filepath.get(1)).sameAs(WallpaperStandIn.wallpaper));
        // The toast text is the only visible confirmation that setting the wallpaper finished.
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThatFile() throws Exception {
        Will_Soft_Mywork work = save(Color.RED, Color.GREEN);
        tap(work, 1, R.id.imgShare);
        Intent chooser = shadowOf(work).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that intent's stream
        // must be a file uri for row 1's path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = Uri.fromFile(new File(work.filepath.get(1)));
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteYesRemovesThatFileAndRestarts() throws Exception {
        Will_Soft_Mywork work = save(Color.RED, Color.GREEN);
        File file = new File(work.filepath.get(1));
        tap(work, 1, R.id.imgDelete);
        // Pressing yes in the dialog is what deletes the file; tapping the delete icon alone only
        // opens the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertFalse(file.exists());
        // After a delete the screen finishes and restarts itself, so the new screen lists only the
        // red file, which moves to index 0.
        assertTrue(work.isFinishing());
        Will_Soft_Mywork again = open(shadowOf(work).getNextStartedActivity());
        assertEquals(1, count(again));
        assertEquals(work.filepath.get(0), again.filepath.get(0));
        // The media store delete is matched on the canonical form of the path, so the expected
        // value is canonicalised the same way.
        assertEquals(file.getCanonicalPath(),
                shadowOf(work.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
    }

    @Test
    public void deleteNoKeepsFile() throws Exception {
        Will_Soft_Mywork work = save(Color.RED);
        tap(work, 0, R.id.imgDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnno).performClick();
        // No must close the dialog, keep the file and start no other screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(work.filepath.get(0)).exists());
        assertNull(shadowOf(work).getNextStartedActivity());
    }
}
