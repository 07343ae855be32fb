/*
 * A custom view that draws one line of text, optionally preceded by a vector icon and backed by a
 * gradient rectangle. Properties come from the IconWithText XML attributes in the constructor or
 * from setters. onDraw turns them into a cached layout of icon bounds, a MultiLineText and a
 * GradientRect whenever the view width differs from the last one seen. It then paints the
 * background, text and icon in that order. Icon size, text size and gap are all fractions of the
 * view height.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenvedor.textrepeater.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.draw.GradientRect;
import app.draw.MultiLineText;

import kotlin.collections.CollectionsKt;

public final class IconWithTextView extends View {
  /**
   * These are color resource pairs for the background GradientRect; backPassive picks the passive
   * pair, otherwise the active one.
   */
  private final int[] passiveColors = {R.color.passiveButtons, R.color.passiveButtons};
  private final int[] activeColors = {R.color.brightButtons, R.color.darkButtons};
  private GradientRect imgBack;
  private VectorDrawableCompat icon;
  private MultiLineText textDraw;
  private int viewWidth;
  private int viewHeight;

  private int iconRes;
  private String text = "";
  /**
   * Icon height as a fraction of the view height; 1 makes the icon as tall as the view.
   */
  private float sizeIcon = 1f;
  /**
   * This default applies only when the view has no attributes, because the XML constructor falls
   * back to 0.26 instead.
   */
  private float textSize = .75f;
  private boolean backPassive = true;
  /**
   * This holds a color resource id that is passed to MultiLineText, not a resolved color value.
   */
  private int textColor = R.color.iconWithText;

  //gap between icon and text, as a fraction of the view height
  private float gap = .4f;

  private boolean showIcon = true;
  private boolean showBack;
  /**
   * When true, the icon-and-text block starts leftMargin pixels from the left edge instead of
   * being centered.
   */
  private boolean alignLeft;

  //in pixels
  private int leftMargin;

  /**
   * Bit 2 of i replaces attrs with null and bit 4 replaces defStyle with 0 before delegating to
   * the three-argument constructor.
   */
  public IconWithTextView(Context c, AttributeSet attrs, int defStyle, int i, DefaultConstructorMarker defaultConstructorMarker) {
    this(c, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyle);
  }

  public final boolean getAlignLeft() {
    return this.alignLeft;
  }

  public final boolean getBackPassive() {
    return this.backPassive;
  }

  public final float getGap() {
    return this.gap;
  }

  public final int getIconRes() {
    return this.iconRes;
  }

  public final int getLeftMargin() {
    return this.leftMargin;
  }

  public final boolean getShowBack() {
    return this.showBack;
  }

  public final boolean getShowIcon() {
    return this.showIcon;
  }

  public final float getSizeIcon() {
    return this.sizeIcon;
  }

  public final String getText() {
    return this.text;
  }

  public final int getTextColor() {
    return this.textColor;
  }

  public final float getTextSize() {
    return this.textSize;
  }

  protected void onDraw(Canvas canvas) {
    Intrinsics.checkNotNullParameter(canvas, "canvas");
    super.onDraw(canvas);
    // The layout is rebuilt only when the width changes, so setters called after a layout take
    // effect at the next width change. Because viewWidth starts at 0, the first nonzero width also
    // triggers a build.
    if (this.viewWidth != getWidth()) {
      this.viewWidth = getWidth();
      this.viewHeight = getHeight();
      if (this.showIcon) {
        VectorDrawableCompat vectorIcon = VectorDrawableCompat.create(getContext().getResources(), this.iconRes, null);
        Intrinsics.checkNotNull(vectorIcon);
        this.icon = vectorIcon;
        // The icon keeps its intrinsic aspect ratio. Its height is viewHeight * sizeIcon, and its
        // width scales by intrinsic width over intrinsic height. With a height of 100, sizeIcon 1
        // and a 24x24 vector, both values are 100.
        float iconHeight = ((float) this.viewHeight) * this.sizeIcon;
        Intrinsics.checkNotNull(vectorIcon);
        float widthTimesIconHeight = ((float) vectorIcon.getIntrinsicWidth()) * iconHeight;
        VectorDrawableCompat currentIcon = this.icon;
        Intrinsics.checkNotNull(currentIcon);
        float iconWidth = widthTimesIconHeight / ((float) currentIcon.getIntrinsicHeight());
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "this.context");
        MultiLineText newText = new MultiLineText(context, CollectionsKt.listOf(new String[]{this.text}), ((float) this.viewHeight) * this.textSize, this.textColor, 0.0f, ((float) this.viewHeight) * 0.5f, 0.0f, false, false, 320, null);
        this.textDraw = newText;
        // In centered mode, icon, gap and text are placed as one block around the view's center.
        if (!this.alignLeft) {
          // half the width of icon, gap and text together, used to center them
          float halfContentWidth = (newText.getLineWidths()[0] + iconWidth + (this.gap * ((float) this.viewHeight))) * 0.5f;
          Drawable d = this.icon;
          Intrinsics.checkNotNull(d);
          // Worked example: width 400, height 100, text 200 wide, icon 100 wide and gap 0.4 give a
          // half width of (200 + 100 + 40) / 2 = 170. The icon then spans 30 to 130 and the text
          // runs from 170 to 370, leaving 30 pixels on each side. The icon is centered vertically
          // at half the view height.
          d.setBounds((int) ((((float) this.viewWidth) * 0.5f) - halfContentWidth), (int) ((((float) this.viewHeight) * 0.5f) - (iconHeight * 0.5f)), (int) (((((float) this.viewWidth) * 0.5f) - halfContentWidth) + iconWidth), (int) ((((float) this.viewHeight) * 0.5f) + (iconHeight * 0.5f)));
          MultiLineText textToPlace = this.textDraw;
          if (textToPlace == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textDraw");
            textToPlace = null;
          }
          // The text starts right after the icon plus gap * viewHeight pixels, with its y at the
          // view's vertical middle.
          textToPlace.setPosition((((((float) this.viewWidth) * 0.5f) - halfContentWidth) + iconWidth) + (this.gap * ((float) this.viewHeight)), ((float) this.viewHeight) * 0.5f);
        } else {
          Drawable d = this.icon;
          Intrinsics.checkNotNull(d);
          // The icon's left edge is at leftMargin. It is vertically centered, as in centered mode.
          d.setBounds(this.leftMargin, (int) ((((float) this.viewHeight) * 0.5f) - (iconHeight * 0.5f)), ((int) iconWidth) + this.leftMargin, (int) ((((float) this.viewHeight) * 0.5f) + (iconHeight * 0.5f)));
          MultiLineText textToPlace = this.textDraw;
          if (textToPlace == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textDraw");
            textToPlace = null;
          }
          textToPlace.setPosition(((float) this.leftMargin) + iconWidth + (this.gap * ((float) this.viewHeight)), ((float) this.viewHeight) * 0.5f);
        }
      } else {
        Context textContext = getContext();
        Intrinsics.checkNotNullExpressionValue(textContext, "this.context");
        // With no icon, the text is built with its x at half the view width and its y at half the
        // view height.
        this.textDraw = new MultiLineText(textContext, CollectionsKt.listOf(new String[]{this.text}), ((float) this.viewHeight) * this.textSize, this.textColor, ((float) this.viewWidth) * 0.5f, ((float) this.viewHeight) * 0.5f, 0.0f, false, false, 448, null);
      }
      Context backgroundContext = getContext();
      Intrinsics.checkNotNullExpressionValue(backgroundContext, "context");
      // The background covers the whole view and is rebuilt here so it follows the new size. Its
      // last argument is 0.3 * viewHeight.
      this.imgBack = new GradientRect(backgroundContext, new RectF(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight), this.backPassive ? this.passiveColors : this.activeColors, false, ((float) this.viewHeight) * 0.3f);
    }
    // A width of 0 means no layout has been built, so nothing is drawn until the view has a real
    // width.
    if (this.viewWidth != 0) {
      if (this.showBack) {
        GradientRect backgroundToDraw = this.imgBack;
        if (backgroundToDraw == null) {
          Intrinsics.throwUninitializedPropertyAccessException("imgBack");
          backgroundToDraw = null;
        }
        // The background is painted first so the text and icon appear on top of it.
        backgroundToDraw.drawRoundedRect(canvas);
      }
      MultiLineText textToDraw = this.textDraw;
      if (textToDraw == null) {
        Intrinsics.throwUninitializedPropertyAccessException("textDraw");
      }
      textToDraw.draw(canvas);
      // The icon is painted last, within the bounds computed during layout.
      if (this.showIcon) {
        VectorDrawableCompat iconToDraw = this.icon;
        Intrinsics.checkNotNull(iconToDraw);
        iconToDraw.draw(canvas);
      }
    }
  }

  public final void setAlignLeft(boolean alignLeft) {
    this.alignLeft = alignLeft;
  }

  public final void setBackPassive(boolean backPassive) {
    this.backPassive = backPassive;
  }

  public final void setGap(float gap) {
    this.gap = gap;
  }

  public final void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public final void setLeftMargin(int leftMargin) {
    this.leftMargin = leftMargin;
  }

  public final void setShowBack(boolean showBack) {
    this.showBack = showBack;
  }

  public final void setShowIcon(boolean showIcon) {
    this.showIcon = showIcon;
  }

  public final void setSizeIcon(float sizeIcon) {
    this.sizeIcon = sizeIcon;
  }

  public final void setText(String text) {
    Intrinsics.checkNotNullParameter(text, "<set-?>");
    this.text = text;
  }

  public final void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public final void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  /**
   * This is the constructor used for inflation, with defStyle set to 0.
   */
  public IconWithTextView(Context c, AttributeSet attrs) {
    this(c, attrs, 0);
  }

  /**
   * Resource ids, booleans and leftMargin keep the field's current value as the attribute default.
   * sizeIcon, textSize and gap fall back to fixed 1.0, 0.26 and 0.4.
   */
  public IconWithTextView(Context c, AttributeSet attrs, int defStyle) {
    super(c, attrs, defStyle);
    if (attrs != null) {
      TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IconWithText);
      Intrinsics.checkNotNullExpressionValue(ta, "context.obtainStyledAttr…R.styleable.IconWithText)");
      this.iconRes = ta.getResourceId(R.styleable.IconWithText_iconRes, this.iconRes);
      this.textColor = ta.getResourceId(R.styleable.IconWithText_textColor, this.textColor);
      this.sizeIcon = ta.getFloat(R.styleable.IconWithText_sizeIcon, 1.0f);
      this.textSize = ta.getFloat(R.styleable.IconWithText_textSize, 0.26f);
      this.showIcon = ta.getBoolean(R.styleable.IconWithText_showIcon, this.showIcon);
      this.showBack = ta.getBoolean(R.styleable.IconWithText_showBack, this.showBack);
      this.alignLeft = ta.getBoolean(R.styleable.IconWithText_alignLeft, this.alignLeft);
      this.backPassive = ta.getBoolean(R.styleable.IconWithText_backPassive, this.backPassive);
      this.gap = ta.getFloat(R.styleable.IconWithText_gap, 0.4f);
      // The attribute's dimension is converted to a whole number of pixels.
      this.leftMargin = ta.getDimensionPixelSize(R.styleable.IconWithText_leftMargin, this.leftMargin);
      // text changes only when the attribute is present; otherwise it stays the empty string.
      String str = ta.getString(R.styleable.IconWithText_text);
      if (str != null) {
        Intrinsics.checkNotNullExpressionValue(str, "it");
        this.text = str;
      }
      // Recycling returns the TypedArray for reuse, so it must not be read after this point.
      ta.recycle();
    }
  }
}
