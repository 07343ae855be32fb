/*
 * Draws a circle filled with a linear gradient of resource colors, with an asset shadow over it,
 * and slides the circle horizontally to a target rect one step per frame. The caller writes the
 * target into the rect returned by getTargetRect, calls setAnimating(true), then calls animate
 * once per frame until the end callback runs.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GradientCircle {
    private final View view;
	private final RectF rect;
	private RectF targetRect;
	private final Paint paint;
	private LinearGradient gradient;
	private final float[] positions;
	private boolean animating;
	private float lastOffset;
	private final int[] colors;
	private final boolean horizontal;
	private int stage;
	private final AssetShadow shadow;
	private boolean shadowVisible;

    public GradientCircle(View view,
                          RectF rectCurrent, RectF rectOn, int colors[],
                          String shadowAssetPath, float shadowPos[],
                          boolean horizontal) {
        this.view = view;
		// Kept by reference; animate moves this same RectF, so the caller's rect changes with it.
		rect = rectCurrent;
		this.colors = colors;
		this.horizontal = horizontal;
		paint = new Paint();
		shadowVisible = true;

        // Stops are spread evenly, e.g. three colors give 0, 0.5 and 1; at least two colors are
        // needed, since one makes the step infinite.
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
		
		// The gradient spans the rect where it is now and is not rebuilt when the rect moves; only
		// setColors rebuilds it, from the rect's position at that time.
		gradient = horizontal
				? new LinearGradient(rect.left, rect.centerY(), rect.right, rect.centerY(), colArr, positions, Shader.TileMode.CLAMP)
				: new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, colArr, positions, Shader.TileMode.CLAMP);
		
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setShader(gradient);
		
		// The shadow is placed from rectOn, not from the moving rect, so it stays put while the
		// circle slides.
		shadow = new AssetShadow(view, rectOn, shadowAssetPath, shadowPos);
		targetRect = new RectF();
	}

    // Kotlin default-arguments constructor: mask bit 0x40 selects horizontal
    public GradientCircle(View view,
                          RectF rectCurrent, RectF rectOn, int colors[],
                          String shadowAssetPath, float shadowPos[],
                          boolean horizontal, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(view, rectCurrent, rectOn, colors, shadowAssetPath, shadowPos, (defaultsMask & 0x40) != 0 ? true : horizontal);
    }

    public final int resolveColor(int colorRes) {
        return ResourcesCompat.getColor(view.getContext().getResources(), colorRes, null);
    }

    // Stage 0 picks a fixed step towards targetRect; stage 1 moves by it until the target is passed, then snaps to it
    public final void animate(View view, Function0<Unit> onAnimEnd) {
        if (!animating) return;
		switch (stage) {
        case 0:
            // Each step is 7.5% of the distance left at the start, e.g. right edges 100 and 300
            // give 15 per frame: the 14th frame reaches 310 and snaps to the target. Only x moves;
            // the snap also applies the target's top and bottom.
            lastOffset = (targetRect.right - rect.right) * 0.075f;
            rect.offset(lastOffset, 0);
            stage += 1;
            break;
        case 1:
            rect.offset(lastOffset, 0);
            // The sign of the step picks the direction test; a zero step, when already level with
            // the target, snaps on the next frame.
            if (lastOffset >= 0f && rect.right >= targetRect.right) {
                rect.set(targetRect);
                stage = 0;
                animating = false;
                onAnimEnd.invoke();
            } else if (lastOffset < 0f && rect.right < targetRect.right) {
                rect.set(targetRect);
                stage = 0;
                animating = false;
                onAnimEnd.invoke();
            }
            break;
        }
		view.invalidate();
	}
	
	public final void draw(Canvas c) {
		// The radius is half the rect's height, and the shadow is drawn after the circle, over it.
		c.drawCircle(rect.centerX(), rect.centerY(), 0.5f * rect.height(), paint);
        if (shadowVisible) {
            shadow.draw(c);
        }
	}

    /**
     * Needs as many colors as the constructor got, since the stop positions are reused.
     */
    public final void setColors(int colors[]) {
        int colArr[] = new int[colors.length];
        for (int i = 0; i < colArr.length; ++i) {
            colArr[i] = resolveColor(colors[i]);
        }
        gradient = horizontal
                ? new LinearGradient(rect.left, rect.centerY(), rect.right, rect.centerY(), colArr, positions, Shader.TileMode.CLAMP)
                : new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, colArr, positions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public final RectF getTargetRect() {
        return targetRect;
    }

    public final boolean isAnimating() {
        return animating;
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public final void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }
}
