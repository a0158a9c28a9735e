package product.clicklabs.mivevex.rentals.qrscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.CameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import production.tryprides.customer.R;

import static org.junit.Assert.assertEquals;

/**
 * The rental scanner's viewfinder drawn over a camera preview whose framing rect is known: the
 * mask darkens all but the frame, corner arms a quarter of the frame long sit just outside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomBorderViewFinderTest {

	@Test
	public void drawsTheMaskAndCornersAroundThePreviewsFramingRect() {
		Context context = RuntimeEnvironment.getApplication();
		// The camera preview after sizing: a 200 px frame in a 400 px preview (no camera here).
		CameraPreview preview = new CameraPreview(context) {
			@Override
			public Rect getFramingRect() {
				// The frame spans 100 to 300, so it is 200 px wide. A quarter of that gives 50 px
				// corner arms, running from 100 to 150 at the top-left.
				return new Rect(100, 100, 300, 300);
			}

			@Override
			public Rect getPreviewFramingRect() {
				return new Rect(0, 0, 400, 400);
			}
		};
		CustomBorderViewFinder finder = new CustomBorderViewFinder(context, null);
		finder.setCameraPreview(preview);
		// Measure and layout must come before draw, or the view is drawn at zero size and every
		// pixel stays 0.
		finder.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		finder.layout(0, 0, 400, 400);
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);

		finder.draw(new Canvas(bitmap));

		int mask = ContextCompat.getColor(context, R.color.zxing_viewfinder_mask);
		int border = ContextCompat.getColor(context, R.color.colorPrimary);
		// (50,50) and (350,200) both lie outside the 100–300 frame, so the mask covers them.
		assertEquals(mask, bitmap.getPixel(50, 50));
		assertEquals(mask, bitmap.getPixel(350, 200));
		// Inside the frame nothing is painted, so the pixel stays fully transparent.
		assertEquals(0, bitmap.getPixel(150, 150));
		// Top-left corner: the square outside the frame and its two arms, 50 px each.
		assertEquals(border, bitmap.getPixel(95, 95));
		// At x = 145 the pixel is still within the 50 px arm that starts at 100.
		assertEquals(border, bitmap.getPixel(145, 95));
		assertEquals(border, bitmap.getPixel(95, 145));
		// At x = 155 the pixel is past the arm's end at 150, so the mask shows again.
		assertEquals(mask, bitmap.getPixel(155, 95));
		// Bottom-right corner.
		assertEquals(border, bitmap.getPixel(305, 305));
		// The bottom-right arms run back from 300 to 250.
		assertEquals(border, bitmap.getPixel(255, 305));
		assertEquals(border, bitmap.getPixel(305, 255));
	}
}
