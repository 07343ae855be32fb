/*
 * Draws a looping ring animation: a filled arc wedge in the bar color, covered at its middle by a
 * disc in the field color, with an optional rounded rectangle behind it. The constructor reads the
 * colors and proportions from XML attributes. onDraw works out the geometry and paints from the
 * view size, moves the arc's angles one step, draws, then calls invalidate, so each frame
 * schedules the next. The setters only store values, and onDraw reads them again only when the
 * width changes.
 */
package com.zenvedor.textrepeater.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.zenvedor.textrepeater.R;

public final class CircularBar extends View {
    /**
     * barPaint fills the arc wedge. fieldPaint fills both the background rectangle and the disc
     * that covers the wedge's middle, so the hole has the background's color.
     */
    private final Paint barPaint;
    private final Paint fieldPaint;
    /**
     * phase is only ever 0 or 1. The modulo keeps startAngle in 0..359, and sweepAngle moves
     * between 0 and 360 degrees.
     */
    private int phase;
    private int startAngle;
    private int sweepAngle;
    private float backRadius;
    private float backRadiusPixels;
    private RectF arcBounds;
    private RectF backgroundBounds;
    private boolean withBackground;
    /**
     * barColor and fieldColor hold color resource ids, turned into colors only in onDraw. barWidth
     * is the ring thickness as a fraction of view height, and circleScale multiplies half the
     * shorter side to give the outer radius.
     */
    private int barColor;
    private float barWidth;
    private float circleScale;
    private int fieldColor;

    public CircularBar(final Context c, final AttributeSet attrs) { this(c,attrs,0); }

    public CircularBar(final Context c, final AttributeSet attrs, final int defStyleAttr) {
        super(c,attrs,defStyleAttr);
        this.barPaint = new Paint();
        this.fieldPaint = new Paint();
        this.arcBounds = new RectF();
        this.backgroundBounds = new RectF();
        this.barColor = R.color.darkButtons;
        this.barWidth = 0.01f;
        this.circleScale = 1.0f;
        this.fieldColor = R.color.mainBack;
        // Without attrs the defaults above stay, with withBackground false and backRadius 0.
        if ( attrs != null ) {
            final TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.CircularBar);
            this.barColor = array.getResourceId(R.styleable.CircularBar_barColor, this.barColor);
            this.fieldColor = array.getResourceId(R.styleable.CircularBar_fieldColor, this.fieldColor);
            this.withBackground = array.getBoolean(R.styleable.CircularBar_withBackground, this.withBackground);
            this.backRadius = array.getFloat(R.styleable.CircularBar_backRadius, this.backRadius);
            this.barWidth = array.getFloat(R.styleable.CircularBar_barWidth, this.barWidth);
            this.circleScale = array.getFloat(R.styleable.CircularBar_circleScale, this.circleScale);
            array.recycle();
        }
    }

    private float centerX;
    private float centerY;
    private float radius;
    private float innerRadius;
    private int lastWidth;

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The first draw at a nonzero width always passes this test, because lastWidth starts at
        // 0. After that, only a width change recomputes the geometry and paints.
        if ( this.lastWidth != this.getWidth() ) {
            this.lastWidth = this.getWidth();
            this.centerX = this.getWidth()*0.5f;
            this.centerY = this.getHeight()*0.5f;
            this.radius = Math.min(this.centerX,this.centerY)*this.circleScale;
            // Example: a 200 by 200 view with circleScale 1 and barWidth 0.01 gives radius 100 and
            // innerRadius 98, a 2 px ring.
            this.innerRadius = this.radius-this.barWidth*this.getHeight();
            this.arcBounds = new RectF(this.centerX-this.radius,this.centerY-this.radius,this.centerX+this.radius,this.centerY+this.radius);
            this.backgroundBounds = new RectF(0.0f,0.0f,this.lastWidth,this.getHeight());
            // backRadius is given as a fraction of the view height
            this.backRadiusPixels = this.backRadius * this.backgroundBounds.height();
            this.barPaint.setStyle(Paint.Style.FILL);
            this.barPaint.setAntiAlias(true);
            this.barPaint.setColor(ResourcesCompat.getColor(this.getResources(),this.barColor,null));
            this.fieldPaint.setStyle(Paint.Style.FILL);
            this.fieldPaint.setAntiAlias(true);
            this.fieldPaint.setColor(ResourcesCompat.getColor(this.getResources(),this.fieldColor,null));
        }
        // While the width is zero nothing is drawn and no redraw is requested.
        if ( this.lastWidth != 0 ) {
            // phase 0 grows the arc to a full circle, phase 1 shrinks it back
            switch ( this.phase ) {
                case 0:
                    this.startAngle = (this.startAngle+2)%360;
                    this.sweepAngle += 3;
                    // The sweep grows 3 degrees per frame from 0 and reaches 360 after 120 frames,
                    // while the start angle moves 240 degrees. Shrinking takes another 120 frames
                    // at 4 degrees of rotation each, so one cycle is 240 frames.
                    if ( this.sweepAngle%360 == 0 ) {
                        ++this.phase;
                    }
                    break;
                case 1:
                    this.startAngle = (this.startAngle+4)%360;
                    this.sweepAngle -= 3;
                    if ( this.sweepAngle%360 == 0 ) {
                        --this.phase;
                    }
                    break;
            }
            if ( this.withBackground ) {
                canvas.drawRoundRect(this.backgroundBounds,this.backRadiusPixels,this.backRadiusPixels,this.fieldPaint);
            }
            // With useCenter set to true this draws a filled pie wedge. The disc drawn next hides
            // its middle, so the order of the two calls matters.
            canvas.drawArc(this.arcBounds,this.startAngle,this.sweepAngle,true,this.barPaint);
            canvas.drawCircle(this.centerX,this.centerY,this.innerRadius,this.fieldPaint);
            // Asking for the next frame on every draw keeps the animation running for as long as
            // the view is drawn.
            this.invalidate();
        }
    }

    public final boolean getWithBackground() {
        return this.withBackground;
    }

    public final float getBackRadius() {
        return this.backRadius;
    }

    public final int getBarColor() {
        return this.barColor;
    }

    public final float getBarWidth() {
        return this.barWidth;
    }

    public final float getCircleScale() {
        return this.circleScale;
    }

    public final int getFieldColor() {
        return this.fieldColor;
    }

    /**
     * None of the setters calls invalidate, and the colors and sizes reach the paints and bounds
     * only at the next width change.
     */
    public final void setWithBackground(final boolean withBackground) {
        this.withBackground = withBackground;
    }

    public final void setBackRadius(final float backRadius) {
        this.backRadius = backRadius;
    }

    public final void setBarColor(final int barColor) {
        this.barColor = barColor;
    }

    public final void setBarWidth(final float barWidth) {
        this.barWidth = barWidth;
    }

    public final void setCircleScale(final float circleScale) {
        this.circleScale = circleScale;
    }

    public final void setFieldColor(final int fieldColor) {
        this.fieldColor = fieldColor;
    }
}
