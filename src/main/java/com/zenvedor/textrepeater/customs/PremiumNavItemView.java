package com.zenvedor.textrepeater.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvedor.textrepeater.R;

import app.draw.MultiLineText;
import app.draw.RippleEffect;
import app.draw.RoundedBackground;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * The premium row of the navigation menu: a title over two smaller lines on a bright block;
 * onClickStarted fires on a completed tap and onClickEnded when the ripple has grown.
 */
public final class PremiumNavItemView extends View {
    private boolean ready;
    private boolean pressed;
    private boolean needsText;
    private String title = "";
    private String[] lines = new String[0];
    private int width;
    private int height;
    private RectF clickArea;
    private RoundedBackground background;
    private MultiLineText titleDraw;
    private MultiLineText linesDraw;
    private RippleEffect ripple;
    private PremiumNavItemListener listener;

    public PremiumNavItemView(final Context c, final AttributeSet attrs) {
        super(c, attrs);
    }

    public interface PremiumNavItemListener {
        void onClickStarted();

        void onClickEnded();
    }

    public final void setListener(final PremiumNavItemListener l) {
        this.listener = l;
    }

    /**
     * The new texts show on the next draw.
     */
    public final void setTexts(final String title, final String[] lines) {
        this.title = title;
        // The array is kept, not copied; later changes to it show on the next rebuild.
        this.lines = lines;
        this.needsText = true;
        this.invalidate();
    }

    /**
     * Only valid after the first layout draw, since clickArea and ripple are created in onDraw.
     */
    public final void startRipple() {
        // The ripple starts from the centre of the item, not from the touch point.
        this.ripple.setCenter(this.clickArea.centerX(), this.clickArea.centerY());
        this.ripple.setRunning(true);
        this.invalidate();
    }

    /**
     * Title and lines start at a tenth of the width; the title is centred at 0.3 of the height and
     * the lines around 0.68.
     */
    private void buildText() {
        this.needsText = false;
        // E.g. 400 by 100: text starts at x 40, title size 24 at y 30, lines size 15 at y 68.
        final float left = this.width*0.1f;
        this.titleDraw = new MultiLineText(this.getContext(), CollectionsKt.arrayListOf(new String[]{this.title}), this.height*0.24f, R.color.brightColor, left, this.height*0.3f, 0.0f, false, true);
        this.linesDraw = new MultiLineText(this.getContext(), Arrays.asList(this.lines), this.height*0.15f, R.color.brightColor, left, this.height*0.68f, 0.2f, false, true);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt only when the width changes; this also rebuilds the text and clears needsText.
        if ( this.width != this.getWidth() ) {
            this.width = this.getWidth();
            this.height = this.getHeight();
            this.clickArea = new RectF(0.0f, 0.0f, this.width, this.height);
            // Corner radius 0; the block is drawn with drawRect below.
            this.background = new RoundedBackground(this.getContext(), this.clickArea, R.color.darkButtons, 0.0f);
            this.buildText();
            this.ripple = new RippleEffect(this.getContext(), this.clickArea, R.color.rippleNeutral, 0.0f, 0.0f);
            this.ready = true;
        }

        if ( this.width != 0 ) {
            // Text set after the layout is rebuilt here, before it is drawn.
            if ( this.needsText ) {
                this.buildText();
            }
            this.background.drawRect(canvas);
            this.titleDraw.draw(canvas);
            this.linesDraw.draw(canvas);
            // The callback is run by the ripple when it has grown, reporting the end of the click.
            this.ripple.drawFrame(canvas, this, (new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    PremiumNavItemListener current = PremiumNavItemView.this.listener;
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
        // ready is set only in onDraw, after clickArea exists.
        if ( this.ready && event != null ) {
            // a tap needs both the press and the release inside the click area
            switch ( event.getAction()&MotionEvent.ACTION_MASK ) {
                case MotionEvent.ACTION_DOWN:
                    // Unlike SimpleTextButton, a press is accepted while the ripple runs.
                    if ( this.clickArea.contains(event.getX(), event.getY()) ) {
                        this.pressed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if ( this.pressed && this.clickArea.contains(event.getX(), event.getY()) ) {
                        PremiumNavItemListener current = this.listener;
                        if ( current != null ) {
                            // Runs on release only; the ripple is not started here.
                            current.onClickStarted();
                        }
                        this.pressed = false;
                    }
                    break;
            }
        }
        // Every event is consumed, even before the view is ready.
        return true;
    }
}
