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
}
