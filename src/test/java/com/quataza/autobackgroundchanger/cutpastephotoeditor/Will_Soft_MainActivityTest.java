/*
 * Robolectric tests for the home screen's two buttons. The gallery button must start an
 * ACTION_PICK request. A cancelled pick must start nothing and leave the shared Will_Soft_Util.bmp
 * untouched. A successful pick must decode the chosen image into that field and open the crop
 * screen. The Mywork button only has to start Will_Soft_Mywork.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Will_Soft_MainActivityTest {

    @Test
    public void pickedPhotoOpensTheCropScreenAndACancelledPickChangesNothing() {
        Will_Soft_MainActivity activity = Robolectric.buildActivity(Will_Soft_MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The field is static and outlives a single test, so it is cleared first; otherwise the
        // null check below could be fooled by a bitmap left by an earlier run.
        Will_Soft_Util.bmp = null;
        // The result is replayed against the same pick intent that was started, as if the user
        // backed out of the gallery.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertNull(Will_Soft_Util.bmp);

        // A 4 x 3 red image gives checkable dimensions and a colour; PNG is lossless, so pixel (2,
        // 1) must come back as exactly Color.RED after decoding.
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // The shadow content resolver serves these PNG bytes when the activity opens this uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(Will_Soft_CropActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // The decoded bitmap keeps the picked image's full 4 x 3 size, so nothing is scaled on the
        // way into the crop screen.
        assertEquals(4, Will_Soft_Util.bmp.getWidth());
        assertEquals(3, Will_Soft_Util.bmp.getHeight());
        assertEquals(Color.RED, Will_Soft_Util.bmp.getPixel(2, 1));
    }

    @Test
    public void myWorkButtonOpensMywork() {
        Will_Soft_MainActivity activity = Robolectric.buildActivity(Will_Soft_MainActivity.class).setup().get();
        activity.findViewById(R.id.btnMywork).performClick();
        assertEquals(Will_Soft_Mywork.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
