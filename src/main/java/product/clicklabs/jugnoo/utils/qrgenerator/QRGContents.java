package product.clicklabs.jugnoo.utils.qrgenerator;

/**
 * Kinds of things the QR generator works with: the image formats QRGSaver writes a code in.
 */
public final class QRGContents {

	private QRGContents() {
	}

	public enum ImageType {
		/**
		 * The only format; QRGSaver always writes JPEG data under a ".jpg" name.
		 */
		JPEG
	}
}
