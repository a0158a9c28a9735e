package product.clicklabs.jugnoo.newui.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * Returns the share of pixel bytes that are zero, from 0 to 1. A null bitmap gives 0, and a
     * fully transparent ARGB_8888 bitmap gives 1.
     */
    public static float zeroByteFraction(Bitmap bitmap) {

        if (bitmap == null) {
            return 0;
        }

        // height × rowBytes covers every row, including row padding.
        final ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(byteBuffer);
        final byte[] byteArray = byteBuffer.array();

        int counter = 0;
        for (byte b : byteArray) {
            if (b == 0) {
                counter++;
            }
        }

        return (float) counter / (float) byteArray.length;
    }

    /**
     * A copy of bitmap scaled to newHeight pixels high, its width scaled by the same factor so the
     * aspect ratio is kept; filter smooths the scaled pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, boolean filter) {
        int newWidth = Math.max(1, Math.round((float) bitmap.getWidth() * newHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
    }
}
