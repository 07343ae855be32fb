package app.draw;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A soft black shadow: a rect blurred by a tenth of the smaller side of a w by h view, at alpha
 * (0..1) of full opacity, fading out at the edges of the bounds it is given.
 */
public final class ButtonShadow {
    private final Paint paint;
    private final RectF bounds;
    private final float blur;

    /**
     * This changes the view's own layer type, which affects how the whole view is drawn.
     */
    public ButtonShadow(View view, float alpha, int w, int h) {
        // The blur mask filter is drawn only by the software pipeline.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A tenth of the smaller side, at least 1 px: a 200 by 80 view blurs by 8.
        blur = Math.max(1f, 0.1f * Math.min(w, h));
        bounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // An alpha of 0.5 gives 127, since the cast truncates.
        paint.setAlpha((int) (alpha * 255));
        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * The paint the shadow is drawn with; a background can give it its own outline.
     */
    public final Paint getPaint() {
        return paint;
    }

    /**
     * The blur spreads by its radius on every side, so the rect drawn is inset by it.
     */
    public final void setBounds(RectF r) {
        bounds.set(r);
        bounds.inset(blur, blur);
    }

    public final void draw(Canvas c) {
        c.drawRect(bounds, paint);
    }
}
