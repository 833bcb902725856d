/*
 * Lets the user erase and restore parts of an image taken from the shared static
 * Will_Soft_Util.bmp, then hands the result on through that same field to Will_Soft_ImageEdit.
 * Once the root layout has a size, the image is resized into two stacked Will_Soft_DrawingView
 * layers. The toolbar buttons switch which layer is visible, which touch handling is active and
 * which mode number dv gets. Three seek bars feed offset, brush radius and threshold into dv with
 * fixed shifts. An interstitial ad is requested at start and shown from the background and save
 * buttons only if it has loaded by then.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Will_Soft_Erase extends Activity implements View.OnClickListener {
    InterstitialAd entryInterstitialAd;
    ImageView trans_button, black_button, white_button, bg_button, softEdge;
    FrameLayout frame;
    LinearLayout widthcontainer, thresholdcontainer, bg_buttons;
    RelativeLayout imageViewContainer;
    ImageView zoomBtn, saveBtn, resetBtn, eraseBtn, restoreBtn, targetAreaBtn, undoBtn, redoBtn, fitBtn;
    SeekBar widthSeekBar, offsetSeekBar, thresholdSeekBar;
    /**
     * Top layer that holds the image and receives every mode, offset, radius and threshold change;
     * it is null until Main_rel has run.
     */
    private Will_Soft_DrawingView dv;
    /**
     * Lower layer added beneath dv; it is set to mode 5 once and is otherwise only shown or
     * hidden.
     */
    private Will_Soft_DrawingView dv1;
    RelativeLayout main_rel, main_rel_parent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_eraser_activity);


        // The ad starts loading here so it may be ready when the background or save button checks
        // isLoaded; nothing waits for it.
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        widthcontainer = (LinearLayout)findViewById(R.id.widthcontainer);
        thresholdcontainer = (LinearLayout)findViewById(R.id.thresholdcontainer);
        bg_buttons = (LinearLayout)findViewById(R.id.bg_buttons);

        resetBtn = (ImageView)findViewById(R.id.resetBtn);
        zoomBtn = (ImageView)findViewById(R.id.zoomBtn);
        undoBtn = (ImageView)findViewById(R.id.undoBtn);
        redoBtn = (ImageView)findViewById(R.id.redoBtn);
        fitBtn = (ImageView)findViewById(R.id.fitBtn);
        saveBtn = (ImageView) findViewById(R.id.saveBtn);
        trans_button = (ImageView) findViewById(R.id.trans_button);
        white_button = (ImageView) findViewById(R.id.white_button);
        black_button = (ImageView) findViewById(R.id.black_button);
        eraseBtn = (ImageView) findViewById(R.id.eraseBtn);
        targetAreaBtn = (ImageView) findViewById(R.id.targetAreaBtn);
        restoreBtn = (ImageView) findViewById(R.id.restoreBtn);
        bg_button = (ImageView) findViewById(R.id.bg_button);
        softEdge = (ImageView) findViewById(R.id.softEdge);
        widthSeekBar = (SeekBar)findViewById(R.id.widthSeekBar);
        offsetSeekBar = (SeekBar)findViewById(R.id.offsetSeekBar);
        frame = (FrameLayout)findViewById(R.id.frame);
        offsetSeekBar.setOnSeekBarChangeListener(new Offset());
        thresholdSeekBar = (SeekBar)findViewById(R.id.thresholdSeekBar);
        widthSeekBar.setOnSeekBarChangeListener(new Width());
        thresholdSeekBar.setOnSeekBarChangeListener(new Threshold());
        main_rel_parent=(RelativeLayout)findViewById(R.id.main_rel_parent);
        imageViewContainer=(RelativeLayout) findViewById(R.id.imageViewContainer);
        main_rel=(RelativeLayout)findViewById(R.id.main_rel);
        // Posting defers the import until after layout, because main_rel's getWidth and getHeight
        // are still 0 during onCreate and resizeBitmap would receive zero bounds.
        main_rel.post(new Main_rel());
        eraseBtn.setOnClickListener(this);
        targetAreaBtn.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        zoomBtn.setOnClickListener(this);
        restoreBtn.setOnClickListener(this);
        bg_button.setOnClickListener(this);
        fitBtn.setOnClickListener(this);
        softEdge.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Reset restarts the activity with the same intent, so the new instance re-imports
        // whatever Will_Soft_Util.bmp holds and the seek bars return to their start values.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getIntent());
                finish();
            }
        });
        // The three background buttons change only the backdrop of the container behind the image;
        // none of them touches dv.
        trans_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewContainer.setBackgroundResource(R.drawable.check3);
            }
        });
        white_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        black_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewContainer.setBackgroundColor(Color.parseColor("#000000"));
            }
        });
    }
    class Main_rel implements Runnable{
        public void run() {
            importImageFromBitmap(Will_Soft_Util.bmp);
        }
    }
    /**
     * Builds both layers from the bitmap, scaled by Will_Soft_ImageUtils to main_rel's measured
     * size. It then sets the seek bars to their start values, and the listeners turn these into
     * offset 100 (300 - 200), radius 28 (18 + 10) and threshold 30 (20 + 10).
     */
    private void importImageFromBitmap(Bitmap bitmap){
        dv = new Will_Soft_DrawingView(this);
        dv1 = new Will_Soft_DrawingView(this);
        dv.setImageBitmap(Will_Soft_ImageUtils.resizeBitmap(bitmap,main_rel.getWidth(), main_rel.getHeight()));
        dv.enableTouchClear(false);
        dv.setMODE(0);
        dv.invalidate();
        // These calls must follow the creation of dv, because each seek bar listener dereferences
        // it.
        offsetSeekBar.setProgress(300);
        widthSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        final RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                parentLayout.getWidth(), parentLayout.getHeight());
        // Clearing first keeps layers from stacking up if the import runs again; dv1 is added
        // before dv so that dv draws above it.
        main_rel.removeAllViews();
        // Scale is reset to 1 so the new image starts unzoomed.
        main_rel.setScaleX(1f);
        main_rel.setScaleY(1f);
        main_rel.addView(dv1);
        main_rel.addView(dv);
        // The parent is pinned to the pixel size it currently measures, given as FrameLayout
        // parameters.
        parentLayout.setLayoutParams(rootLayoutParams);
        dv1.setMODE(5);
        dv1.enableTouchClear(false);
        dv.invalidate();
        // dv1 stays hidden until the restore tool is chosen.
        dv1.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // Each tool case sets which slider panel is visible, whether dv1 is shown, whether dv
        // takes touches and dv's mode number. Zoom, erase and restore show the width panel, target
        // area shows the threshold panel, and background shows the colour buttons.
        switch (v.getId()){
            case R.id.zoomBtn :
                widthcontainer.setVisibility(View.VISIBLE);
                thresholdcontainer.setVisibility(View.GONE);
                bg_buttons.setVisibility(View.GONE);
                dv1.setVisibility(View.GONE);
                dv.enableTouchClear(false);
                // Zoom hands touches on main_rel to Will_Soft_MultiTouchListener and turns off
                // dv's touch clearing; the drawing tools remove this listener again by setting it
                // to null.
                main_rel.setOnTouchListener(new Will_Soft_MultiTouchListener());
                dv.setMODE(0);
                dv.invalidate();
                break;
            case R.id.undoBtn :
                // The undo call is posted to the UI thread because dv is a view; the half-second
                // sleep afterwards holds only the worker thread.
                new Thread(new Runnable() {

                    class UndoRunnable implements Runnable{
                        public void run() {
                            dv.undoChange();
                        }
                    }
                    public void run() {
                        try {
                            runOnUiThread(new UndoRunnable());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.redoBtn :
                // Built the same way as undo, but it calls redoChange.
                new Thread(new Runnable() {

                    class RedoRunnable implements Runnable{
                        public void run() {
                            dv.redoChange();
                        }
                    }
                    public void run() {
                        try {
                            runOnUiThread(new RedoRunnable());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.saveBtn:
                // The result travels to Will_Soft_ImageEdit through the static field, replacing
                // the source image that a reset would re-import.
                Will_Soft_Util.bmp=dv.getFinalBitmap();
                dv1.setVisibility(View.GONE);
                startActivity(new Intent(Will_Soft_Erase.this, Will_Soft_ImageEdit.class));
                finish();
                // The ad is shown after startActivity and finish, and only if it has loaded by
                // then; otherwise save goes ahead without it.
                if (entryInterstitialAd.isLoaded())
                {
                    entryInterstitialAd.show();
                }
                break;
            case R.id.eraseBtn :
                dv1.setVisibility(View.GONE);
                // Adding 200 maps dv's current offset back to the seek bar scale, the inverse of
                // the Offset listener, so an offset of 100 shows as progress 300.
                offsetSeekBar.setProgress(dv.getOffset()+200);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                dv.setMODE(1);
                dv.invalidate();
                widthcontainer.setVisibility(View.VISIBLE);
                thresholdcontainer.setVisibility(View.GONE);
                bg_buttons.setVisibility(View.GONE);
                break;
            case R.id.targetAreaBtn :
                dv1.setVisibility(View.GONE);
                widthcontainer.setVisibility(View.GONE);
                thresholdcontainer.setVisibility(View.VISIBLE);
                bg_buttons.setVisibility(View.GONE);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                dv.setMODE(2);
                dv.invalidate();
                break;
            case R.id.restoreBtn :
                // Restore is the only tool that shows dv1 beneath dv.
                dv1.setVisibility(View.VISIBLE);
                offsetSeekBar.setProgress(dv.getOffset()+200);
                widthcontainer.setVisibility(View.VISIBLE);
                thresholdcontainer.setVisibility(View.GONE);
                bg_buttons.setVisibility(View.GONE);
                dv.enableTouchClear(true);
                main_rel.setOnTouchListener(null);
                dv.setMODE(4);
                dv.invalidate();
                break;
            case R.id.bg_button :
                widthcontainer.setVisibility(View.GONE);
                thresholdcontainer.setVisibility(View.GONE);
                bg_buttons.setVisibility(View.VISIBLE);
                if (entryInterstitialAd.isLoaded())
                {
                    entryInterstitialAd.show();
                }
                break;
            case R.id.softEdge:
                // Soft edge only sets main_rel to fully opaque; dv is left unchanged.
                main_rel.setAlpha(1f);
                break;
            default:break;
        }
    }
    /**
     * The offset is progress minus 200, so progress 0 gives -200 and progress 300 gives 100.
     */
    class Offset implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            dv.setOffset(progress - 200);
            dv.invalidate();
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
    /**
     * The radius is progress plus 10, so the brush is 10 even at progress 0.
     */
    class Width implements SeekBar.OnSeekBarChangeListener{
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            dv.setRadius(progress + 10);
            dv.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
    /**
     * The threshold is progress plus 10; unlike the other two listeners, this one does not
     * invalidate dv.
     */
    class Threshold implements SeekBar.OnSeekBarChangeListener{
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            dv.setThreshold(seekBar.getProgress() + 10);
        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
    /**
     * Back goes to Will_Soft_MainActivity with the clear-top and clear-task flags and
     * finishAffinity, so no earlier screens of this task remain behind it.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(Will_Soft_Erase.this, Will_Soft_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }
}
