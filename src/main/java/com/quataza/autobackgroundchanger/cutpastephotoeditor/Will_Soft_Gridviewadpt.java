/*
 * Feeds a grid of saved images, one per file path, with buttons on each to open, share, set as
 * wallpaper or delete it. Opening and wallpaper are passed to the hosting activity, which must be
 * a Will_Soft_Mywork because it is cast to that type. Sharing and deletion are handled here.
 * Deletion removes the file, its MediaStore row and the list entry, then restarts
 * Will_Soft_Mywork.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Will_Soft_Gridviewadpt extends BaseAdapter{

	/**
	 * Stored by reference, so remove also changes the list the caller passed in.
	 */
	private ArrayList<String> filepath;
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater=null;
	private Activity activity;
	private String[] filename;

	public Will_Soft_Gridviewadpt(Activity activity, ArrayList<String> filepath) {
		this.activity = activity;
		this.filepath = filepath;
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return filepath.size();
	}

	/**
	 * Returns the position, not the path.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	void remove(int pos){
		filepath.remove(pos);
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.will_soft_list_gallery, null);
		final ImageView shr  =(ImageView)vi.findViewById(R.id.imgShare);
		final ImageView del  =(ImageView)vi.findViewById(R.id.imgDelete);
		final ImageView setAs=(ImageView)vi.findViewById(R.id.imgSetAs);

		ImageView img=(ImageView)vi.findViewById(R.id.imgIcon);

		// Each call decodes the full file again, recycled rows included; a file that cannot be
		// decoded gives a null bitmap and so an empty image.
		img.setImageBitmap(BitmapFactory.decodeFile(filepath.get(position)));

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Will_Soft_Mywork)activity).setImg(position);
			}
		});
		shr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message joins the app name, fixed text, the my_url string and the package
				// name with no separators.
				String msg = "Download:-"  + activity.getResources().getString(R.string.app_name)
						+ "From This Link:-"
						+ activity.getResources().getString(R.string.my_url)
						+ activity.getPackageName();
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				Uri screenshotUri = Uri.fromFile(new File(filepath.get(position)));

				sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
				sharingIntent.setType("text/plain");
				// This second setType replaces the first, so the intent goes out as image/jpeg and
				// the message travels as an extra.
				sharingIntent.setType("image/jpeg");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				activity.startActivity(Intent.createChooser(sharingIntent, "Share image using"));
			}
		});
		setAs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Will_Soft_Mywork)activity).setImgWall(position);
			}
		});
		del.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.will_soft_deletedialog);
				dialog.getWindow().setBackgroundDrawable(
	    				new ColorDrawable(android.graphics.Color.TRANSPARENT));
				ImageButton no = (ImageButton) dialog.findViewById(R.id.btnno);
	    		final ImageButton ok = (ImageButton) dialog.findViewById(R.id.btnyes);
	    		ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {							
					// After the delete, the activity is finished and a new Will_Soft_Mywork is
					// started, so the grid is rebuilt in a fresh activity.
					deleteTmpFile(position);
					activity.finish();
					activity.startActivity(new Intent(activity, Will_Soft_Mywork.class));
				}
			});

			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.show();
			}
		});



		return vi;
	}


	

	// delete item from Storage
	public void deleteTmpFile(final int pos) {
		File f = new File(filepath.get(pos));
	 		// Every later step runs only if the file existed and was removed; otherwise the list,
	 		// MediaStore and the screen stay as they were and no message is shown.
	 		if (f.exists() && f.delete()) {
	 			deleteFileFromMediaStore(activity.getContentResolver(), f);
				remove(pos);
				notifyDataSetChanged();
				Toast.makeText(activity, "Delete Successfully..", Toast.LENGTH_SHORT).show();
			}
	}


	/**
	 * Removes the MediaStore entry whose DATA column equals the file's path. It tries the
	 * canonical path first, since that resolves symbolic links and relative parts, and tries the
	 * absolute path only if no row matched and the two paths differ.
	 */
	public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
	    String canonicalPath;
	    try {
	        canonicalPath = file.getCanonicalPath();
	    } catch (IOException e) {
	        canonicalPath = file.getAbsolutePath();
	    }
	    final Uri uri = MediaStore.Files.getContentUri("external");
	    final int result = contentResolver.delete(uri,
	            MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});
	    if (result == 0) {
	        final String absolutePath = file.getAbsolutePath();
	        if (!absolutePath.equals(canonicalPath)) {
	            contentResolver.delete(uri,
	                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
	        }
	    }
	}

}
