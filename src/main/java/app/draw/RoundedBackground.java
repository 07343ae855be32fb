/*
 * Fills a rect with one resource color, square or with rounded corners, and lets the color be
 * swapped later. The rect is kept by reference, so changes to it show on the next draw.
 */
package app.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

public final class RoundedBackground {
    private final Context context;
	private RectF rect;
	private float cornerRadius;
	private final Paint paint;

    public RoundedBackground(Context c, RectF rect, int colorId, float cornerRadius) {
        context = c;
        this.rect = rect;
        this.cornerRadius = cornerRadius;
        paint = new Paint();

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ResourcesCompat.getColor(c.getResources(), colorId, null));
    }

    // Kotlin default-arguments constructor: mask bit 8 selects a zero corner radius
    public RoundedBackground(Context c, RectF rect, int colorId, float cornerRadius, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(c, rect, colorId, (defaultsMask & 8) != 0 ? 0.0F : cornerRadius);
    }

	/**
	 * Takes a color resource id, not a color value, and resolves it through the context given at
	 * construction.
	 */
	public final void setColor(int colorId) {
        paint.setColor(ResourcesCompat.getColor(context.getResources(), colorId, null));
    }

    public final RectF getRect() {
        return rect;
    }

    public final void drawRect(Canvas c) {
        c.drawRect(rect, paint);
    }

    public final void drawRoundedRect(Canvas c) {
        // The same radius is used for both corner axes.
        c.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
