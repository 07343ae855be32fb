/*
 * Fills a rect with a linear gradient of resource colors, drawn square or with rounded corners,
 * and can give a shadow paint the same corner rounding.
 */
package app.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.res.ResourcesCompat;

public final class GradientRect {
    private final Context context;
    private final RectF rect;
    private final float cornerRadius;
    private final float[] positions;
    private final Paint paint;
    private LinearGradient gradient;
    private final boolean horizontal;

    public GradientRect(Context c, RectF rect, int colors[], boolean horizontal, float cornerRadius) {
        context = c;
        this.rect = rect;
        this.horizontal = horizontal;
        this.cornerRadius = cornerRadius;
        paint = new Paint();

        // Stops are evenly spaced from 0 to 1; two colors give 0 and 1, four give 0, 1/3, 2/3 and
        // 1. One color makes the step infinite, so at least two are needed.
        float w = 1f / (colors.length - 1);
        int colArr[] = new int[colors.length];
        for (int i = 0; i < colArr.length; ++i) {
            colArr[i] = resolveColor(colors[i]);
        }
        float posArr[] = new float[colors.length];
        for (int i = 0; i < posArr.length; ++i) {
            posArr[i] = w * i;
        }
        positions = posArr;

        // Horizontal runs left to right through the vertical center, otherwise top to bottom;
        // CLAMP repeats the edge colors beyond the endpoints.
        gradient = this.horizontal
                ? new LinearGradient(this.rect.left, this.rect.centerY(), this.rect.right, this.rect.centerY(), colArr, positions, Shader.TileMode.CLAMP)
                : new LinearGradient(this.rect.centerX(), this.rect.top, this.rect.centerX(), this.rect.bottom, colArr, positions, Shader.TileMode.CLAMP);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setShader(gradient);
    }

    // Kotlin default-arguments constructor: mask bit 8 selects horizontal, bit 0x10 a zero corner radius
    public GradientRect(Context c, RectF rect, int colors[], boolean horizontal, float cornerRadius, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(c, rect, colors, (defaultsMask & 8) != 0 ? true : horizontal, (defaultsMask & 0x10) != 0 ? 0.0F : cornerRadius);
    }

    /**
     * Ignores cornerRadius; drawRoundedRect uses it for both axes.
     */
    public final void drawRect(Canvas c) {
        c.drawRect(rect, paint);
    }

    public final void drawRoundedRect(Canvas c) {
        c.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    public final int resolveColor(int colorRes) {
        return ResourcesCompat.getColor(context.getResources(), colorRes, null);
    }

    /**
     * Returns the live rect; moving it moves what is drawn, but the gradient keeps the coordinates
     * it was built with until setColors.
     */
    public final RectF getRect() {
        return rect;
    }

    /**
     * Gives a shadow's paint the corner radius of this rect, so the shadow drawn with it has the
     * same rounded outline.
     */
    public final void setShadowPaint(Paint shadowPaint) {
        shadowPaint.setPathEffect(new CornerPathEffect(cornerRadius));
    }

    /**
     * The stop positions are reused, so colors must have the same length as at construction; the
     * gradient is rebuilt at the rect's current position.
     */
    public final void setColors(int colors[]) {
        int colArr[] = new int[colors.length];
        for (int i = 0; i < colArr.length; ++i) {
            colArr[i] = resolveColor(colors[i]);
        }
        gradient = horizontal
                ? new LinearGradient(rect.left, rect.centerY(), rect.right, rect.centerY(), colArr, positions, Shader.TileMode.CLAMP)
                :  new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, colArr, positions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }
}
