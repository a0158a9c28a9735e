package product.clicklabs.mivevex.rentals.qrscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

import production.tryprides.customer.R;

/**
 * Viewfinder that draws colored corner borders around the framing rectangle.
 */
public class CustomBorderViewFinder extends ViewfinderView {
    private Paint maskPaint;
    private Paint borderPaint;

    public CustomBorderViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Paint the view appropriately according to the current scanning state.
     */
    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        Rect framingRect = this.framingRect;
        Rect previewFrame = previewFramingRect;
        // Nothing is drawn until both rectangles are available.
        if (framingRect == null || previewFrame == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

//        draw mask color
        maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The mask colour depends on whether resultBitmap is set. The four bands cover everything
        // except the framing rect. The +1 keeps the frame's right and bottom edges uncovered.
        canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, maskPaint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, maskPaint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);

//        draw borders
        int borderLengthVertical = (framingRect.bottom - framingRect.top) / 4;
        // The corner arms are a quarter of the frame height on both axes and 10 px thick, drawn
        // just outside the frame. For example, a 400 px tall frame gets 100 px arms. Each corner
        // is one horizontal bar that includes the 10x10 corner square, plus one vertical bar
        // beside the frame.
        canvas.drawRect(framingRect.left - 10, framingRect.top - 10, framingRect.left + borderLengthVertical, framingRect.top, borderPaint);
        canvas.drawRect(framingRect.left - 10, framingRect.top, framingRect.left, framingRect.top + borderLengthVertical, borderPaint);

        canvas.drawRect(framingRect.right - borderLengthVertical, framingRect.top - 10, framingRect.right + 10, framingRect.top, borderPaint);
        canvas.drawRect(framingRect.right, framingRect.top, framingRect.right + 10, framingRect.top + borderLengthVertical, borderPaint);

        canvas.drawRect(framingRect.left - 10, framingRect.bottom, framingRect.left + borderLengthVertical, framingRect.bottom + 10, borderPaint);
        canvas.drawRect(framingRect.left - 10, framingRect.bottom - borderLengthVertical, framingRect.left, framingRect.bottom, borderPaint);

        canvas.drawRect(framingRect.right - borderLengthVertical, framingRect.bottom, framingRect.right + 10, framingRect.bottom + 10, borderPaint);
        canvas.drawRect(framingRect.right, framingRect.bottom - borderLengthVertical, framingRect.right + 10, framingRect.bottom, borderPaint);

        // When resultBitmap is set, it is drawn into the frame at alpha 160, with no line, no
        // points and no further redraw posted.
        if (resultBitmap != null) {
            maskPaint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, framingRect, maskPaint);
        } else {
            maskPaint.setColor(laserColor);
            // Each frame takes the next alpha from SCANNER_ALPHA, and the modulo wraps the index back to 0.
            maskPaint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            int middle = framingRect.height() / 2 + framingRect.top;
            // This draws a 3 px band centred on the frame's vertical middle.
            canvas.drawRect(framingRect.left + 2, middle - 1, framingRect.right - 1, middle + 2, maskPaint);

            // These factors scale point coordinates from the preview rect into the framing rect.
            float scaleX = framingRect.width() / (float) previewFrame.width();
            float scaleY = framingRect.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = framingRect.left;
            int frameTop = framingRect.top;
            // This frame's points become next frame's older set. possibleResultPoints gets a fresh
            // list so new points collect separately. Current points draw at radius 6 and alpha 160,
            // older ones at radius 3 and alpha 80.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                maskPaint.setAlpha(160);
                maskPaint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop
                            + (int) (point.getY() * scaleY), 6.0f, maskPaint);
                }
            }
            if (currentLast != null) {
                maskPaint.setAlpha(80);
                maskPaint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop
                            + (int) (point.getY() * scaleY), 3.0f, maskPaint);
                }
            }

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(80L, framingRect.left - 6, framingRect.top - 6,
                    framingRect.right + 6, framingRect.bottom + 6);
        }
    }
}
