/*
 * Crops the picture held in Will_Soft_Util.bmp and hands the result to the erase screen. onCreate
 * scales that bitmap to the screen with resizeBitmap, shows it in a CropImageView, and wires one
 * click listener per control. The custom, square and ratio labels share seventeen int flags and a
 * set of text colours, so that at most one label is highlighted at a time. The two rotate buttons
 * share the angle field and always redraw from the unrotated bitmap. Done writes the cropped image
 * back into the same static field before it starts Will_Soft_Erase, so the static field carries
 * the image between screens.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.will_soft.Cropimage.CropImageView;

/**
 * A full-screen activity whose only output is the static Will_Soft_Util.bmp. It reads that field
 * once in onCreate and writes it once in Done.
 */
public class Will_Soft_CropActivity extends Activity {

	/**
	 * Everything the user sees and crops lives in this view. The rotate buttons replace its
	 * bitmap, the ratio labels change its frame, and Done reads the crop from it.
	 */
	CropImageView cropimage;
	Animation bottomDown, bottomUp;
	RelativeLayout rel, footer;
	/**
	 * Holds the screen-fitted copy of the incoming image. The rotate listeners use it as the
	 * source every time, so it keeps its original orientation until Done overwrites it with the
	 * crop.
	 */
	Bitmap bitmap;
	ImageButton btnRotateLeft, btnRotateRight, done;
	/**
	 * The seventeen selectable labels. Each listener repaints all of them, so adding a label means
	 * adding a setTextColor call to every listener.
	 */
	TextView custom, square, ratio1, ratio2, ratio3, ratio4, ratio5, ratio6,
			ratio7, ratio8, ratio9, ratio10, ratio11, ratio12, ratio13,
			ratio14, ratio15, headertext;
	/**
	 * Selection flags paired with the labels: 1 means highlighted, 0 means not. A select branch
	 * sets its own flag to 1 and every other flag to 0. A deselect branch only zeroes its own
	 * flag. Together these keep at most one flag at 1.
	 */
	int t1 = 0, t2 = 0, t3 = 0, t4 = 0, t5 = 0, t6 = 0, t7 = 0, t8 = 0, t9 = 0,
			t10 = 0, t11 = 0, t12 = 0, t13 = 0, t14 = 0, t15 = 0, tsquare = 0,
			tcustom = 0;
	/**
	 * Total rotation in degrees, applied to the unrotated bitmap on each tap. It is never wrapped
	 * to 0..360, so three left taps give -270, which draws the same as +90.
	 */
	float angle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call and the flags must stay above the layout inflation.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.will_soft_activity_crop);
		rel = (RelativeLayout) findViewById(R.id.rel);
		footer = (RelativeLayout) findViewById(R.id.footer);
		footer.setVisibility(View.INVISIBLE);
		cropimage = (CropImageView) findViewById(R.id.cropimage);
		done = (ImageButton) findViewById(R.id.done);
		custom = (TextView) findViewById(R.id.cutom);
		square = (TextView) findViewById(R.id.square);
		ratio1 = (TextView) findViewById(R.id.ration1);
		ratio2 = (TextView) findViewById(R.id.ratio2);
		ratio3 = (TextView) findViewById(R.id.ratio3);
		ratio4 = (TextView) findViewById(R.id.ratio4);
		ratio5 = (TextView) findViewById(R.id.ratio5);
		ratio6 = (TextView) findViewById(R.id.ratio6);
		ratio7 = (TextView) findViewById(R.id.ratio7);
		ratio8 = (TextView) findViewById(R.id.ratio8);
		ratio9 = (TextView) findViewById(R.id.ratio9);
		ratio10 = (TextView) findViewById(R.id.ratio10);
		ratio11 = (TextView) findViewById(R.id.ratio11);
		ratio12 = (TextView) findViewById(R.id.ratio12);
		ratio13 = (TextView) findViewById(R.id.ratio13);
		ratio14 = (TextView) findViewById(R.id.ratio14);
		ratio15 = (TextView) findViewById(R.id.ratio15);
		btnRotateLeft = (ImageButton) findViewById(R.id.btnredo);
		btnRotateRight = (ImageButton) findViewById(R.id.btnundo);

		// The footer is hidden a few lines earlier and shown here, so it ends up visible once
		// onCreate returns.
		footer.setVisibility(View.VISIBLE);
		// The previous screen must have stored a bitmap here before starting this activity. If it
		// is null, resizeBitmap throws a NullPointerException on getWidth.
		bitmap = Will_Soft_Util.bmp;
		// The caller can pass "forcal" to reserve that many pixels of screen height. Without the
		// extra, 102 is used. resizeBitmap subtracts it from the display height before fitting the
		// image.
		bitmap = resizeBitmap(bitmap, getIntent().getIntExtra("forcal", 102));
		// The crop view starts with the resized, unrotated image and no label selected. Until a
		// label is tapped, the frame behaves however the crop view defaults.
		cropimage.setImageBitmap(bitmap);

		// Back closes the screen without touching Will_Soft_Util.bmp, so the previous screen still
		// sees the uncropped image.
		findViewById(R.id.btn_bck).setOnClickListener(new Back());
		done.setOnClickListener(new Done());
		custom.setOnClickListener(new Custom());
		square.setOnClickListener(new Square());
		ratio1.setOnClickListener(new Ratio1());
		ratio2.setOnClickListener(new Ratio2());
		ratio3.setOnClickListener(new Ratio3());
		ratio4.setOnClickListener(new Ratio4());
		ratio5.setOnClickListener(new Ratio5());
		// Labels 6 to 15 follow the same pattern as the Ratio classes below. Tapping a label once
		// selects it and clears the others; tapping it again only clears its highlight and flag.
		ratio6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reading the label's own flag makes a second tap act as a deselect. Every other
				// label's flag is ignored here, because the select branch resets them all anyway.
				if (t6 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#f5e93e"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 1;
					t7 = 0;
					t8 = 0;
					t9 = 0;
					t10 = 0;
					t11 = 0;
					t12 = 0;
					t13 = 0;
					t14 = 0;
					t15 = 0;
				} else {
					// Only this label's colour and flag are reset. The frame lock below still
					// runs, so the crop view keeps the 3:5 ratio after deselecting.
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					t6 = 0;
				}
				// These two calls sit outside the if, so both the select tap and the deselect tap
				// lock the frame to this ratio.
				cropimage.setFixedAspectRatio(true);
				cropimage.setAspectRatio(3, 5);
			}
		});
		ratio7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t7 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#f5e93e"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 1;
					t8 = 0;
					t9 = 0;
					t10 = 0;
					t11 = 0;
					t12 = 0;
					t13 = 0;
					t14 = 0;
					t15 = 0;
				} else {
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					t7 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 4:3.
				cropimage.setAspectRatio(4, 3);
			}
		});
		ratio8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t8 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#f5e93e"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 1;
					t9 = 0;
					t10 = 0;
					t11 = 0;
					t12 = 0;
					t13 = 0;
					t14 = 0;
					t15 = 0;
				} else {
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					t8 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 4:5.
				cropimage.setAspectRatio(4, 5);
			}
		});
		ratio9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t9 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#f5e93e"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 0;
					t9 = 1;
					t10 = 0;
					t11 = 0;
					t12 = 0;
					t13 = 0;
					t14 = 0;
					t15 = 0;
				} else {
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					t9 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 4:7.
				cropimage.setAspectRatio(4, 7);
			}
		});
		ratio10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t10 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#f5e93e"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 0;
					t9 = 0;
					t10 = 1;
					t11 = 0;
					t12 = 0;
					t13 = 0;
					t14 = 0;
					t15 = 0;
				} else {
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					t10 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 5:3.
				cropimage.setAspectRatio(5, 3);
			}
		});
		ratio11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t11 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#f5e93e"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 0;
					t9 = 0;
					t10 = 0;
					t11 = 1;
					t12 = 0;
					t13 = 0;
					t14 = 0;
					t15 = 0;
				} else {
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					t11 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 5:4.
				cropimage.setAspectRatio(5, 4);
			}
		});
		ratio12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t12 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#f5e93e"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 0;
					t9 = 0;
					t10 = 0;
					t11 = 0;
					t12 = 1;
					t13 = 0;
					t14 = 0;
					t15 = 0;
				} else {
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					t12 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 5:6.
				cropimage.setAspectRatio(5, 6);
			}
		});
		ratio13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t13 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#f5e93e"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 0;
					t9 = 0;
					t10 = 0;
					t11 = 0;
					t12 = 0;
					t13 = 1;
					t14 = 0;
					t15 = 0;
				} else {
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					t13 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 5:7.
				cropimage.setAspectRatio(5, 7);
			}
		});
		ratio14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t14 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#f5e93e"));
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 0;
					t9 = 0;
					t10 = 0;
					t11 = 0;
					t12 = 0;
					t13 = 0;
					t14 = 1;
					t15 = 0;
				} else {
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					t14 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 9:16.
				cropimage.setAspectRatio(9, 16);
			}
		});
		ratio15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t15 == 0) {
					custom.setTextColor(Color.parseColor("#ffffff"));
					square.setTextColor(Color.parseColor("#ffffff"));
					ratio1.setTextColor(Color.parseColor("#ffffff"));
					ratio2.setTextColor(Color.parseColor("#ffffff"));
					ratio3.setTextColor(Color.parseColor("#ffffff"));
					ratio4.setTextColor(Color.parseColor("#ffffff"));
					ratio5.setTextColor(Color.parseColor("#ffffff"));
					ratio6.setTextColor(Color.parseColor("#ffffff"));
					ratio7.setTextColor(Color.parseColor("#ffffff"));
					ratio8.setTextColor(Color.parseColor("#ffffff"));
					ratio9.setTextColor(Color.parseColor("#ffffff"));
					ratio10.setTextColor(Color.parseColor("#ffffff"));
					ratio11.setTextColor(Color.parseColor("#ffffff"));
					ratio12.setTextColor(Color.parseColor("#ffffff"));
					ratio13.setTextColor(Color.parseColor("#ffffff"));
					ratio14.setTextColor(Color.parseColor("#ffffff"));
					ratio15.setTextColor(Color.parseColor("#f5e93e"));
					tcustom = 0;
					tsquare = 0;
					t1 = 0;
					t2 = 0;
					t3 = 0;
					t4 = 0;
					t5 = 0;
					t6 = 0;
					t7 = 0;
					t8 = 0;
					t9 = 0;
					t10 = 0;
					t11 = 0;
					t12 = 0;
					t13 = 0;
					t14 = 0;
					t15 = 1;
				} else {
					ratio15.setTextColor(Color.parseColor("#ffffff"));
					t15 = 0;
				}
				cropimage.setFixedAspectRatio(true);
				// Same selection logic as label 6. The ratio passed here is 16:9.
				cropimage.setAspectRatio(16, 9);
			}
		});
		btnRotateLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The angle is updated first and the full total is applied to the original bitmap.
				// Turns therefore never stack on an already rotated copy, which would compound
				// resampling.
				angle = angle-90;
				// For a quarter turn, width and height swap. A 1080x810 source becomes an 810x1080
				// bitmap.
				Bitmap rotatedBitmap = rotate(bitmap, angle);
                // Only the view gets the rotated bitmap, and the bitmap field stays unrotated. The
                // rotation reaches the output only through the crop that Done reads from the view.
                cropimage.setImageBitmap(rotatedBitmap);
			}
		});
		// The opposite turn to btnRotateLeft. One tap on each returns angle to where it was.
		btnRotateRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				angle = angle+90;
				Bitmap rotatedBitmap = rotate(bitmap, angle);
                cropimage.setImageBitmap(rotatedBitmap);
			}
		});
	}

	class Back implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Ends this activity without starting another and without writing Will_Soft_Util.bmp.
			finish();
		}
	}

	class Done implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The crop is taken from whatever the view currently shows, so any rotation applied
			// through the view is included.
			bitmap = cropimage.getCroppedImage();
			// The result replaces the shared static bitmap. The next screen reads its input from
			// there, not from the intent, which carries no extras.
			Will_Soft_Util.bmp = bitmap;
			Intent intent = new Intent(Will_Soft_CropActivity.this,
					Will_Soft_Erase.class);
			startActivity(intent);
			// Finishing after startActivity removes this screen from the back stack, so pressing
			// back on the erase screen skips the crop step.
			finish();
		}
	}

	/**
	 * Builds a new bitmap from the whole source drawn through a rotation matrix. With the filter
	 * flag set to true, the pixels are smoothed when the angle is not a multiple of 90. Non-right
	 * angles enlarge the output to the rotated bounds. The source bitmap is passed in and is not
	 * altered by this call.
	 */
	public static Bitmap rotate(Bitmap src, float degree) {
		// create new matrix object
		Matrix matrix = new Matrix();
		// setup rotation degree
		matrix.postRotate(degree);
		// return new bitmap rotated using matrix
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * The only selection that unlocks the frame. Both of its branches call
	 * setFixedAspectRatio(false), so tapping it again while highlighted leaves the frame free and
	 * only clears the highlight.
	 */
	class Custom implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// The select branch highlights this label and zeroes every other flag. This keeps the
			// at-most-one-selected rule that the other listeners also follow.
			if (tcustom == 0) {
				custom.setTextColor(Color.parseColor("#f5e93e"));
				square.setTextColor(Color.parseColor("#ffffff"));
				ratio1.setTextColor(Color.parseColor("#ffffff"));
				ratio2.setTextColor(Color.parseColor("#ffffff"));
				ratio3.setTextColor(Color.parseColor("#ffffff"));
				ratio4.setTextColor(Color.parseColor("#ffffff"));
				ratio5.setTextColor(Color.parseColor("#ffffff"));
				ratio6.setTextColor(Color.parseColor("#ffffff"));
				ratio7.setTextColor(Color.parseColor("#ffffff"));
				ratio8.setTextColor(Color.parseColor("#ffffff"));
				ratio9.setTextColor(Color.parseColor("#ffffff"));
				ratio10.setTextColor(Color.parseColor("#ffffff"));
				ratio11.setTextColor(Color.parseColor("#ffffff"));
				ratio12.setTextColor(Color.parseColor("#ffffff"));
				ratio13.setTextColor(Color.parseColor("#ffffff"));
				ratio14.setTextColor(Color.parseColor("#ffffff"));
				ratio15.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 1;
				tsquare = 0;
				t1 = 0;
				t2 = 0;
				t3 = 0;
				t4 = 0;
				t5 = 0;
				t6 = 0;
				t7 = 0;
				t8 = 0;
				t9 = 0;
				t10 = 0;
				t11 = 0;
				t12 = 0;
				t13 = 0;
				t14 = 0;
				t15 = 0;
			} else {
				custom.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 0;
			}
			// Only the lock is turned off. The last ratio passed to setAspectRatio is not reset
			// here.
			cropimage.setFixedAspectRatio(false);
		}

	}

	/**
	 * Locks the frame to 1:1. As with the ratio labels, the lock is applied on both the select and
	 * the deselect tap.
	 */
	class Square implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (tsquare == 0) {
				custom.setTextColor(Color.parseColor("#ffffff"));
				square.setTextColor(Color.parseColor("#f5e93e"));
				ratio1.setTextColor(Color.parseColor("#ffffff"));
				ratio2.setTextColor(Color.parseColor("#ffffff"));
				ratio3.setTextColor(Color.parseColor("#ffffff"));
				ratio4.setTextColor(Color.parseColor("#ffffff"));
				ratio5.setTextColor(Color.parseColor("#ffffff"));
				ratio6.setTextColor(Color.parseColor("#ffffff"));
				ratio7.setTextColor(Color.parseColor("#ffffff"));
				ratio8.setTextColor(Color.parseColor("#ffffff"));
				ratio9.setTextColor(Color.parseColor("#ffffff"));
				ratio10.setTextColor(Color.parseColor("#ffffff"));
				ratio11.setTextColor(Color.parseColor("#ffffff"));
				ratio12.setTextColor(Color.parseColor("#ffffff"));
				ratio13.setTextColor(Color.parseColor("#ffffff"));
				ratio14.setTextColor(Color.parseColor("#ffffff"));
				ratio15.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 0;
				tsquare = 1;
				t1 = 0;
				t2 = 0;
				t3 = 0;
				t4 = 0;
				t5 = 0;
				t6 = 0;
				t7 = 0;
				t8 = 0;
				t9 = 0;
				t10 = 0;
				t11 = 0;
				t12 = 0;
				t13 = 0;
				t14 = 0;
				t15 = 0;
			} else {
				square.setTextColor(Color.parseColor("#ffffff"));
				tsquare = 0;
			}
			cropimage.setFixedAspectRatio(true);
			// Equal arguments give a square frame, whatever the image size.
			cropimage.setAspectRatio(1, 1);
		}

	}

	/**
	 * Ratio1 to Ratio5 lock the frame to 1:2, 2:1, 2:3, 3:2 and 3:4 in that order. The anonymous
	 * listeners for labels 6 to 15 cover the remaining ratios.
	 */
	class Ratio1 implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// A flag of 0 means this label is not the current selection, so the tap selects it. A
			// flag of 1 means the same label was tapped twice in a row.
			if (t1 == 0) {
				custom.setTextColor(Color.parseColor("#ffffff"));
				square.setTextColor(Color.parseColor("#ffffff"));
				ratio1.setTextColor(Color.parseColor("#f5e93e"));
				ratio2.setTextColor(Color.parseColor("#ffffff"));
				ratio3.setTextColor(Color.parseColor("#ffffff"));
				ratio4.setTextColor(Color.parseColor("#ffffff"));
				ratio5.setTextColor(Color.parseColor("#ffffff"));
				ratio6.setTextColor(Color.parseColor("#ffffff"));
				ratio7.setTextColor(Color.parseColor("#ffffff"));
				ratio8.setTextColor(Color.parseColor("#ffffff"));
				ratio9.setTextColor(Color.parseColor("#ffffff"));
				ratio10.setTextColor(Color.parseColor("#ffffff"));
				ratio11.setTextColor(Color.parseColor("#ffffff"));
				ratio12.setTextColor(Color.parseColor("#ffffff"));
				ratio13.setTextColor(Color.parseColor("#ffffff"));
				ratio14.setTextColor(Color.parseColor("#ffffff"));
				ratio15.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 0;
				tsquare = 0;
				t1 = 1;
				t2 = 0;
				t3 = 0;
				t4 = 0;
				t5 = 0;
				t6 = 0;
				t7 = 0;
				t8 = 0;
				t9 = 0;
				t10 = 0;
				t11 = 0;
				t12 = 0;
				t13 = 0;
				t14 = 0;
				t15 = 0;
			} else {
				ratio1.setTextColor(Color.parseColor("#ffffff"));
				t1 = 0;
			}
			// Runs after either branch, so the 1:2 lock stays in effect even when the label has
			// just been deselected.
			cropimage.setFixedAspectRatio(true);
			cropimage.setAspectRatio(1, 2);
		}

	}

	class Ratio2 implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (t2 == 0) {
				custom.setTextColor(Color.parseColor("#ffffff"));
				square.setTextColor(Color.parseColor("#ffffff"));
				ratio1.setTextColor(Color.parseColor("#ffffff"));
				ratio2.setTextColor(Color.parseColor("#f5e93e"));
				ratio3.setTextColor(Color.parseColor("#ffffff"));
				ratio4.setTextColor(Color.parseColor("#ffffff"));
				ratio5.setTextColor(Color.parseColor("#ffffff"));
				ratio6.setTextColor(Color.parseColor("#ffffff"));
				ratio7.setTextColor(Color.parseColor("#ffffff"));
				ratio8.setTextColor(Color.parseColor("#ffffff"));
				ratio9.setTextColor(Color.parseColor("#ffffff"));
				ratio10.setTextColor(Color.parseColor("#ffffff"));
				ratio11.setTextColor(Color.parseColor("#ffffff"));
				ratio12.setTextColor(Color.parseColor("#ffffff"));
				ratio13.setTextColor(Color.parseColor("#ffffff"));
				ratio14.setTextColor(Color.parseColor("#ffffff"));
				ratio15.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 0;
				tsquare = 0;
				t1 = 0;
				t2 = 1;
				t3 = 0;
				t4 = 0;
				t5 = 0;
				t6 = 0;
				t7 = 0;
				t8 = 0;
				t9 = 0;
				t10 = 0;
				t11 = 0;
				t12 = 0;
				t13 = 0;
				t14 = 0;
				t15 = 0;
			} else {
				ratio2.setTextColor(Color.parseColor("#ffffff"));
				t2 = 0;
			}
			cropimage.setFixedAspectRatio(true);
			// Ratio2 reverses Ratio1's arguments, so these two give the same shape turned a
			// quarter.
			cropimage.setAspectRatio(2, 1);
		}

	}

	class Ratio3 implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (t3 == 0) {
				custom.setTextColor(Color.parseColor("#ffffff"));
				square.setTextColor(Color.parseColor("#ffffff"));
				ratio1.setTextColor(Color.parseColor("#ffffff"));
				ratio2.setTextColor(Color.parseColor("#ffffff"));
				ratio3.setTextColor(Color.parseColor("#f5e93e"));
				ratio4.setTextColor(Color.parseColor("#ffffff"));
				ratio5.setTextColor(Color.parseColor("#ffffff"));
				ratio6.setTextColor(Color.parseColor("#ffffff"));
				ratio7.setTextColor(Color.parseColor("#ffffff"));
				ratio8.setTextColor(Color.parseColor("#ffffff"));
				ratio9.setTextColor(Color.parseColor("#ffffff"));
				ratio10.setTextColor(Color.parseColor("#ffffff"));
				ratio11.setTextColor(Color.parseColor("#ffffff"));
				ratio12.setTextColor(Color.parseColor("#ffffff"));
				ratio13.setTextColor(Color.parseColor("#ffffff"));
				ratio14.setTextColor(Color.parseColor("#ffffff"));
				ratio15.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 0;
				tsquare = 0;
				t1 = 0;
				t2 = 0;
				t3 = 1;
				t4 = 0;
				t5 = 0;
				t6 = 0;
				t7 = 0;
				t8 = 0;
				t9 = 0;
				t10 = 0;
				t11 = 0;
				t12 = 0;
				t13 = 0;
				t14 = 0;
				t15 = 0;
			} else {
				ratio3.setTextColor(Color.parseColor("#ffffff"));
				t3 = 0;
			}
			cropimage.setFixedAspectRatio(true);
			// Same toggle as Ratio1, locking the frame to 2:3.
			cropimage.setAspectRatio(2, 3);
		}

	}

	class Ratio4 implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (t4 == 0) {
				custom.setTextColor(Color.parseColor("#ffffff"));
				square.setTextColor(Color.parseColor("#ffffff"));
				ratio1.setTextColor(Color.parseColor("#ffffff"));
				ratio2.setTextColor(Color.parseColor("#ffffff"));
				ratio3.setTextColor(Color.parseColor("#ffffff"));
				ratio4.setTextColor(Color.parseColor("#f5e93e"));
				ratio5.setTextColor(Color.parseColor("#ffffff"));
				ratio6.setTextColor(Color.parseColor("#ffffff"));
				ratio7.setTextColor(Color.parseColor("#ffffff"));
				ratio8.setTextColor(Color.parseColor("#ffffff"));
				ratio9.setTextColor(Color.parseColor("#ffffff"));
				ratio10.setTextColor(Color.parseColor("#ffffff"));
				ratio11.setTextColor(Color.parseColor("#ffffff"));
				ratio12.setTextColor(Color.parseColor("#ffffff"));
				ratio13.setTextColor(Color.parseColor("#ffffff"));
				ratio14.setTextColor(Color.parseColor("#ffffff"));
				ratio15.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 0;
				tsquare = 0;
				t1 = 0;
				t2 = 0;
				t3 = 0;
				t4 = 1;
				t5 = 0;
				t6 = 0;
				t7 = 0;
				t8 = 0;
				t9 = 0;
				t10 = 0;
				t11 = 0;
				t12 = 0;
				t13 = 0;
				t14 = 0;
				t15 = 0;
			} else {
				ratio4.setTextColor(Color.parseColor("#ffffff"));
				t4 = 0;
			}
			cropimage.setFixedAspectRatio(true);
			// Same toggle as Ratio1, locking the frame to 3:2, the reverse of Ratio3.
			cropimage.setAspectRatio(3, 2);
		}

	}

	class Ratio5 implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (t5 == 0) {
				custom.setTextColor(Color.parseColor("#ffffff"));
				square.setTextColor(Color.parseColor("#ffffff"));
				ratio1.setTextColor(Color.parseColor("#ffffff"));
				ratio2.setTextColor(Color.parseColor("#ffffff"));
				ratio3.setTextColor(Color.parseColor("#ffffff"));
				ratio4.setTextColor(Color.parseColor("#ffffff"));
				ratio5.setTextColor(Color.parseColor("#f5e93e"));
				ratio6.setTextColor(Color.parseColor("#ffffff"));
				ratio7.setTextColor(Color.parseColor("#ffffff"));
				ratio8.setTextColor(Color.parseColor("#ffffff"));
				ratio9.setTextColor(Color.parseColor("#ffffff"));
				ratio10.setTextColor(Color.parseColor("#ffffff"));
				ratio11.setTextColor(Color.parseColor("#ffffff"));
				ratio12.setTextColor(Color.parseColor("#ffffff"));
				ratio13.setTextColor(Color.parseColor("#ffffff"));
				ratio14.setTextColor(Color.parseColor("#ffffff"));
				ratio15.setTextColor(Color.parseColor("#ffffff"));
				tcustom = 0;
				tsquare = 0;
				t1 = 0;
				t2 = 0;
				t3 = 0;
				t4 = 0;
				t5 = 1;
				t6 = 0;
				t7 = 0;
				t8 = 0;
				t9 = 0;
				t10 = 0;
				t11 = 0;
				t12 = 0;
				t13 = 0;
				t14 = 0;
				t15 = 0;
			} else {
				ratio5.setTextColor(Color.parseColor("#ffffff"));
				t5 = 0;
			}
			cropimage.setFixedAspectRatio(true);
			// Same toggle as Ratio1, locking the frame to 3:4.
			cropimage.setAspectRatio(3, 4);
		}

	}

	/**
	 * Scales the bitmap so its width is the screen width or its height is the screen height minus
	 * forcal, keeping the aspect ratio. The examples below assume a 1080x1920 display and forcal
	 * 102, which gives a height limit of 1818.
	 */
	Bitmap resizeBitmap(Bitmap bit, int forcal) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float wr = dm.widthPixels;
		// The height limit is the display height minus the reserved forcal pixels. A large forcal
		// shrinks the limit, and a negative one raises it.
		float hr = dm.heightPixels - forcal;
		float wd = bit.getWidth();
		float he = bit.getHeight();
		// rat1 is width over height and rat2 is its reciprocal. Multiplying a new width by rat2,
		// or a new height by rat1, keeps the shape unchanged.
		float rat1 = wd / he;
		float rat2 = he / wd;
		// The width check is tried first, so a 2000x1500 image is scaled to width 1080 and height
		// 1080*0.75 = 810. The height is not checked again after this.
		if (wd > wr) {
			wd = wr;
			he = wd * rat2;
		} else if (he > hr) {
			he = hr;
			wd = he * rat1;
		} else if (rat1 > 0.75F) {
			wd = wr;
			he = wd * rat2;
		} else if (rat2 > 1.5F) {
			he = hr;
			wd = he * rat1;
		} else {
			// Left for shapes with rat1 at most 0.75 and rat2 at most 1.5, so rat2 lies between
			// about 1.33 and 1.5. A 700x1000 image becomes 1080 by about 1604.
			wd = wr;
			he = wd * rat2;
		}

		// The float sizes are truncated by the int casts, so 363.6 becomes 363. The last argument
		// turns bilinear filtering off, so scaling uses nearest-neighbour sampling.
		return Bitmap.createScaledBitmap(bit, (int) wd, (int) he, false);
	}
}
