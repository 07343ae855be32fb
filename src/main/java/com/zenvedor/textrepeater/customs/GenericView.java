package com.zenvedor.textrepeater.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zenvedor.textrepeater.R;

import app.draw.ButtonShadow;
import app.draw.GradientRect;
import app.draw.MultiLineText;
import app.draw.RippleEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GenericView extends View {
	
	/**
	 * A listener to let the main activity know about an event in the button.
	 */
	public static interface ClickListener {
		
		/**
		 * Will be called when a touch that started on the button is released inside it.
		 */
		void onClickStarted();
		
		/**
		 * Will be called when the ripple ends.
		 *
		 * @param pendingActive the pending active state, i.e. the final button state.
		 */
		void onClickEnded(boolean pendingActive);
	}
	
	private final int[] passiveColors = {R.color.passiveButtons, R.color.passiveButtons};
	private final int[] activeColors = {R.color.brightButtons, R.color.darkButtons};
	
	/** The list of the button text */
	private ArrayList<String> text = new ArrayList<>();
	
	/** The text to write in the button */
	private String[] buttonTexts;
	
	/** Whether or not the text is pending for rebuilding. */
	private boolean textPending;
	
	/** The color to apply on the next draw. */
	private int colorToApply;
	
	/** Whether or not the color is pending for rebuilding. */
	private boolean colorPending;
	
	/** The color of the button when it's in passive state */
	@ColorRes
	private int passiveColor = R.color.dialogsPassiveButton;
	
	/** The color of the text, in passive state */
	@ColorRes
	private int textColorPassive = R.color.dialogsPassiveButtonText;
	
	/** The color of the text, when the button is active */
	@ColorRes
	private int textColorActive = R.color.brightColor;
	
	/** The color of the text if it's set to marked. */
	@ColorRes
	private int markedText = R.color.markedText;
	
	/** The size of the icon in proportion to the height of the button */
	private float sizeIcon = 1;
	
	/** The radius of the rounded-corners of the button, relative to its height */
	private float radius;
	
	/** Whether or not the button is active */
	private boolean active;
	
	/** Whether or not to skip the color change when the ripple ends */
	private boolean noColorAnimation;
	
	/** Whether or not to use a shadow for the button */
	private boolean useShadow = true;
	
	/** The size of the text relative to the height of the button */
	private float textSize = .22f;
	
	/** The lines opening of the text in the button, relative to the height of it */
	private float lineOpening;
	
	/** Whether or not the gradient goes from left to right (default is top to bottom) */
	private boolean horizontalGradient;
	
	/** Whether or not to use a marked text */
	private boolean useMarkedText;
	
	/** Whether or not to show an icon */
	private boolean showIcon;
	
	/** The resource ID of the icon to display */
	@DrawableRes
	private int iconRes;
	
	/** Whether or not to align the icon and the text to the left edge (default is centered) */
	private boolean alignLeft;
	
	/** The left margin of the icon, if used */
	private int leftMargin;
	
	//Shadow properties
	/** The shadow length in relation to the button's height */
	private float shadowLength = .2f;
	
	/** The vertical shadow distance in relation to the button's height */
	private float shadowDistanceVertical = .05f;
	
	/** The horizontal shadow distance in relation to the button's width */
	private float shadowDistanceHorizontal = .03f;
	
	/** The shadow transparency */
	private float shadowTransparency = .4f;
	
	/** The gap in relation to the button height between the text and its icon */
	private float gap = .4f;
	
	/** The corner radius of the button, in pixels */
	private float shapeRadius;
	
	/** The width of the view */
	private int viewWidth;
	
	/** The height of the view */
	private int viewHeight;
	
	/** Whether or not the view has been laid out and handles touches */
	private boolean activated;
	
	/** Whether or not a touch started inside the click area and waits for its release. */
	private boolean pressed;
	
	/** Whether or not the next state is active. */
	private boolean pendingActive;
	
	/** The drawable to paint the background of the button */
	private GradientRect imgBack;
	
	/** A handler used to access the main activity events. */
	private ClickListener clickListener;
	
	/** The click area of the button, i.e. the background bounds. */
	private RectF clickArea;
	
	/** The shadow to show on the background, when in active state. */
	private ButtonShadow shadow;
	
	/** The bounds of the button area. */
	private RectF bounds;
	
	/** The icon bounds width. */
	private float iconWidth;
	
	/** The height of the contained icon. */
	private float iconSize;
	
	/** The text color chosen when the view was laid out. */
	private int currentTextColor;
	
	/** The drawable of the icon */
	private VectorDrawableCompat icon;
	
	/** The ripple effect when clicking on the view */
	private RippleEffect ripple;
	
	/**
	 * The text to draw, well "adjusted" to fit in the button area.
	 */
	private MultiLineText textDrawable;
	
	public GenericView(Context c, AttributeSet attrs) {
		this(c, attrs, 0);
	}
	
	public GenericView(Context c, AttributeSet attrs, int defStyleAttr) {
		super(c, attrs, defStyleAttr);
		
		if (attrs != null) {
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GenericView);
			
			// Only text0 and text1 are read; a missing attribute is skipped rather than stored as
			// null.
			String txt = array.getString(R.styleable.GenericView_text0);
			
			if (txt != null) {
				text.add(txt);
			}
			txt = array.getString(R.styleable.GenericView_text1);
			if (txt != null) {
				text.add(txt);
			}
			
			active = array.getBoolean(R.styleable.GenericView_active, active);
			useMarkedText = array.getBoolean(R.styleable.GenericView_useMarkedText, useMarkedText);
			useShadow = array.getBoolean(R.styleable.GenericView_useShadow, useShadow);
			noColorAnimation = array.getBoolean(R.styleable.GenericView_noColorAnimation, noColorAnimation);
			radius = array.getFloat(R.styleable.GenericView_radius, radius);
			textSize = array.getFloat(R.styleable.GenericView_sizeText, textSize);
			shadowLength = array.getFloat(R.styleable.GenericView_shadowLength, shadowLength);
			shadowDistanceVertical = array.getFloat(R.styleable.GenericView_shadowDistanceVertical, shadowDistanceVertical);
			shadowDistanceHorizontal = array.getFloat(R.styleable.GenericView_shadowDistanceHorizontal, shadowDistanceHorizontal);
			shadowTransparency = array.getFloat(R.styleable.GenericView_shadowTransparency, shadowTransparency);
			horizontalGradient = array.getBoolean(R.styleable.GenericView_horizontalGradient, horizontalGradient);
			passiveColor = array.getResourceId(R.styleable.GenericView_backgroundColor, passiveColor);
			showIcon = array.getBoolean(R.styleable.GenericView_showIcon, showIcon);
			iconRes = array.getResourceId(R.styleable.GenericView_icon, iconRes);
			sizeIcon = array.getFloat(R.styleable.GenericView_sizeIcon, sizeIcon);
			lineOpening = array.getFloat(R.styleable.GenericView_lineOpening, lineOpening);
			leftMargin = array.getDimensionPixelSize(R.styleable.GenericView_leftMargin, leftMargin);
			textColorPassive = array.getResourceId(R.styleable.GenericView_textColorPassive, textColorPassive);
			textColorActive = array.getResourceId(R.styleable.GenericView_textColorActive, textColorActive);
			alignLeft = array.getBoolean(R.styleable.GenericView_alignLeft, alignLeft);
			gap = array.getFloat(R.styleable.GenericView_gap, gap);
			
			// Both gradient stops take the passive color, so the passive state is drawn flat.
			passiveColors[0] = passiveColors[1] = passiveColor;
			
			array.recycle();
		}
	}
	
	private void rebuildText() {
		if (buttonTexts != null) {
			boolean equal = true;
			int i = 0;
			// A different count replaces the whole list. With the same count only changed entries
			// are replaced, and an unchanged text leaves the current drawable in place.
			if (buttonTexts.length != text.size()) {
				equal = false;
				text.clear();
				Collections.addAll(text, buttonTexts);
			}
			else {
				for (String s : buttonTexts) {
					if (!Objects.equals(s, text.get(i))) {
						text.set(i, s);
						equal = false;
					}
					i++;
				}
			}
			if (!equal) {
				textDrawable = null;
				// Marked text color applies only to passive buttons; active always wins.
				@ColorRes
				int c = active? textColorActive : useMarkedText? markedText : textColorPassive;
				
				if (showIcon) {
					// The same overflow fit as in layout, working from the current, possibly
					// already shrunk, sizes. It relies on icon and bounds having been built during
					// layout.
					textDrawable = new MultiLineText(getContext(), text, textSize * viewHeight, c, 0, bounds.centerY(), 0, false, false);
					float width = bounds.width();
					float totalWidth = textDrawable.getLineWidths()[0] + 2 * leftMargin + viewHeight * gap + iconWidth;
					if (totalWidth > width) {
						float diff = totalWidth - width;
						float halfMargin = leftMargin / 2f;
						if (diff <= 2 * halfMargin) {
							leftMargin -= (int) (diff / 2);
						}
						else {
							int finalMargin = (int) (halfMargin);
							float shrink = width / (textDrawable.getLineWidths()[0] + 2 * finalMargin + viewHeight * gap + iconWidth);
							leftMargin = (int) (finalMargin * shrink);
							textSize *= shrink;
							iconSize *= shrink;
							gap *= shrink;
							// The icon width is only recomputed in the shrink branch, since the
							// other branch leaves iconSize unchanged.
							iconWidth = iconSize * icon.getIntrinsicWidth() / icon.getIntrinsicHeight();
							textDrawable = new MultiLineText(getContext(), text, textSize * viewHeight, c, 0, bounds.centerY(), 0, false, false);
						}
					}
					
					if (!alignLeft) {
						float iconStartPos = bounds.centerX() - 0.5f * textDrawable.getLineWidths()[0] - gap * viewHeight - iconWidth;
						iconStartPos = Math.max(iconStartPos, bounds.left + leftMargin);
						icon.setBounds((int) iconStartPos, (int) (
										bounds.centerY() - 0.5f * iconSize), (int) (iconStartPos + iconWidth), (int) (bounds.centerY() + 0.5f * iconSize));
						textDrawable.setPosition(iconStartPos + gap * viewHeight + iconWidth, bounds.centerY());
					}
					else {
						icon.setBounds((int) bounds.left + leftMargin, (int) (bounds.centerY() - 0.5f * iconSize),
										(int) bounds.left + leftMargin + (int) iconWidth, (int) (bounds.centerY() + 0.5f * iconSize));
						textDrawable.setPosition((int) bounds.left + leftMargin + iconWidth + viewHeight * gap, bounds.centerY());
					}
				}
				else {
					// Here x is half the view width, while layout uses the bounds center; the two
					// differ when the shadow offsets the bounds horizontally.
					textDrawable = new MultiLineText(getContext(), text, textSize * viewHeight, c,
									0.5f * viewWidth, bounds.centerY(), lineOpening, false, false);
				}
			}
		}
		
		// The flag is cleared even when buttonTexts is null, so a rebuild is not retried.
		textPending = false;
	}
	
	
	/**
	 * colorToApply is a color resource ID. It is converted for the icon tint only, and handed to
	 * the text drawable as is.
	 */
	private void applyColor() {
		colorPending = false;
		if (textDrawable != null) {
			textDrawable.setColor(colorToApply);
		}
		if (icon != null) {
			icon.setTint(ResourcesCompat.getColor(getResources(), colorToApply, null));
		}
	}
	
	
	/**
	 * Draws this view.
	 *
	 * @param canvas
	 * 		the canvas to use.
	 */
	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);
		
		// Layout runs only when the width differs from the last one seen; a change of height alone
		// keeps the old bounds, background, shadow and text. While the width is still 0 nothing is
		// built or drawn, and touches are ignored because activated stays false.
		if (viewWidth != getWidth()) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			bounds = new RectF(0, 0, viewWidth, viewHeight);
			
			if (useShadow) {
				// The inset on every side is shadowLength times the height, so with the default
				// 0.2 the button keeps 60% of the view height.
				bounds.inset(shadowLength * bounds.height(), shadowLength * bounds.height());
				RectF r = new RectF(0, 0, viewWidth, viewHeight);
				// If the vertical distance exceeds the inset, the button moves up by the full
				// inset, and the shadow rect is narrowed by the excess and pushed down by half of
				// it. Example: height 100, length 0.2, distance 0.3 gives verticalShift 5.
				if (shadowDistanceVertical > shadowLength) {
					bounds.offset(0, -shadowLength * viewHeight);
					float verticalShift = (shadowDistanceVertical - shadowLength) * viewHeight * 0.5f;
					r.top += verticalShift;
					r.bottom -= verticalShift;
					r.offset(0, verticalShift);
				}
				else {
					bounds.offset(0, -shadowDistanceVertical * viewHeight);
				}
				r.left += shadowDistanceHorizontal * viewWidth / 2;
				r.right -= shadowDistanceHorizontal * viewWidth / 2;
				r.offset(shadowDistanceHorizontal * viewWidth / 2, 0);
				// radius is relative to the inset button height, not the view height.
				shapeRadius = radius * bounds.height();
				
				Context context = getContext();
				imgBack = new GradientRect(context, new RectF(bounds), activeColors, horizontalGradient, shapeRadius);
				shadow = new ButtonShadow(this, shadowTransparency, viewWidth, viewHeight);
				imgBack.setShadowPaint(shadow.getPaint());
				shadow.setBounds(r);
				imgBack.getRect().set(bounds);
				imgBack.setColors(active? activeColors : passiveColors);
			}
			else {
				shapeRadius = radius * bounds.height();
				
				Context context = getContext();
				imgBack = new GradientRect(context, new RectF(bounds), active? activeColors : passiveColors, horizontalGradient, shapeRadius);
			}
			
			currentTextColor = active? textColorActive : useMarkedText? markedText : textColorPassive;
			float width = bounds.width();
			if (showIcon) {
				icon = VectorDrawableCompat.create(getContext().getResources(), iconRes, null);
				Objects.requireNonNull(icon);
				iconSize = sizeIcon * bounds.height();
				iconWidth = iconSize * icon.getIntrinsicWidth() / icon.getIntrinsicHeight();
				textDrawable = new MultiLineText(getContext(), text, viewHeight * textSize, currentTextColor, 0, bounds.centerY(), 0, false, false);
				float totalWidth = textDrawable.getLineWidths()[0] + 2 * leftMargin + viewHeight * gap + iconWidth;
				// When text, both margins, gap and icon overflow the button, first trim the
				// margin; if halving it is not enough, keep half the margin and scale everything
				// by width / total. Example: width 300 and total 400 with leftMargin 20 gives diff
				// 100 > 20, so the margin becomes 10 and shrink = 300 / 380 ≈ 0.79.
				if (totalWidth > width) {
					float diff = totalWidth - width;
					float halfMargin = leftMargin / 2f;
					// Here diff is at most leftMargin, so each side loses diff / 2 and the total
					// fits. Example: leftMargin 20 and diff 12 gives a margin of 14.
					if (diff <= 2 * halfMargin) {
						leftMargin -= (int) (diff / 2);
					}
					else {
						int finalMargin = (int) (halfMargin);
						float shrink = width / (textDrawable.getLineWidths()[0] + 2 * finalMargin + viewHeight * gap + iconWidth);
						leftMargin = (int) (finalMargin * shrink);
						// textSize, gap and leftMargin are fields, so the shrink stays for every
						// later layout and text rebuild, and a second shrink compounds on the
						// first.
						textSize *= shrink;
						iconSize *= shrink;
						gap *= shrink;
					}
				}
				// The icon width is recomputed from the possibly shrunk iconSize, keeping the
				// intrinsic aspect ratio of the vector.
				iconWidth = iconSize * icon.getIntrinsicWidth() / icon.getIntrinsicHeight();
				textDrawable = new MultiLineText(getContext(), text, viewHeight * textSize, currentTextColor, 0, bounds.centerY(), 0, false, false);
				if (!alignLeft) {
					// When centered, the icon sits to the left of the text's horizontal center,
					// but never closer to the left edge than leftMargin.
					float iconStartPos = bounds.centerX() - 0.5f * textDrawable.getLineWidths()[0] - gap * viewHeight - iconWidth;
					iconStartPos = Math.max(iconStartPos, bounds.left + leftMargin);
					icon.setBounds((int) iconStartPos, (int) (bounds.centerY() - 0.5f * iconSize),
									(int) (iconStartPos + iconWidth), (int) (bounds.centerY() + 0.5f * iconSize));
					textDrawable.setPosition(iconStartPos + gap * viewHeight + iconWidth, bounds.centerY());
				}
				else {
					icon.setBounds((int) bounds.left + leftMargin, (int) (bounds.centerY() - 0.5f * iconSize),
									(int) bounds.left + leftMargin + (int) iconWidth, (int) (bounds.centerY() + 0.5f * iconSize));
					textDrawable.setPosition((int) bounds.left + leftMargin + iconWidth + viewHeight * gap, bounds.centerY());
				}
			}
			else {
				textDrawable = new MultiLineText(getContext(), text, viewHeight * textSize, currentTextColor,
								bounds.centerX(), bounds.centerY(), lineOpening, false, false);
			}
			// The click area is copied, so later changes to the background bounds do not move it.
			// The ripple keeps the background bounds themselves.
			clickArea = new RectF(imgBack.getRect());
			ripple = new RippleEffect(getContext(), imgBack.getRect(), R.color.rippleNeutral, shapeRadius, shapeRadius);
			activated = true;
		}
		
		if (viewWidth != 0) {
			// Pending text and color are applied only after layout, since both need bounds and the
			// drawables built above.
			if (textPending) {
				rebuildText();
			}
			if (colorPending) {
				applyColor();
			}
			if (useShadow && active) {
				shadow.draw(canvas);
			}
			imgBack.drawRoundedRect(canvas);
			if (textDrawable != null) {
				textDrawable.draw(canvas);
			}
			if (showIcon) {
				icon.draw(canvas);
			}
			// This callback runs when the ripple finishes. Unless noColorAnimation is set, a button
			// still active ends in active colors whatever pendingActive says, and one switched off
			// stays passive; the listener is told the pending state either way.
			ripple.drawFrame(canvas, this, new Function0<Unit>() {
				@Override
				public Unit invoke() {
					invokeVoid();
					return Unit.INSTANCE;
				}
				
				public final void invokeVoid() {
					if (!noColorAnimation && active) {
						imgBack.setColors(activeColors);
						if (textDrawable != null) {
							textDrawable.setColor(textColorActive);
						}
						active = true;
					}
					if (clickListener != null) {
						clickListener.onClickEnded(pendingActive);
					}
				}
			});
		}
	}
	
	/** Whether or not the ripple animation is running. */
	public final boolean isRippling() {
		return ripple.isRunning();
	}
	
	
	/**
	 * Handles the touching events.
	 *
	 * @param e
	 * 		the touch event.
	 *
	 * @return always true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (activated && e != null) {
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			
				case MotionEvent.ACTION_DOWN:
					// A press is armed only while no ripple runs, and only on a passive button
					// unless noColorAnimation allows clicking an active one.
					if (!ripple.isRunning() && (!active || noColorAnimation)) {
						if (clickArea.contains(e.getX(), e.getY())) {
							pressed = true;
						}
					}
					break;
				
				case MotionEvent.ACTION_UP:
					if (pressed) {
						// Any release ends the press, so only a touch that started inside clicks.
						if (clickArea.contains(e.getX(), e.getY())) {
							if (clickListener != null) {
								clickListener.onClickStarted();
							}
						}
						pressed = false;
					}
					break;
				
				case MotionEvent.ACTION_CANCEL:
					pressed = false;
					break;
				
			}
		}
		
		// Every event is consumed, even before layout and outside the click area.
		return true;
	}
	
	/**
	 * Sets the button text.
	 *
	 * @param txt
	 * 		the text to set.
	 */
	public final void setButtonText(@NonNull String[] txt) {
		buttonTexts = txt;
		textPending = true;
		invalidate();
	}
	
	/**
	 * Sets the color of the different button components.
	 *
	 * @param color
	 * 		the color to set.
	 */
	public final void setColor(@ColorRes int color) {
		// Unlike the text setter, this does not invalidate; the color shows on the next draw.
		colorToApply = color;
		colorPending = true;
	}
	
	/**
	 * Passes the state of the button to passive, without a ripple.
	 */
	public final void setStateOff() {
		setStateOff(false);
	}
	
	/**
	 * Passes the state of the button to passive.
	 */
	public final void setStateOff(boolean withRipple) {
		// Without a ripple nothing happens if the button is already passive. With a ripple the
		// colors are reset and the ripple plays regardless.
		if (active || withRipple) {
			active = false;
			imgBack.setColors(passiveColors);
			if (textDrawable != null) {
				textDrawable.setColor(textColorPassive);
			}
			if (withRipple) {
				ripple.setCenter(clickArea.centerX(), clickArea.centerY());
				ripple.setRunning(true);
			}
			invalidate();
		}
	}
	
	/**
	 * Passes the state of the button to active.
	 *
	 * @param pending
	 * 		the pending state to apply.
	 */
	public final void setStateOn(boolean pending) {
		// active is set at once, before the ripple ends, which also blocks new presses until the
		// state changes again.
		if (!active || noColorAnimation) {
			pendingActive = pending;
			active = true;
			
			ripple.setCenter(clickArea.centerX(), clickArea.centerY());
			ripple.setRunning(true);
			invalidate();
		}
	}
	
	/**
	 * Sets the click listener, so the main activity knows of the click events.
	 */
	public final void setClickListener(@Nullable GenericView.ClickListener listener) {
		clickListener = listener;
	}
	
	public final ArrayList<String> getText() {
		return text;
	}
	
	public final boolean getActive() {
		return active;
	}
	
	public final boolean getNoColorAnimation() {
		return noColorAnimation;
	}
	
	public final boolean getUseShadow() {
		return useShadow;
	}
	
	public final float getTextSize() {
		return textSize;
	}
	
	public final float getLineOpening() {
		return lineOpening;
	}
	
	public final boolean getHorizontalGradient() {
		return horizontalGradient;
	}
	
	public final boolean getUseMarkedText() {
		return useMarkedText;
	}
	
	public final boolean getShowIcon() {
		return showIcon;
	}
	
	public final int getIconRes() {
		return iconRes;
	}
	
	public final boolean getAlignLeft() {
		return alignLeft;
	}
	
	public final int getLeftMargin() {
		return leftMargin;
	}
	
	public final float getShadowLength() {
		return shadowLength;
	}
	
	public final float getGap() {
		return gap;
	}
	
	public final boolean getViewActivated() {
		return activated;
	}
	
	public final int getPassiveColor() {
		return passiveColor;
	}
	
	public final int getTextColorPassive() {
		return textColorPassive;
	}
	
	public final float getSizeIcon() {
		return sizeIcon;
	}
	
	public final float getRadius() {
		return radius;
	}
	
	public final float getShadowDistanceVertical() {
		return shadowDistanceVertical;
	}
	
	public final float getShadowDistanceHorizontal() {
		return shadowDistanceHorizontal;
	}
	
	public final float getShadowTransparency() {
		return shadowTransparency;
	}
	
	public final int getTextColorActive() {
		return textColorActive;
	}
	
	public final int getMarkedText() {
		return markedText;
	}
	
	/**
	 * The list is stored by reference, not copied, and it does not trigger a redraw or a rebuild.
	 */
	public final void setText(@NonNull ArrayList<String> arrayList) {
		text = arrayList;
	}
	
	public final void setActive(boolean active) {
		this.active = active;
	}
	
	public final void setNoColorAnimation(boolean noColorAnimation) {
		this.noColorAnimation = noColorAnimation;
	}
	
	public final void setUseShadow(boolean useShadow) {
		this.useShadow = useShadow;
	}
	
	public final void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	public final void setLineOpening(float lineOpening) {
		this.lineOpening = lineOpening;
	}
	
	public final void setHorizontalGradient(boolean horizontalGradient) {
		this.horizontalGradient = horizontalGradient;
	}
	
	public final void setUseMarkedText(boolean useMarkedText) {
		this.useMarkedText = useMarkedText;
	}
	
	public final void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}
	
	public final void setIconRes(int i) {
		iconRes = i;
	}
	
	public final void setAlignLeft(boolean alignLeft) {
		this.alignLeft = alignLeft;
	}
	
	public final void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
	
	public final void setShadowLength(float shadowLength) {
		this.shadowLength = shadowLength;
	}
	
	public final void setGap(float gap) {
		this.gap = gap;
	}
	
	/**
	 * Clearing this turns off touch handling until the next width change during drawing sets it
	 * again.
	 */
	public final void setViewActivated(boolean viewActivated) {
		this.activated = viewActivated;
	}
	
	public final void setPassiveColor(int passiveColor) {
		this.passiveColor = passiveColor;
		passiveColors[0] = passiveColors[1] = passiveColor;
	}
	
	public final void setTextColorPassive(int textColorPassive) {
		this.textColorPassive = textColorPassive;
	}
	
	public final void setSizeIcon(float sizeIcon) {
		this.sizeIcon = sizeIcon;
	}
	
	public final void setRadius(float radius) {
		this.radius = radius;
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
	
	public final void setTextColorActive(int textColorActive) {
		this.textColorActive = textColorActive;
	}
	
	public final void setMarkedText(int markedText) {
		this.markedText = markedText;
	}
}
