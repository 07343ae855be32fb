/*
 * Draws a ripple as a filled circle that grows from a set center and then fades, advancing one
 * step per drawFrame call and invalidating the view to get the next. It is started by setting the
 * center and running to true, and stops itself after fading.
 */
package app.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.functions.Function0;

public final class RippleEffect {
	private final Paint paint;
    private float centerX;
    private float centerY;
    private float radius;
    private float maxRadius;
    private float radiusStep;
    private int phase;
	private int alpha;
	private boolean running;
    private final Path clipPath;
    private boolean clipEnabled;
	
	/**
	 * The ripple grows to half the rect's width in steps of 12% of that, starting at alpha 180.
	 */
	public RippleEffect(Context c, RectF rect, int colorId, float cornerRadiusX, float cornerRadiusY) {
		paint = new Paint();
		maxRadius = 0.5f * rect.width();
		radiusStep = 0.12f * maxRadius;
		alpha = 180;

		clipPath = buildRoundedPath(rect, cornerRadiusX, cornerRadiusY);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ResourcesCompat.getColor(c.getResources(), colorId, null));
	}

    // Clipping is only used when both corner radii are non-zero
    private Path buildRoundedPath(RectF rect, float radiusX, float radiusY) {
        Path path = new Path();
        if (radiusX != 0 && radiusY != 0) {
            clipEnabled = true;
            // A negative radius passes the non-zero test but is raised to 0, giving square corners
            // with clipping still on; radii are capped at half the size, e.g. a 200 by 100 rect
            // with radiusY 80 uses 50, leaving no straight vertical edge.
            float rx = radiusX < 0f ? 0f : radiusX;
            float ry = radiusY < 0f ? 0f : radiusY;
            float w = rect.right - rect.left;
            float h = rect.bottom - rect.top;
            if (rx > w / 2f) rx = w / 2f;
            if (ry > h / 2f) ry = h / 2f;
            float dw = w - 2f * rx;
            float dh = h - 2f * ry;
            path.moveTo(rect.right, rect.top + ry);
            path.rQuadTo(0, -ry, -rx, -ry);
            path.rLineTo(-dw, 0);
            path.rQuadTo(-rx, 0, -rx, ry);
            path.rLineTo(0, dh);
            path.rQuadTo(0, ry, rx, ry);
            path.rLineTo(dw, 0);
            path.rQuadTo(rx, 0, rx, -ry);
            path.rLineTo(0, -dh);
            path.close();
        } else {
            clipEnabled = false;
        }
        return path;
    }

	/**
	 * Phase 0 resets and draws a zero-radius circle; phase 1 grows, reaching full size on its 9th
	 * frame (8 steps give 96%) and calling onFadeInEnded once; phase 2 lowers alpha by 95, from
	 * 180 to 85 to 0, then stops.
	 */
	public final void drawFrame(Canvas c, View view, Function0 onFadeInEnded) {
		if (!running) return;

		switch (phase) {
        case 0:
            radius = 0f;
            alpha = 180;
            paint.setAlpha(alpha);
            phase += 1;
            break;
        case 1:
            radius += radiusStep;
            if (radius >= maxRadius) {
                radius = maxRadius;
                onFadeInEnded.invoke();
                phase += 1;
            }
            break;
        case 2:
            alpha -= 95;
            if (alpha <= 0) {
                alpha = 0;
                phase = 0;
                running = false;
            }
            paint.setAlpha(alpha);
            break;
        }
        // The clip stays on the canvas for the rest of the draw unless the caller wraps this call
        // in save and restore.
        if (clipEnabled) c.clipPath(clipPath);
		c.drawCircle(centerX, centerY, radius, paint);
		view.invalidate();
	}

	public final void setCenter(float cx, float cy) {
		centerX = cx;
		centerY = cy;
	}

	public final boolean isRunning() {
		return running;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}
}
