/*
 * Entry screen: the gallery button asks the system picker for an image, decodes the chosen one
 * into Will_Soft_Util.bmp and opens Will_Soft_CropActivity, and the other button opens the saved
 * work.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.FileNotFoundException;

/**
 * The start: picks a photo from the gallery for the crop screen, or opens the saved work.
 */
public class Will_Soft_MainActivity extends Activity {
    /**
     * onActivityResult matches this request code to tell the pick's answer from any other result.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_activity_main);
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Limits the picker to images of any type.
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btnMywork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Will_Soft_MainActivity.this, Will_Soft_Mywork.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with RESULT_CANCELED and leaves everything as it was.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                // The whole image is decoded at full size into the shared field before the crop
                // screen starts and reads it.
                Will_Soft_Util.bmp = BitmapFactory.decodeStream(
                        getContentResolver().openInputStream(data.getData()));
                startActivity(new Intent(this, Will_Soft_CropActivity.class));
            } catch (FileNotFoundException e) {
                // A URI that cannot be opened is only printed, and the screen stays as it is.
                e.printStackTrace();
            }
        }
    }
}
