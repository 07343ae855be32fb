/*
 * A navigation row item: a vector icon centered horizontally on marginLeft, a text label to its
 * right, and a ripple overlay. On each size change, onDraw builds the icon, the MultiLineText
 * label, the click area and the ripple, then draws them every frame. setIconRes, setMarginLeft and
 * setText are therefore only used at the next size change. A press and release inside the view
 * calls Listener.onTap. The ripple runs only through startRipple, and its drawFrame callback is
 * where onRippleEnd is raised.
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

import app.draw.MultiLineText;
import app.draw.RippleEffect;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class NavItemView extends View {
    /**
     * clickArea, icon, textDraw and ripple stay null until the first draw at a nonzero size. ready
     * guards touch handling, but startRipple and isRippleActive need that draw first.
     */
    private RectF clickArea;
    private boolean ready;
    private boolean pressed;
    private VectorDrawableCompat icon;
    private Listener listener;
    private MultiLineText textDraw;
    private RippleEffect ripple;

    public NavItemView(final Context c, final AttributeSet attrs) { this(c,attrs,0); }

    public NavItemView(final Context c, final AttributeSet attrs, final int defStyleAttr) {
        super(c,attrs,defStyleAttr);
        // Defaults: the icon is 40% and the text 26% of the view height. textColor is a resource
        // id that no attribute overrides.
        this.iconScale = 0.4f;
        this.textScale = 0.26f;
        this.textColor = R.color.activeText;
        this.text = "";
        if ( attrs != null ) {
            final TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.NavItemView);
            this.iconRes = array.getResourceId(R.styleable.NavItemView_iconRes,0);
            final String string = array.getString(R.styleable.NavItemView_text);
            if ( string != null ) {
                this.text = string;
            }

            this.textScale = array.getFloat(R.styleable.NavItemView_textScale,this.textScale);
            this.iconScale = array.getFloat(R.styleable.NavItemView_iconScale,this.iconScale);
            // marginLeft is in pixels and gives the x position of the icon's center.
            this.marginLeft = array.getDimensionPixelSize(R.styleable.NavItemView_marginLeft,0);
            array.recycle();
        }
    }

    public interface Listener {
        void onTap();

        void onRippleEnd();
    }

    private int width;
    private int iconRes;
    private int height;
    private int textColor;
    private String text;
    private int marginLeft;
    private float iconScale;
    private float textScale;

    public final int getIconRes() {
        return this.iconRes;
    }

    /**
     * Like setText, this only stores the value, and it is read only when the size next changes.
     */
    public final void setIconRes(final int iconRes) {
        this.iconRes = iconRes;
    }

    public final void startRipple() {
        this.ripple.setCenter(this.clickArea.centerX(), this.clickArea.centerY());
        this.ripple.setRunning(true);
        this.invalidate();
    }

    public final int getMarginLeft() {
        return this.marginLeft;
    }

    public final void setMarginLeft(final int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public final boolean isRippleActive() {
        return this.ripple.isRunning();
    }

    public final void setListener(Listener l) {
        this.listener = l;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Takes effect only when the size next changes, because the label is built inside onDraw.
     */
    public final void setText(final String text) {
        this.text = text;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if ( this.width != this.getWidth() || this.height != this.getHeight() ) {
            this.width = this.getWidth();
            this.height = this.getHeight();
            // Example: height 100, iconScale 0.4, a 24 by 24 icon and marginLeft 48 give
            // iconHeight and iconWidth 40, and bounds 28,30 to 68,70.
            final VectorDrawableCompat drawable = VectorDrawableCompat.create(this.getContext().getResources(), this.iconRes, null);
            this.icon = drawable;
            final float iconHeight = this.height*this.iconScale;
            final float iconWidth = drawable.getIntrinsicWidth()*iconHeight/drawable.getIntrinsicHeight();
            // the icon is centered horizontally on marginLeft
            final int left = (int)(this.marginLeft-drawable.getIntrinsicWidth()*iconHeight*0.5f/drawable.getIntrinsicHeight());
            final int top = (int)(this.height*0.5f-iconHeight*0.5f);
            final int right = (int)(this.marginLeft+iconHeight*0.5f*drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight());
            final int bottom = (int)(this.height*0.5f+iconHeight*0.5f);
            this.icon.setBounds(left,top,right,bottom);

            // the text starts to the right of the icon
            this.textDraw = new MultiLineText(this.getContext(), CollectionsKt.arrayListOf(new String[]{this.text}), this.height*this.textScale, this.textColor, this.marginLeft*1.25f+iconWidth, this.height*0.5f, 0.0f, false, false, 320, null);
            this.clickArea = new RectF(0.0f,0.0f,this.width,this.height);
            this.ripple = new RippleEffect(this.getContext(), this.clickArea, R.color.rippleNeutral, 0.0f, 0.0f);
            this.ready = true;
        }

        if ( this.width != 0 ) {
            // Drawing order is text, then icon, then ripple, so the ripple covers both.
            this.textDraw.draw(canvas);
            this.icon.draw(canvas);
            // The callback passes to the listener's onRippleEnd whenever RippleEffect invokes it.
            this.ripple.drawFrame(canvas, this, (new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Listener current = NavItemView.this.listener;
                    if ( current != null ) {
                        current.onRippleEnd();
                    }
                    return Unit.INSTANCE;
                }
            }));
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if ( this.ready && event != null ) {
            // a tap needs both the press and the release inside the click area
            switch ( event.getAction()&MotionEvent.ACTION_MASK ) {
                case MotionEvent.ACTION_DOWN:
                    // Unlike the ripple check in ImageButtonView, a press is accepted here even
                    // while the ripple runs.
                    if ( this.clickArea.contains(event.getX(), event.getY())  ) {
                        this.pressed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if ( this.pressed ) {
                        if ( this.clickArea.contains(event.getX(), event.getY()) ) {
                            Listener current = this.listener;
                            if ( current != null ) {
                                current.onTap();
                            }

                            this.pressed = false;
                        }
                    }
                    break;
            }

            // Returning true on every event claims the whole gesture, so the later ACTION_UP
            // reaches this view.
            return true;
        } else {
            return true;
        }
    }
}
