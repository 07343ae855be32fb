/*
 * Draws a vector icon centred in the view, optionally with a drop shadow made from a copy of the
 * same icon. When the width changes, onDraw sizes everything from fractions of the view:
 * sizeInside sets icon height, shadowDistanceVertical and shadowLength set how far the icon is
 * raised and how the shadow area is inset, and shadowDistanceHorizontal shifts the shadow
 * sideways. With a shadow, the icon is first drawn into the DrawableShadow's canvas, the shadow is
 * rendered into its area, and then the icon is given new bounds on the raised area. The setters
 * only store values, which take effect at the next width change.
 */
package com.zenvedor.textrepeater.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

import com.zenvedor.textrepeater.R;

import app.draw.DrawableShadow;

public final class VectorWithShadow extends View {
    private VectorDrawableCompat icon;

    private int width;
    private int height;
    private boolean useShadow;

    private DrawableShadow shadow;

    /**
     * Drawable resource id; 0 unless set from XML or by setIconRes before the first draw.
     */
    private int iconRes;

    /**
     * Fractions of the view's height (shadowLength, shadowDistanceVertical) or width
     * (shadowDistanceHorizontal); shadowLength stays 0 unless set.
     */
    private float shadowLength;
    private float shadowDistanceVertical;
    private float shadowDistanceHorizontal;
    private float shadowTransparency;
    private float sizeInside;

    public VectorWithShadow(Context c, AttributeSet attrs) {
        // Mask 4 makes the delegating constructor pass a defStyle of 0.
        this(c, attrs, 0, 4, null);
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on the first draw after layout and again whenever the width changes.
        if (this.width != this.getWidth()) {
            this.width = this.getWidth();
            this.height = this.getHeight();
            RectF iconArea = new RectF(0.0F, 0.0F, this.width, this.height);
            if (this.useShadow) {
                RectF shadowArea = new RectF(0.0F, 0.0F, this.width, this.height);
                // With the defaults (length 0, distance 0.1) and height 100, the icon is not
                // raised, inset is 5, and the shadow area becomes 10–100 after its shift. With
                // length 0.05 the icon rises 5 and the shadow spans 5–100.
                if (this.shadowDistanceVertical > this.shadowLength) {
                    iconArea.offset(0.0F, -this.shadowLength * this.height);
                    float verticalInset = (this.shadowDistanceVertical - this.shadowLength) * this.height * 0.5F;
                    shadowArea.top += verticalInset;
                    shadowArea.bottom -= verticalInset;
                    shadowArea.offset(0.0F, verticalInset);
                } else {
                    // When the distance is not above the length, the icon is raised by the full
                    // distance and the shadow keeps the whole view.
                    iconArea.offset(0.0F, -this.shadowDistanceVertical * this.height);
                }

                // Width 200 at 0.01 gives an inset of 1, so the shadow spans 2–200 after shifting
                // right.
                float horizontalInset = this.shadowDistanceHorizontal * this.width * 0.5F;
                shadowArea.left += horizontalInset;
                shadowArea.right -= horizontalInset;
                shadowArea.offset(horizontalInset, 0.0F);

                this.icon = Objects.requireNonNull(
                        VectorDrawableCompat.create(this.getContext().getResources(), this.iconRes, null));
                // iconArea has only been offset, so its height is the view height; at 100 and 0.7
                // the icon is 70 tall, with width from the drawable's aspect ratio.
                float iconHeight = iconArea.height() * this.sizeInside;
                float iconWidth = this.icon.getIntrinsicWidth() * iconHeight / this.icon.getIntrinsicHeight();
                if (this.icon != null) {
                    float halfWidth = iconWidth * 0.5F;
                    float halfHeight = iconHeight * 0.5F;
                    // The shadow's copy of the icon is centred on the full view; the visible icon
                    // is placed on the raised icon area once the shadow is made.
                    this.icon.setBounds((int) (this.width * 0.5F - halfWidth), (int) (this.height * 0.5F - halfHeight),
                            (int) (this.width * 0.5F + halfWidth), (int) (this.height * 0.5F + halfHeight));
                }

                // Draw the icon into the shadow's own canvas before it is rendered into its area
                this.shadow = new DrawableShadow(this, this.shadowTransparency, this.width, this.height);
                if (this.icon != null) {
                    this.icon.draw(this.shadow.getCanvas());
                }

                // Must follow the draw into the shadow's canvas, or the shadow is rendered without
                // the icon.
                this.shadow.render(shadowArea);

                // Recomputes the bounds at the same size as the shadow's, centred on the raised icon
                // area, so the visible icon sits above its shadow.
                float finalHeight = iconArea.height() * this.sizeInside;
                float finalWidth = this.icon.getIntrinsicWidth() * finalHeight / this.icon.getIntrinsicHeight();
                if (this.icon != null) {
                    float halfWidth = finalWidth * 0.5F;
                    float halfHeight = finalHeight * 0.5F;
                    this.icon.setBounds((int) (iconArea.centerX() - halfWidth), (int) (iconArea.centerY() - halfHeight),
                            (int) (iconArea.centerX() + halfWidth), (int) (iconArea.centerY() + halfHeight));
                }
            } else {
                // Without a shadow, the icon is centred on the whole view at height times
                // sizeInside, e.g. 70 for 100 at 0.7.
                this.icon = Objects.requireNonNull(
                        VectorDrawableCompat.create(this.getContext().getResources(), this.iconRes, null));
                float iconHeight = this.height * this.sizeInside;
                float iconWidth = this.icon.getIntrinsicWidth() * iconHeight / this.icon.getIntrinsicHeight();
                float halfWidth = iconWidth * 0.5F;
                float halfHeight = iconHeight * 0.5F;
                this.icon.setBounds((int) (this.width * 0.5F - halfWidth), (int) (this.height * 0.5F - halfHeight),
                        (int) (this.width * 0.5F + halfWidth), (int) (this.height * 0.5F + halfHeight));
            }
        }

        // A zero width means no rebuild has run yet, so nothing is drawn.
        if (this.width != 0) {
            if (this.useShadow) {
                this.shadow.draw(canvas);
            }

            if (this.icon != null) {
                this.icon.draw(canvas);
            }
        }

    }

    public VectorWithShadow(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask drops attrs and bit 4 forces defStyle to 0; otherwise the given values
        // pass through.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final boolean getUseShadow() {
        return this.useShadow;
    }

    public final void setUseShadow(boolean useShadow) {
        this.useShadow = useShadow;
    }

    public final float getShadowLength() {
        return this.shadowLength;
    }

    public final float getShadowDistanceVertical() {
        return this.shadowDistanceVertical;
    }

    public final float getShadowDistanceHorizontal() {
        return this.shadowDistanceHorizontal;
    }

    public final float getShadowTransparency() {
        return this.shadowTransparency;
    }

    public final float getSizeInside() {
        return this.sizeInside;
    }

    public final void setShadowLength(float shadowLength) {
        this.shadowLength = shadowLength;
    }

    public final void setShadowDistanceVertical(float shadowDistanceVertical) {
        this.shadowDistanceVertical = shadowDistanceVertical;
    }

    public final void setShadowDistanceHorizontal(float shadowDistanceHorizontal) {
        this.shadowDistanceHorizontal = shadowDistanceHorizontal;
    }

    public final void setShadowTransparency(float shadowTransparency) {
        this.shadowTransparency = shadowTransparency;
    }

    public final void setSizeInside(float sizeInside) {
        this.sizeInside = sizeInside;
    }

    public VectorWithShadow(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        // Defaults used when the view is made in code or an attribute is absent: shadow on,
        // distances 0.1 and 0.01, transparency 0.4, size 0.7.
        this.useShadow = true;
        this.shadowDistanceVertical = 0.1F;
        this.shadowDistanceHorizontal = 0.01F;
        this.shadowTransparency = 0.4F;
        this.sizeInside = 0.7F;
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.VectorWithShadow);
            // XML can turn the shadow off; absent, it stays on.
            this.useShadow = a.getBoolean(R.styleable.VectorWithShadow_useShadow, true);
            // A missing attribute keeps the current value.
            this.iconRes = a.getResourceId(R.styleable.VectorWithShadow_iconRes, this.iconRes);
            this.shadowLength = a.getFloat(R.styleable.VectorWithShadow_shadowLength, this.shadowLength);
            this.sizeInside = a.getFloat(R.styleable.VectorWithShadow_sizeInside, this.sizeInside);
            this.shadowDistanceVertical = a.getFloat(R.styleable.VectorWithShadow_shadowDistanceVertical, this.shadowDistanceVertical);
            this.shadowDistanceHorizontal = a.getFloat(R.styleable.VectorWithShadow_shadowDistanceHorizontal, this.shadowDistanceHorizontal);
            this.shadowTransparency = a.getFloat(R.styleable.VectorWithShadow_shadowTransparency, this.shadowTransparency);
            a.recycle();
        }
    }
}
