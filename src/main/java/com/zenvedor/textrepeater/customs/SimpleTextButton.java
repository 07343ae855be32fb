/*
 * Draws a rounded button with one line of label text and reports a click in two steps. A completed
 * tap calls onClickStarted. The caller then calls startRipple, and the ripple's drawFrame calls
 * back to report onClickEnded. Geometry, text and ripple are built inside onDraw when the width
 * changes, so startRipple needs a prior draw because the ripple and hit area are created there.
 * While the ripple runs, a new press cannot begin, which keeps one click from overlapping another.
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
import app.draw.RippleEffect;
import app.draw.RoundedBackground;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * A rounded button with one line of text; onClickStarted fires on a completed tap, the caller
 * starts the ripple, and onClickEnded fires when the ripple has grown.
 */
public final class SimpleTextButton extends View {
    private boolean ready;
    private boolean pressed;
    private boolean needsText;
    private String text = "";
    /**
     * Set only from the layout attribute. It chooses the background and text colours when these
     * are built.
     */
    private boolean active;
    private int width;
    private int height;
    private RoundedBackground background;
    private MultiLineText textDraw;
    private RippleEffect ripple;
    private RectF clickArea;
    private ButtonClickListener listener;

    /**
     * Passes 0 as defStyleAttr, so no default style attribute is applied.
     */
    public SimpleTextButton(final Context c, final AttributeSet attrs) { this(c,attrs,0); }

    public SimpleTextButton(final Context c, final AttributeSet attrs, final int defStyleAttr) {
        super(c,attrs,defStyleAttr);
        if ( attrs != null ) {
            final TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.SimpleTextButton);
            final String string = array.getString(R.styleable.SimpleTextButton_text);
            if ( string != null ) {
                this.text = string;
            }
            // An active button is the dialog's main choice and is drawn in the bright colours.
            this.active = array.getBoolean(R.styleable.SimpleTextButton_active, false);
            array.recycle();
        }
    }

    public interface ButtonClickListener {
        void onClickStarted();

        void onClickEnded();
    }

    public final void setListener(final ButtonClickListener l) {
        this.listener = l;
    }

    /**
     * The new text shows on the next draw.
     */
    public final void setButtonText(final String text) {
        // The label and its size are rebuilt on the next draw through needsText, so a text longer
        // than the first one is shrunk again to fit.
        this.text = text;
        this.needsText = true;
        this.invalidate();
    }

    public final void startRipple() {
        // The ripple always starts from the button's centre, not from the touch point.
        this.ripple.setCenter(this.clickArea.centerX(), this.clickArea.centerY());
        this.ripple.setRunning(true);
        this.invalidate();
    }

    public final boolean isRippling() {
        // Returns false before the first draw, since the ripple does not exist yet.
        return this.ripple != null && this.ripple.isRunning();
    }

    /**
     * The text is centred at 0.4 of the height, and shrunk to 90% of the width when longer.
     */
    private void buildText() {
        this.needsText = false;
        final int color = this.active ? R.color.brightColor : R.color.dialogsPassiveButtonText;
        // Example: with a 200×100 button, the size starts at 40 and the limit is 180. A first line
        // measured at 240 gives a size of 40×180/240 = 30, and the label is built again at that
        // size.
        float size = this.height*0.4f;
        MultiLineText label = new MultiLineText(this.getContext(), CollectionsKt.arrayListOf(new String[]{this.text}), size, color, this.width*0.5f, this.height*0.5f, 0.0f, false, false);
        final float maxWidth = this.width*0.9f;
        // Only index 0 is measured because the label holds exactly one line.
        if ( label.getLineWidths()[0] > maxWidth ) {
            size *= maxWidth/label.getLineWidths()[0];
            label = new MultiLineText(this.getContext(), CollectionsKt.arrayListOf(new String[]{this.text}), size, color, this.width*0.5f, this.height*0.5f, 0.0f, false, false);
        }
        this.textDraw = label;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Only a change of width triggers a rebuild; a new height with the same width keeps the
        // earlier geometry.
        if ( this.width != this.getWidth() ) {
            this.width = this.getWidth();
            this.height = this.getHeight();
            this.clickArea = new RectF(0.0f,0.0f,this.width,this.height);
            // Example: a height of 100 gives a radius of 25. The same value is used for the
            // background corners and both ripple radius arguments.
            final float radius = this.height*0.25f;
            this.background = new RoundedBackground(this.getContext(), this.clickArea, this.active ? R.color.darkButtons : R.color.dialogsPassiveButton, radius);
            this.buildText();
            this.ripple = new RippleEffect(this.getContext(), this.clickArea, R.color.rippleNeutral, radius, radius);
            this.ready = true;
        }

        if ( this.width != 0 ) {
            // Text set before the first draw is already picked up by the buildText call above,
            // because that call clears needsText.
            if ( this.needsText ) {
                this.buildText();
            }
            this.background.drawRoundedRect(canvas);
            this.textDraw.draw(canvas);
            // The callback is run by the ripple when it has grown, reporting the end of the click.
            this.ripple.drawFrame(canvas, this, (new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    ButtonClickListener current = SimpleTextButton.this.listener;
                    if ( current != null ) {
                        current.onClickEnded();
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
                    // Blocking new presses while the ripple runs means repeated taps during the
                    // animation do not start a second click.
                    if ( !this.ripple.isRunning() && this.clickArea.contains(event.getX(), event.getY()) ) {
                        this.pressed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if ( this.pressed && this.clickArea.contains(event.getX(), event.getY()) ) {
                        ButtonClickListener current = this.listener;
                        if ( current != null ) {
                            current.onClickStarted();
                        }
                    }
                    // Any release ends the press, so only a touch that started inside clicks.
                    this.pressed = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture, such as one a parent takes over, clears the press so
                    // its release cannot click.
                    this.pressed = false;
                    break;
            }
        }
        // Every event is consumed, even before the view is ready, so the view receives the whole
        // gesture.
        return true;
    }
}
