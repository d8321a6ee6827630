/*
 * An ImageView that draws its drawable clipped to a circle. Each onDraw rebuilds an offscreen ARGB
 * bitmap the size of the content area (the view size minus padding). It paints a filled circle
 * whose diameter is the shorter side, then draws the drawable with SRC_IN so only the pixels
 * inside the circle remain. That bitmap is then drawn at the padding offset. The bitmap is kept in
 * a field and reused while the content size is unchanged.
 */
package com.brasavik.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public final class RoundImageView extends ImageView {

    /**
     * The offscreen circle image, or null when the content area has no positive size.
     */
    private Bitmap roundBitmap;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ScaleType.CENTER_CROP);
    }

    private Bitmap toBitmap(Drawable drawable) {

        // Renders at the drawable's intrinsic size, which the caller checks is positive. A
        // non-opaque drawable gets ARGB_8888 to keep its transparency, and an opaque one gets
        // RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private final void buildRoundBitmap() {
        int width = getWidth();
        int height = getHeight();

        int newWidth = width - getPaddingLeft() - getPaddingRight();
        int newHeight = height - getPaddingTop() - getPaddingBottom();

        // Example: a 200x120 view with 10 padding on every side gives a 180x100 content area, so
        // the diameter is 100 and the circle has radius 50 centered at (90,50).
        int diameter = newWidth < newHeight ? newWidth : newHeight;

        int originWidth, originHeight;
        if (roundBitmap == null) {
            originWidth = originHeight = 0;
        } else {
            originWidth = roundBitmap.getWidth();
            originHeight = roundBitmap.getHeight();
        }

        // A zero or negative content area leaves no bitmap, so onDraw draws nothing.
        if (newWidth <= 0 || newHeight <= 0) {
            roundBitmap = null;
            return;
        }

        // create a new bitmap when the size changed, otherwise reuse the old one
        if (newWidth != originWidth || newHeight != originHeight) {

            roundBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        } else {

            if (newWidth == 0 || newHeight == 0) {
                return;
            }

            // Clears the reused bitmap to transparent so the previous frame's pixels don't remain
            // outside the new circle.
            roundBitmap.eraseColor(0);
        }

        Canvas roundCanvas = new Canvas(roundBitmap);

        Paint totalPaint = new Paint();
        totalPaint.setAntiAlias(true);
        totalPaint.setColor(0xFFFF0000);

        totalPaint.setStrokeWidth(3);
        totalPaint.setStyle(Paint.Style.FILL);

        // Shifting right by one halves the value and rounds down.
        int centerX = newWidth >> 1;
        int centerY = newHeight >> 1;

        roundCanvas.drawCircle(centerX, centerY, diameter >> 1, totalPaint);
        totalPaint.setStrokeWidth(0);
        totalPaint.setFilterBitmap(true);
        totalPaint.setDither(true);
        totalPaint.setColor(0xFFFFFFFF);
        roundCanvas.drawCircle(centerX, centerY, diameter >> 1, totalPaint);

        // only keep the image pixels inside the circle
        totalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap drawableBitmap = toBitmap(drawable);
            // The image matrix applies the ImageView's center-crop transform in content
            // coordinates, which is why onDraw offsets the result by the padding.
            roundCanvas.drawBitmap(drawableBitmap, getImageMatrix(), totalPaint);
        }

        totalPaint.setXfermode(null);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the round bitmap replaces normal ImageView drawing
        // completely.
        buildRoundBitmap();

        if (roundBitmap != null) {
            canvas.drawBitmap(roundBitmap, getPaddingLeft(), getPaddingTop(), null);
        }
    }
}
