/*
 * Shows a vector icon centered in the view, with optional tint and a ripple overlay, and turns a
 * press and release inside the view into a Listener.onStart call. Setting the image, size or tint
 * only marks flags. The next onDraw rebuilds the drawable with buildIcon, applies the tint with
 * applyTint, then draws the icon and the ripple frame. The ripple starts only through startRipple,
 * and its drawFrame callback is where onEnd is raised. The click area and ripple exist only after
 * the first draw at a nonzero size, so startRipple and isRippleActive need that draw to have
 * happened.
 */
package com.zenvedor.textrepeater.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenvedor.textrepeater.R;

import app.draw.RippleEffect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageButtonView extends View {
    /**
     * Until ready is true, onTouchEvent ignores every event.
     */
    private boolean ready;
    private boolean pressed;
    private VectorDrawableCompat icon;
    private boolean needsTint;
    /**
     * These dirty flags are set by the setters and cleared by buildIcon and applyTint, so all
     * drawable work happens inside onDraw.
     */
    private boolean needsBuild;
    private Listener listener;
    /**
     * ripple and clickArea are null until the first sized draw, and each size change replaces
     * them.
     */
    private RippleEffect ripple;
    private RectF clickArea;

    public ImageButtonView(final Context c, final AttributeSet attrs) { this(c,attrs,0); }

    public ImageButtonView(final Context c, final AttributeSet attrs, final int defStyleAttr) {
        super(c,attrs,defStyleAttr);
        if ( attrs != null  ) {
            final TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.ImageButtonView);
            // An imageRes of 0 means no icon: onDraw never calls buildIcon, and nothing but the
            // ripple is drawn.
            this.imageRes = array.getResourceId(R.styleable.ImageButtonView_imageRes,0);
            this.sizeInside = array.getFloat(R.styleable.ImageButtonView_sizeInside,0.0f);
            array.recycle();
        }
    }

    public interface Listener {
        void onStart();

        void onEnd();
    }

    /**
     * Creates a new drawable and sizes it from the current view size. Example: a 100 by 50 view,
     * sizeInside 0.6 and a 24 by 24 icon give iconHeight 30 and bounds 35,10 to 65,40.
     */
    private void buildIcon() {
        this.needsBuild = false;
        VectorDrawableCompat drawable = VectorDrawableCompat.create(this.getContext().getResources(), this.imageRes, null);
        this.icon = drawable;
        // icon height is a fraction of the view height, its width keeps the aspect ratio
        final float iconHeight = this.height*this.sizeInside;
        final int left = (int)(this.width*0.5f-iconHeight*0.5f*drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight());
        final int top = (int)(this.height*0.5f-iconHeight*0.5f);
        final int right = (int)(this.width*0.5f+iconHeight*0.5f*drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight());
        final int bottom = (int)(this.height*0.5f+iconHeight*0.5f);
        this.icon.setBounds(left,top,right,bottom);
    }

    public final int getTintColor() {
        return this.tintColor;
    }

    /**
     * Takes a color value, while setTintFromResource takes a color resource id and resolves it
     * first.
     */
    public final void setTintColor(final int c) {
        this.tintColor = c;
        this.needsTint = true;
        this.invalidate();
    }

    public final int getImageRes() {
        return this.imageRes;
    }

    public final void setImageRes(final int r) {
        this.imageRes = r;
        this.needsBuild = true;
        this.invalidate();
    }

    public final float getSizeInside() {
        return this.sizeInside;
    }

    public final void setSizeInside(final float s) {
        this.sizeInside = s;
        this.needsBuild = true;
        this.invalidate();
    }

    private int tintColor;
    private int width;
    private int height;
    private float sizeInside;
    private int imageRes;

    private void applyTint() {
        this.needsTint = false;
        final VectorDrawableCompat drawable = this.icon;
        if ( drawable != null ) {
            drawable.setTint(this.tintColor);
        }

        this.invalidate();
    }

    public final void setTintFromResource(final int r) {
        this.tintColor = ResourcesCompat.getColor(this.getContext().getResources(),r,null);
        this.needsTint = true;
        this.invalidate();
    }

    public final void setListener(final Listener l) {
        this.listener = l;
    }

    /**
     * The ripple is centered on the middle of the view, not on the touch point, and only starts
     * when this is called.
     */
    public final void startRipple() {
        this.ripple.setCenter(this.clickArea.centerX(),this.clickArea.centerY());
        this.ripple.setRunning(true);
        this.invalidate();
    }

    public final boolean isRippleActive() {
        return this.ripple.isRunning();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Icon, click area and ripple are rebuilt when the size changes; setImageRes and
        // setSizeInside rebuild the icon on the next draw.
        if ( this.width != this.getWidth() || this.height != this.getHeight() ) {
            this.width = this.getWidth();
            this.height = this.getHeight();
            if ( this.imageRes != 0 ) {
                this.buildIcon();
            }

            this.clickArea = new RectF(0.0f,0.0f,this.width,this.height);
            // A new ripple on each size change replaces any ripple that was running.
            this.ripple = new RippleEffect(this.getContext(), this.clickArea, R.color.rippleNeutral, 0.0f, 0.0f);
            this.ready = true;
        }

        if ( this.width != 0 ) {
            if ( this.needsBuild && this.imageRes != 0 ) {
                this.buildIcon();
            }
            // Within one frame the build runs before the tint, so a tint set together with a new
            // image lands on the new drawable.
            if ( this.needsTint ) {
                this.applyTint();
            }

            VectorDrawableCompat icon = this.icon;
            if ( icon != null ) {
                icon.draw(canvas);
            }

            // The ripple is drawn last, over the icon. The callback passes to the listener's onEnd
            // whenever RippleEffect invokes it.
            this.ripple.drawFrame(canvas, this, (new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Listener current = ImageButtonView.this.listener;
                    if ( current != null ) {
                        current.onEnd();
                    }
                    return Unit.INSTANCE;
                }
            }));
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ( this.ready && event != null ) {
            // a tap needs both the press and the release inside the click area
            switch ( event.getAction()&MotionEvent.ACTION_MASK ) {
                case MotionEvent.ACTION_DOWN:
                    // A press that begins while the ripple is running is ignored, so no new tap
                    // can start during it.
                    if ( !this.ripple.isRunning() ) {
                        if ( this.clickArea.contains(event.getX(), event.getY()) ) {
                            this.pressed = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if ( this.pressed ) {
                        if ( this.clickArea.contains(event.getX(), event.getY()) ) {
                            Listener current = this.listener;
                            if ( current != null ) {
                                current.onStart();
                            }
                        }

                        // Any release ends the press, so only a touch that started inside taps.
                        this.pressed = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.pressed = false;
                    break;
            }

            // Returning true on every event, even before ready, claims the whole gesture so the
            // later ACTION_UP reaches this view.
            return true;
        } else {
            return true;
        }
    }
}
