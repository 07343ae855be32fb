/*
 * Draws a toolbar strip with a back icon, one line of text to its right, an optional filled
 * background, an optional shadow strip and an optional bottom divider, and plays a ripple when the
 * icon area is tapped. Every drawing object is built in onDraw whenever the view's width differs
 * from the cached width; that rebuild also sets ready, so touches are acted on only after it.
 * onTouchEvent remembers a press that starts inside the click area and, on a release inside it,
 * starts the ripple. Each frame hands the ripple a callback that forwards to the current
 * OnRippleEndListener.
 */
package com.zenvedor.textrepeater.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenvedor.textrepeater.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Objects;

import app.draw.GradientRect;
import app.draw.MultiLineText;
import app.draw.RippleEffect;
import app.draw.RoundedBackground;

public final class SmallToolbarView extends View {

    /**
     * Read only when the drawing objects are rebuilt, so a later setText shows after the next
     * width change.
     */
    private String text = "";

    private VectorDrawableCompat back;

    private MultiLineText textDraw;
    private RoundedBackground background;
    private RoundedBackground divider;
    private GradientRect shadow;

    private boolean useShadow;
    private boolean useDivider;

    /**
     * A color resource id; the transparent default means no background rect is built or drawn.
     */
    private int color = R.color.transparent;
    private boolean hasBackground = true;

    private int width;
    private int height;

    private RippleEffect ripple;
    private boolean pressed;

    private RectF clickArea;

    private OnRippleEndListener listener;

    /**
     * Set at the end of the first rebuild; until then touches are swallowed without effect.
     */
    private boolean ready;

    /**
     * Pixel offset of the back icon's left edge; the icon bounds, click area and text position all
     * follow from it.
     */
    private int leftMargin;

    public SmallToolbarView(Context c, AttributeSet attrs) {
        // Mask 4 makes the delegating constructor pass a defStyle of 0.
        this(c, attrs, 0, 4, null);
    }

    public final boolean isRippling () {
        // Relies on ripple, which exists only after the first rebuild in onDraw.
        return ripple.isRunning();
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final void setListener(OnRippleEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuild when the width changes, including the first draw after layout. With height 100
        // the background covers 0–93, the shadow 93–100 and the divider 98–100.
        if (this.width != this.getWidth()) {
            this.width = this.getWidth();
            this.height = this.getHeight();
            // Worked out here, so a setColor call takes effect only at the next rebuild.
            this.hasBackground = this.color != R.color.transparent;

            // The background covers the top 93% of the view, the shadow strip the rest
            if (this.hasBackground) {
                RectF bounds = new RectF(0.0F, 0.0F, this.width, this.height * 0.93F);
                this.background = new RoundedBackground(this.getContext(), bounds, this.color, 0.0F, 8, null);
            }

            if (this.useShadow) {
                RectF bounds = new RectF(0.0F, this.height * 0.93F, this.width, this.height);
                int[] colors = new int[]{R.color.st1, R.color.st2, R.color.st3, R.color.st4};
                this.shadow = new GradientRect(this.getContext(), bounds, colors, false, 0.0F, 16, null);
            }

            if (this.useDivider) {
                RectF bounds = new RectF(0.0F, this.height - 2.0F, this.width, this.height);
                this.divider = new RoundedBackground(this.getContext(), bounds, R.color.divider, 0.0F, 8, null);
            }

            this.back = Objects.requireNonNull(
                    VectorDrawableCompat.create(this.getContext().getResources(), R.drawable.back, null));
            float iconHeight = this.height * 0.5F;
            // Keeps the drawable's aspect ratio: with height 100 and a 24×24 drawable, the icon is
            // 50×50.
            float iconWidth = this.back.getIntrinsicWidth() * iconHeight / this.back.getIntrinsicHeight();
            float halfIconHeight = iconHeight * 0.5F;
            // Vertically centred; with leftMargin 16 and height 100 the bounds are 16,25 to 66,75.
            this.back.setBounds(this.leftMargin, (int) (this.height * 0.5F - halfIconHeight),
                    (int) (this.leftMargin + iconWidth), (int) (this.height * 0.5F + halfIconHeight));

            // Touch area around the back icon, widened on every side
            this.clickArea = new RectF(this.back.getBounds().left, this.back.getBounds().top,
                    this.back.getBounds().right, this.back.getBounds().bottom);
            float margin = this.clickArea.height() * 0.3F;
            // For a 50-pixel icon, margin is 15, so the area grows by 30 left and right and 15 up
            // and down, giving -14,10 to 96,90.
            float horizontalMargin = 2.0F * margin;
            this.clickArea.left -= horizontalMargin;
            this.clickArea.right += horizontalMargin;
            this.clickArea.top -= margin;
            this.clickArea.bottom += margin;

            this.ripple = new RippleEffect(this.getContext(), this.clickArea, R.color.rippleNeutral, 0.0F, 0.0F);
            float textSize = iconHeight * 0.75F;
            ArrayList<String> lines = CollectionsKt.arrayListOf(new String[]{this.text});
            // The gap after the icon is 0.7 of the icon width: 66 + 35 = 101 in the example, with
            // a text size of 37.5 and a baseline y of 50.
            float textX = this.back.getBounds().right + this.back.getBounds().width() * 0.7F;
            float textY = this.height * 0.5F;
            this.textDraw = new MultiLineText(this.getContext(), lines, textSize, R.color.spaceBarText, textX, textY, 0.0F, false, true, 64, null);
            this.ready = true;
        }

        // A zero width means no rebuild has run and the drawing objects are still null, so nothing
        // is drawn.
        if (this.width != 0) {
            if (this.hasBackground) {
                this.background.drawRect(canvas);
            }

            if (this.useDivider) {
                this.divider.drawRect(canvas);
            }

            if (this.useShadow) {
                this.shadow.drawRect(canvas);
            }

            this.textDraw.draw(canvas);
            this.back.draw(canvas);
            // The listener is read when the callback runs, not when it is made, so a listener set
            // later is still used.
            this.ripple.drawFrame(canvas, this, new RippleFinishedAction());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch returns true, so the view consumes all touch events, even before it is
        // ready.
        if (this.ready && event != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A new press is ignored while a ripple is still playing.
                    if (!this.ripple.isRunning()) {
                        if (this.clickArea.contains(event.getX(), event.getY())) {
                            this.pressed = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.pressed) {
                        // Any release ends the press, so only a touch that started inside the
                        // click area triggers the ripple.
                        if (this.clickArea.contains(event.getX(), event.getY())) {
                            // The ripple always starts at the click area's centre, not at the
                            // touch point.
                            this.ripple.setCenter(this.clickArea.centerX(), this.clickArea.centerY());
                            this.ripple.setRunning(true);
                            this.invalidate();
                        }
                        this.pressed = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.pressed = false;
                    break;
                default:
                    // Moves and other actions are consumed with no effect.
                    return true;
            }

            return true;
        } else {
            return true;
        }
    }

    public final boolean getUseShadow() {
        return this.useShadow;
    }

    public final void setUseShadow(boolean useShadow) {
        this.useShadow = useShadow;
    }

    public final boolean getUseDivider() {
        return this.useDivider;
    }

    public final void setUseDivider(boolean useDivider) {
        this.useDivider = useDivider;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getLeftMargin() {
        return this.leftMargin;
    }

    public final void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public SmallToolbarView(final Context c, final AttributeSet attrs, final int defStyle) {
        super(c, attrs, defStyle);
        if (attrs != null) {
            // Missing attributes leave text empty, both flags false and leftMargin 0.
            final TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.SmallToolbarView);
            String s = a.getString(R.styleable.SmallToolbarView_text);
            if (s != null) {
                this.text = s;
            }
            this.useShadow = a.getBoolean(R.styleable.SmallToolbarView_useShadow, false);
            this.useDivider = a.getBoolean(R.styleable.SmallToolbarView_useDivider, false);
            this.leftMargin = a.getDimensionPixelSize(R.styleable.SmallToolbarView_leftMargin, 0);
            a.recycle();
        }
    }

    public SmallToolbarView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask drops attrs and bit 4 forces defStyle to 0; otherwise the given values
        // pass through.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    @FunctionalInterface
    public interface OnRippleEndListener {
        void onRippleEnd ();
    }

    /**
     * Zero-argument callback passed to the ripple; invoke runs the body and returns Unit.
     */
    public final class RippleFinishedAction extends Lambda implements Function0 {
        public Object invoke() {
            this.invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            OnRippleEndListener current = SmallToolbarView.this.listener;
            if (current != null) {
                current.onRippleEnd();
            }
        }

        RippleFinishedAction() {
            super(0);
        }
    }
}
