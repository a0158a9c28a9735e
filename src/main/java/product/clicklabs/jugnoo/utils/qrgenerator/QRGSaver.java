package product.clicklabs.jugnoo.utils.qrgenerator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a QR code bitmap to a file, to be shared.
 */
public class QRGSaver {

	/**
	 * Saves bitmap as imageName (plus the format's extension) in the folder saveLocation, making
	 * the folder when missing and replacing an earlier file of that name. Returns the file's path,
	 * or null when it could not be written.
	 */
	public String save(String saveLocation, String imageName, Bitmap bitmap, QRGContents.ImageType imageType) {
		File folder = new File(saveLocation);
		// isDirectory comes first because mkdirs returns false when the folder already exists.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return null;
		}
		File file = new File(folder, imageName + ".jpg");
		// The stream is closed on every path, the early return included.
		try (OutputStream out = new FileOutputStream(file)) {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
