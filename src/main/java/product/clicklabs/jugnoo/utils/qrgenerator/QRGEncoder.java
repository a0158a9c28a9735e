package product.clicklabs.jugnoo.utils.qrgenerator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code of some data as a square bitmap (zxing's QR writer): dark modules in the
 * foreground colour on the background colour, black on white unless set. The data is encoded as
 * given (type "TEXT_TYPE"); bundle carries extra fields of other types and is not read for text.
 */
public class QRGEncoder {

	private final String data;
	private final int dimension;
	private int foregroundColor = Color.BLACK;
	private int backgroundColor = Color.WHITE;

	/**
	 * bundle and type are not kept; data is always encoded as text.
	 */
	public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
		this.data = data;
		this.dimension = dimension;
	}

	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * The code as a dimension x dimension bitmap; WriterException when the data can't be encoded
	 * (empty or too long for a QR code).
	 */
	public Bitmap encodeAsBitmap() throws WriterException {
		if (data == null || data.isEmpty()) {
			throw new WriterException("Nothing to encode");
		}
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		// UTF-8 lets characters beyond Latin-1 encode; zxing's QR default is ISO-8859-1.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A quiet zone of one module instead of zxing's usual four, so the code fills more of the
		// bitmap.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints);
		} catch (IllegalArgumentException e) {
			// zxing throws this for bad arguments such as a negative dimension; callers only ever
			// see WriterException.
			throw new WriterException(e);
		}
		// Can exceed dimension when the code needs more modules than dimension pixels hold.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major: the pixel at (x, y) sits at index y * width + x.
				pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
