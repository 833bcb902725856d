/*
 * Shows the image handed on in Will_Soft_Util.bmp. Save writes it as a PNG in the app's folder,
 * registers the file with MediaStore so galleries list it, and opens the saved-work screen.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the erased image from Will_Soft_Util.bmp and saves it as a PNG file in the app's folder,
 * where Will_Soft_Mywork lists it.
 */
public class Will_Soft_ImageEdit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_image_edit);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(Will_Soft_Util.bmp);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mywork starts even when saving failed, because save only prints the exception.
                save(Will_Soft_Util.bmp);
                startActivity(new Intent(Will_Soft_ImageEdit.this, Will_Soft_Mywork.class));
            }
        });
    }

    /** The folder of saved images, named after app_name. */
    static File folder(Activity activity) {
        // Both this screen and Will_Soft_Mywork call this, so writing and listing use the same
        // folder.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
    }

    private void save(Bitmap bitmap) {
        File folder = folder(this);
        // mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        // A millisecond timestamp keeps the name apart from earlier saves.
        File file = new File(folder, "Image_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The stream is closed before the MediaStore row points at the file, so the file is
            // complete by then.
            out.close();
            // Will_Soft_Gridviewadpt.deleteFileFromMediaStore removes this row again.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
