/*
 * Lists every file in the folder Will_Soft_ImageEdit saves to and hands the paths to
 * Will_Soft_Gridviewadpt for the grid. Two actions work by grid position: showing the file large
 * or making it the wallpaper.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid of the images saved in the app's folder, with the tapped one shown large above it.
 */
public class Will_Soft_Mywork extends Activity {
    /**
     * Positions here are the grid's positions, so the adapter, setImg and setImgWall must all
     * index this same list.
     */
    ArrayList<String> filepath = new ArrayList<>();
    ImageView imgLarge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_mywork);
        imgLarge = (ImageView) findViewById(R.id.imgLarge);
        // listFiles gives null while nothing has been saved and the folder does not exist yet.
        File[] files = Will_Soft_ImageEdit.folder(this).listFiles();
        if (files != null) {
            for (File file : files) {
                filepath.add(file.getAbsolutePath());
            }
        }
        ((GridView) findViewById(R.id.grid)).setAdapter(new Will_Soft_Gridviewadpt(this, filepath));
    }

    public void setImg(int position) {
        // The file is decoded again at full size on every call.
        imgLarge.setImageBitmap(BitmapFactory.decodeFile(filepath.get(position)));
        imgLarge.setVisibility(View.VISIBLE);
    }

    public void setImgWall(int position) {
        try {
            WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeFile(filepath.get(position)));
            // The toast shows only when setBitmap returned without an IOException.
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
