package com.elbelix.voice.music.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {

	/**
	 * Scales the bitmap so its longer side is sizeDp density-independent pixels.
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int sizeDp) {
		float size = sizeDp * context.getResources().getDisplayMetrics().density;
		float scale = size / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return resize(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)));
	}

	/**
	 * The bitmap's size in bytes.
	 */
	public static long sizeOf(Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	/**
	 * Returns the same bitmap when it already has the given size.
	 */
	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Draws the drawable at width x height; null stays null.
	 */
	public static Drawable resizeDrawable(Drawable drawable, Resources resources, int width, int height) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return new BitmapDrawable(resources, bitmap);
	}
}
