package app.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.res.ResourcesCompat;

import com.zenvedor.textrepeater.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Lines of text drawn one under the other in the app font, the block vertically centred on y. x is
 * the centre of each line, its right edge with alignRight or its left edge with alignLeft; the size
 * is in pixels and the colour a colour resource id resolved without a theme.
 */
public final class MultiLineText {
    private final Context context;
    private final List<String> lines;
    private final Paint paint;
    private final float[] lineWidths;
    private final float[] lineLefts;
    private final float lineStep;
    private final float baselineOffset;
    private float centerY;

    /**
     * lineOpening is the extra space between lines relative to the text size: 0.5 on 20 px text
     * puts the baselines 30 px apart.
     */
    public MultiLineText(Context c, List<String> lines, float textSize, int colorId, float x, float y,
                         float lineOpening, boolean alignRight, boolean alignLeft) {
        context = c;
        this.lines = lines;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(ResourcesCompat.getFont(c, R.font.montserrat_medium));
        paint.setTextSize(textSize);
        // Resolved with no theme, so theme-dependent colour attributes are not applied.
        paint.setColor(ResourcesCompat.getColor(c.getResources(), colorId, null));

        lineWidths = new float[lines.size()];
        lineLefts = new float[lines.size()];
        for (int i = 0; i < lineWidths.length; ++i) {
            lineWidths[i] = paint.measureText(lines.get(i));
            lineLefts[i] = alignLeft ? x : alignRight ? x - lineWidths[i] : x - 0.5f * lineWidths[i];
        }
        // The distance between baselines: text size plus lineOpening times it.
        lineStep = textSize * (1f + lineOpening);
        // From the middle of a line's glyphs down to its baseline.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative and descent positive. An ascent of -18 with a descent of 4 puts the
        // baseline 7 px below the glyph middle.
        baselineOffset = -0.5f * (metrics.ascent + metrics.descent);
        centerY = y;
    }

    // Kotlin default-arguments constructor: mask bit 0x40 selects lineOpening 0, 0x80 alignRight
    // false and 0x100 alignLeft true
    public MultiLineText(Context c, List<String> lines, float textSize, int colorId, float x, float y,
                         float lineOpening, boolean alignRight, boolean alignLeft, int defaultsMask,
                         DefaultConstructorMarker marker) {
        this(c, lines, textSize, colorId, x, y, (defaultsMask & 0x40) != 0 ? 0f : lineOpening,
                (defaultsMask & 0x80) != 0 ? false : alignRight, (defaultsMask & 0x100) != 0 ? true : alignLeft);
    }

    /**
     * The measured width of each line, in pixels.
     */
    public final float[] getLineWidths() {
        // This is the internal array itself, not a copy.
        return lineWidths;
    }

    /**
     * Moves the block so that its left edge is at x and its vertical centre at y; the lines keep
     * their alignment to each other.
     */
    public final void setPosition(float x, float y) {
        // The leftmost line edge. With no lines, neither loop runs.
        float left = Float.MAX_VALUE;
        for (float l : lineLefts) {
            left = Math.min(left, l);
        }
        for (int i = 0; i < lineLefts.length; ++i) {
            // Every line moves by the same amount: lefts 60 and 40 with x 10 become 30 and 10.
            lineLefts[i] += x - left;
        }
        centerY = y;
    }

    public final void setColor(int colorId) {
        // Resolved without a theme, as in the constructor.
        paint.setColor(ResourcesCompat.getColor(context.getResources(), colorId, null));
    }

    public final void draw(Canvas c) {
        // Example: 3 lines 30 px apart put the middle line's glyphs on y, the others 30 px above
        // and below.
        float firstCenter = centerY - 0.5f * (lines.size() - 1) * lineStep;
        for (int i = 0; i < lineLefts.length; ++i) {
            c.drawText(lines.get(i), lineLefts[i], firstCenter + i * lineStep + baselineOffset, paint);
        }
    }
}
