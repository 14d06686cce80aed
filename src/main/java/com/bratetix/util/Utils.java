package com.bratetix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selnolix.cpm.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	// the longest side that a photo keeps for upload
	private static final int REQUIRED_SIZE = 640;

	public static void showAlertDialog(Context context, String title,
			String message, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(status ? R.drawable.success : R.drawable.fail)
				.setPositiveButton("OK", null).show();
	}

	// the form of the app's version dates
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date());
	}

	// the photo scaled down by a power of two for upload
	public static Bitmap decodeFile(File f) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Only the size is read here; no pixels are decoded.
		BitmapFactory.decodeFile(f.getPath(), bounds);
		int scale = 1;
		// Doubles the sample size while the longer side stays above 640. A 1600x1200 photo gives
		// 800 at scale 2, then 400 at scale 4, so it decodes to 400x300.
		while (Math.max(bounds.outWidth, bounds.outHeight) / scale > REQUIRED_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), options);
	}
}
