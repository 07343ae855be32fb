/*
 * Draws a check box square and its label, and flips the checked state on a tap. The square, text
 * and hit area are built inside onDraw whenever the width changes, and ready is set there, so
 * touches do nothing until the first draw. checked picks the square's colour both in setChecked
 * and when the square is rebuilt. blocked stops a press from starting and from completing. The
 * listener runs after the state has flipped.
 */
package com.zenvedor.textrepeater.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvedor.textrepeater.R;

import app.draw.MultiLineText;
import app.draw.RoundedBackground;

import kotlin.collections.CollectionsKt;

/**
 * A check box with its label: a square as tall as 0.6 of the view, filled dark when checked and
 * light when not, and the text after it. A tap toggles it and notifies the listener, unless the
 * box is blocked.
 */
public final class CheckBoxView extends View {
    private boolean ready;
    private boolean pressed;
    private boolean checked;
    private boolean blocked;
    /**
     * Stays empty when the layout gives no text attribute.
     */
    private String text = "";
    private int width;
    private int height;
    private RectF clickArea;
    private RoundedBackground box;
    private MultiLineText textDraw;
    /**
     * Only one listener is held: each call to setOnToggleListener replaces it, and it may be null.
     */
    private OnToggleListener listener;

    public CheckBoxView(final Context c, final AttributeSet attrs) {
        super(c, attrs);
        if ( attrs != null ) {
            final TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
            final String string = array.getString(R.styleable.CheckBoxView_text);
            if ( string != null ) {
                this.text = string;
            }
            array.recycle();
        }
    }

    @FunctionalInterface
    public interface OnToggleListener {
        void onToggle();
    }

    public final void setOnToggleListener(final OnToggleListener l) {
        this.listener = l;
    }

    public final void setChecked(final boolean checked) {
        this.checked = checked;
        // Before the first draw box is null. The colour is then taken from checked when onDraw
        // creates the square.
        if ( this.box != null ) {
            this.box.setColor(checked ? R.color.darkButtons : R.color.passiveButtons);
        }
        this.invalidate();
    }

    /**
     * While blocked, taps are ignored, e.g. while a result is being built.
     */
    public final void setBlockState(final boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if ( this.width != this.getWidth() ) {
            this.width = this.getWidth();
            this.height = this.getHeight();
            // Example: height 100 gives side 60 and top 20, so the square spans y 20 to 80 with
            // corner radius 12. The text is sized 40 and placed at x 84, y 50.
            final float side = this.height*0.6f;
            final float top = (this.height-side)*0.5f;
            this.box = new RoundedBackground(this.getContext(), new RectF(0.0f, top, side, top+side), this.checked ? R.color.darkButtons : R.color.passiveButtons, side*0.2f);
            this.textDraw = new MultiLineText(this.getContext(), CollectionsKt.arrayListOf(new String[]{this.text}), this.height*0.4f, R.color.activeText, side*1.4f, this.height*0.5f, 0.0f, false, true);
            this.clickArea = new RectF(0.0f, 0.0f, this.width, this.height);
            this.ready = true;
        }

        // A width of 0 means the view has not been laid out, and box and textDraw may not exist
        // yet.
        if ( this.width != 0 ) {
            this.box.drawRoundedRect(canvas);
            this.textDraw.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when the view is not ready, because the method returns true in
        // every case.
        if ( this.ready && event != null ) {
            // a tap needs both the press and the release inside the view
            switch ( event.getAction()&MotionEvent.ACTION_MASK ) {
                case MotionEvent.ACTION_DOWN:
                    if ( !this.blocked && this.clickArea.contains(event.getX(), event.getY()) ) {
                        this.pressed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // blocked is checked again on release, so blocking the view during a press
                    // cancels that tap.
                    if ( this.pressed && !this.blocked && this.clickArea.contains(event.getX(), event.getY()) ) {
                        // checked has already flipped when onToggle runs, and the redraw is only
                        // scheduled.
                        this.setChecked(!this.checked);
                        OnToggleListener current = this.listener;
                        if ( current != null ) {
                            current.onToggle();
                        }
                    }
                    // Any release clears the press, so a later release cannot complete an earlier
                    // press.
                    this.pressed = false;
                    break;
            }
        }
        return true;
    }
}
