package com.mimevo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks picked images before upload, off the main thread: each image file (by path) is decoded
 * at most MAX_SIDE pixels on its longer side and written again as a JPEG into the app's cache.
 * The results come back in the order of the paths; a path that cannot be read gives null there.
 * When no image at all could be compressed the response hears onError instead.
 */
public class ImageCompression extends AsyncTask<String, Void, ImageCompression.CompressedImageModel[]> {

	private static final int MAX_SIDE = 1280;
	private static final int JPEG_QUALITY = 80;

	public interface AsyncResponse {
		void onCompressed(CompressedImageModel[] compressedImageModels);

		void onError();
	}

	/**
	 * One compressed image: its new file.
	 */
	public static class CompressedImageModel {
		private final File file;

		public CompressedImageModel(File file) {
			this.file = file;
		}

		public File getFile() {
			return file;
		}
	}

	private final AsyncResponse asyncResponse;
	private final File outputDir;

	public ImageCompression(AsyncResponse asyncResponse, Activity activity) {
		this.asyncResponse = asyncResponse;
		this.outputDir = new File(activity.getCacheDir(), "compressed_images");
	}

	@Override
	protected CompressedImageModel[] doInBackground(String... paths) {
		// Without the folder no file can be written, so the whole batch fails and the response
		// hears onError.
		if (!outputDir.exists() && !outputDir.mkdirs()) {
			return null;
		}
		CompressedImageModel[] models = new CompressedImageModel[paths.length];
		boolean any = false;
		// After a cancel the remaining slots stay null. AsyncTask then calls onCancelled instead
		// of onPostExecute, so neither response method runs.
		for (int i = 0; i < paths.length && !isCancelled(); i++) {
			File file = compress(paths[i], i);
			if (file != null) {
				models[i] = new CompressedImageModel(file);
				any = true;
			}
		}
		// An empty path list also ends here with any false, so it reports onError, not an empty
		// array.
		return any ? models : null;
	}

	private File compress(String path, int index) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// First pass reads only the size, without allocating pixels. An unreadable file leaves
			// the size at 0 or -1.
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int sampleSize = 1;
			// Picks the largest power of two that still decodes the longer side at MAX_SIDE or
			// more. E.g. 4000 px: 4000/2 = 2000 ≥ 1280 and 4000/4 = 1000 < 1280, so sampleSize is
			// 2. The decode is about 2000 px and is then scaled to 1280.
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
				sampleSize *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return null;
			}
			int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (longer > MAX_SIDE) {
				float scale = (float) MAX_SIDE / longer;
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
						Math.round(bitmap.getHeight() * scale), true);
				// createScaledBitmap may return the same bitmap. Recycling it then would destroy
				// the bitmap about to be written.
				if (scaled != bitmap) {
					bitmap.recycle();
					bitmap = scaled;
				}
			}
			// Time plus index keeps names distinct within one batch.
			File out = new File(outputDir, System.currentTimeMillis() + "_" + index + ".jpg");
			try (FileOutputStream stream = new FileOutputStream(out)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
			} finally {
				// Recycled even when writing fails. Any exception only nulls this path's slot.
				bitmap.recycle();
			}
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(CompressedImageModel[] compressedImageModels) {
		if (compressedImageModels == null) {
			asyncResponse.onError();
		} else {
			asyncResponse.onCompressed(compressedImageModels);
		}
	}
}
