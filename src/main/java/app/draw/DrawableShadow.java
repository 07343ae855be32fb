package app.draw;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The shadow of whatever is drawn into its w by h canvas: render blurs the drawing's shape into
 * black at alpha (0..1) of full opacity and places it in an area, where draw paints it.
 */
public final class DrawableShadow {
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint;
    private final float blur;
    private final RectF area;
    private Bitmap shadow;

    public DrawableShadow(View view, float alpha, int w, int h) {
        // Each side is at least 1 px, because a bitmap cannot have a zero size.
        bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Five percent of the smaller side, at least 1 px: 200 by 100 blurs by 5.
        blur = Math.max(1f, 0.05f * Math.min(w, h));
        area = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        paint.setAlpha((int) (alpha * 255));
    }

    /**
     * The canvas to draw the shape into, before render.
     */
    public final Canvas getCanvas() {
        return canvas;
    }

    /**
     * Blurs what was drawn so far into the shadow and maps the w by h drawing onto shadowArea; the
     * blur spreads a little beyond it.
     */
    public final void render(RectF shadowArea) {
        Paint blurPaint = new Paint();
        blurPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        // The blurred alpha is larger than the drawing. offset is where its top-left lies relative
        // to the bitmap, usually negative.
        shadow = bitmap.extractAlpha(blurPaint, offset);
        // Converts bitmap pixels to area units: a 100 px wide bitmap on a 50 wide area gives 0.5.
        float sx = shadowArea.width() / bitmap.getWidth();
        float sy = shadowArea.height() / bitmap.getHeight();
        // The offset and the shadow's size are in bitmap pixels, so they are scaled the same way
        // as the drawing.
        area.set(shadowArea.left + offset[0] * sx, shadowArea.top + offset[1] * sy,
                shadowArea.left + (offset[0] + shadow.getWidth()) * sx, shadowArea.top + (offset[1] + shadow.getHeight()) * sy);
    }

    public final void draw(Canvas c) {
        // Before the first render there is nothing to draw.
        if (shadow != null) {
            c.drawBitmap(shadow, null, area, paint);
        }
    }
}
