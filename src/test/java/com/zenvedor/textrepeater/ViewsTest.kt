/*
 * Inflates every layout through its generated binding and draws it at 1080×1920, then tests the
 * custom views directly, without the app's screen flow. The checks cover tap and ripple callbacks,
 * the active state of GenericView, and the pixels that CircularBar, ImageButtonView, the check box
 * and VectorWithShadow paint, along with the slide and end callback of GradientCircle. Views come
 * from a themed inflater, get a fixed size from sized, receive synthetic touch events from touch,
 * and move their ripples and animations on through repeated draw calls. Pixel checks run with
 * native graphics so that the colours drawn can be read back from bitmaps.
 */
package com.zenvedor.textrepeater

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.binding.*
import app.draw.GradientCircle
import app.items.EmojiItem
import app.ui.IconWithTextView
import binding.HomeAdsBinding
import com.zenvedor.textrepeater.customs.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The layouts through their bindings, and the custom views' own touch, ripple and state rules. */
class ViewsTest : AppTest() {
    /**
     * The theme lets the layouts' theme attributes resolve; being lazy, it is built only once a
     * test runs and app exists.
     */
    private val themed by lazy { ContextThemeWrapper(app, R.style.AppTheme_WithNoActionBar) }
    private val inflater get() = LayoutInflater.from(themed)

    /**
     * Exact measure specs and a layout at (0, 0) give the view its size without a parent, 600×150
     * by default.
     */
    private fun <T : View> sized(view: T, w: Int = 600, h: Int = 150): T = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, w, h)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float = view.height / 2f) {
        // The event has downTime and eventTime 0 and no meta state, and it is recycled after
        // dispatch.
        val event = MotionEvent.obtain(0, 0, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /**
     * Cases that expect a ripple's end after frames rely on it finishing within these 30 draws.
     */
    private fun frames(view: View) = repeat(30) { draw(view) }

    @Test
    fun everyLayoutInflatesThroughItsBindingAndDraws() {
        val parent = FrameLayout(themed)
        // Kept apart from the list so that its root id can be checked.
        val programs = ProgramsContainerBinding.inflate(inflater, parent, false)
        val roots = listOf(
            ConsentBinding.bind(inflater.inflate(R.layout.fragment_consent_screen, parent, false)).root,
            EmojiDialogBinding.inflate(inflater).root,
            HowToPopupBinding.inflate(inflater).root,
            InfoGeneralBinding.inflate(inflater).root,
            LaunchPromptBinding.inflate(inflater).root,
            MainBinding.inflate(inflater, parent, false).root,
            PrivacyPolicyBinding.inflate(inflater).root,
            // binds the toolbar, menu, text repeater and emoji text layouts it includes
            programs.root,
            PurchaseBinding.inflate(inflater).root,
            RateAppBinding.inflate(inflater).root,
            RatePromptBinding.inflate(inflater).root,
            ResetAnswerBinding.inflate(inflater).root,
            ShareBinding.inflate(inflater).root,
            ShareDialogBinding.inflate(inflater).root,
            ShortMessageBinding.inflate(inflater).root,
            SuggestionsBinding.inflate(inflater).root,
            ThankYouBinding.inflate(inflater).root,
            UnlockPremiumBinding.inflate(inflater).root,
            UpdateAppBinding.inflate(inflater).root,
            HomeAdsBinding.inflate(inflater).root,
            TextViewBinding.bind(EmojiItem(listOf("a")) {}.createView(parent)).root,
        )
        // ProgramsContainerFragment finds the drawer by this id
        assertEquals(R.id.drawer_layout, programs.root.id)
        // the custom views build their drawing on the first frame
        for (root in roots) draw(sized(root, 1080, 1920))
        // made by class name as a layout makes it; a background without an icon
        val icon = inflater.createView(themed, IconWithTextView::class.java.name, null, null) as IconWithTextView
        // Sized at the default 600×150 and drawn with the back shown but the icon hidden.
        draw(sized(icon.apply { showIcon = false; showBack = true; text = "Back" }))
    }

    @Test
    fun buttonsReportATapReleasedInsideAndTheEndWhenTheRippleHasGrown() {
        val log = mutableListOf<String>()
        // menu_items is inflated without a parent, since only its nav items are used.
        val menu = MenuItemsBinding.bind(inflater.inflate(R.layout.menu_items, null))
        val simple = RatePromptBinding.inflate(inflater).later.apply {
            setListener(object : SimpleTextButton.ButtonClickListener {
                override fun onClickStarted() { log += "start"; startRipple() }
                override fun onClickEnded() { log += "end" }
            })
        }
        val premium = menu.premiumNav.apply {
            setListener(object : PremiumNavItemView.PremiumNavItemListener {
                override fun onClickStarted() { log += "start"; startRipple() }
                override fun onClickEnded() { log += "end" }
            })
        }
        val nav = menu.backNav.apply {
            setListener(object : NavItemView.Listener {
                override fun onTap() { log += "start"; startRipple() }
                override fun onRippleEnd() { log += "end" }
            })
        }
        val image = PurchaseBinding.inflate(inflater).exit.apply {
            setListener(object : ImageButtonView.Listener {
                override fun onStart() { log += "start"; startRipple() }
                override fun onEnd() { log += "end" }
            })
        }
        // the toolbar starts its ripple itself; only its back arrow is tappable
        val toolbar = ResetAnswerBinding.inflate(inflater).dialogResetToolbar.apply {
            // The toolbar has a single callback, so both entries are logged at once.
            setListener { log += "start"; log += "end" }
        }
        for (view in listOf(simple, premium, nav, image, toolbar)) {
            val name = view.javaClass.simpleName
            // The toolbar is touched 2 px inside its left margin, where its back arrow is; the
            // other views are touched at x = 20.
            val x = if (view is SmallToolbarView) view.leftMargin + 2f else 20f
            log.clear()
            sized(view)
            draw(view)
            touch(view, MotionEvent.ACTION_DOWN, x)
            // The release lands 100 px past the right edge, so it counts as outside, and nothing
            // may be logged even after 30 frames.
            touch(view, MotionEvent.ACTION_UP, view.width + 100f)
            frames(view)
            assertEquals("$name released outside", emptyList<String>(), log)
            touch(view, MotionEvent.ACTION_DOWN, x)
            touch(view, MotionEvent.ACTION_UP, x)
            // The toolbar is skipped here because its single callback has already logged both
            // entries.
            if (view !is SmallToolbarView) assertEquals(name, listOf("start"), log)
            frames(view)
            // The end arrives only after the frames let the ripple grow.
            assertEquals(name, listOf("start", "end"), log)
        }
    }

    @Test
    fun genericButtonEndsActiveAndTakesNoPressUntilSwitchedOff() {
        val log = mutableListOf<String>()
        val button = sized(UnlockPremiumBinding.inflate(inflater).watchAd)
        button.setClickListener(object : GenericView.ClickListener {
            // The start callback switches the button on without a ripple, so it ends the click
            // active.
            override fun onClickStarted() { log += "start"; button.setStateOn(false) }
            override fun onClickEnded(pendingActive: Boolean) { log += "end $pendingActive" }
        })
        draw(button)
        button.setStateOff()
        tap(button)
        // end false: the state set on start was not a pending one.
        assertEquals(listOf("start", "end false"), log)
        assertTrue(button.active)
        tap(button)
        // An active button takes no press: the log still holds 2 entries.
        assertEquals(2, log.size)
        button.setStateOff()
        tap(button)
        assertEquals(listOf("start", "end false", "start", "end false"), log)
        // Switched off with a ripple, the button stays passive once the ripple has grown.
        button.setStateOff(true)
        frames(button)
        // After setStateOff(true) and 30 frames, the button is passive.
        assertFalse(button.active)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun circularBarKeepsItsRoundedBackgroundWhenResized() {
        val bar = CircularBar(themed, null).apply { withBackground = true; backRadius = 0.3f }
        // Drawn at 600 wide and then at 500, so the rounded background must be rebuilt for the new
        // width.
        for (w in listOf(600, 500)) draw(sized(bar, w))
        val bitmap = Bitmap.createBitmap(500, 150, Bitmap.Config.ARGB_8888).also { bar.draw(Canvas(it)) }
        // Near the top left corner: inside a corner of radius 0.3 × height, outside a rounder one.
        assertEquals(app.getColor(R.color.mainBack), bitmap.getPixel(10, 30))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageButtonShowsANewTintColor() {
        // sizeInside 1f makes the star fill the 200×200 view, so its centre pixel (100, 100) is on
        // the icon.
        val button = sized(ImageButtonView(themed, null).apply { imageRes = R.drawable.ic_star; sizeInside = 1f }, 200, 200)
        draw(button)
        // The tint is changed after the first draw, so the new colour must reach a drawing that is
        // already built.
        button.tintColor = Color.BLUE
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).also { button.draw(Canvas(it)) }
        assertEquals(Color.BLUE, bitmap.getPixel(100, 100))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun checkBoxTogglesOnTapUnlessBlocked() {
        val box = sized(TextRepeaterBinding.bind(inflater.inflate(R.layout.fragment_text_repeater, null)).newLine)
        var toggles = 0
        box.setOnToggleListener { toggles++ }
        box.setChecked(false)
        // The pixel sampled is at (height / 2, height / 2), which is (75, 75) at the default
        // height of 150.
        val boxColor = { Bitmap.createBitmap(box.width, box.height, Bitmap.Config.ARGB_8888).also { box.draw(Canvas(it)) }.getPixel(box.height / 2, box.height / 2) }
        val unchecked = boxColor()
        tap(box)
        assertEquals(1, toggles)
        // A checked box paints darkButtons at the sampled point.
        assertEquals(app.getColor(R.color.darkButtons), boxColor())
        box.setBlockState(true)
        tap(box)
        // While blocked, a tap neither toggles nor calls the listener.
        assertEquals(1, toggles)
        box.setBlockState(false)
        tap(box)
        assertEquals(2, toggles)
        // A second toggle brings back the unchecked colour.
        assertEquals(unchecked, boxColor())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun vectorWithShadowDrawsTheIconOverItsShadow() {
        val painted = { shadow: Boolean ->
            val view = sized(VectorWithShadow(themed, null).apply { iconRes = R.drawable.ic_star; useShadow = shadow }, 200, 200)
            val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            IntArray(200 * 200).also { bitmap.getPixels(it, 0, 200, 0, 0, 200, 200) }.count { Color.alpha(it) > 0 }
        }
        val icon = painted(false)
        assertTrue(icon > 0)
        // Turning the shadow on must add painted pixels beyond the icon's own.
        assertTrue(painted(true) > icon)
    }

    @Test
    fun gradientCircleSlidesToItsTargetAndEndsOnce() {
        val view = sized(View(themed), 400, 100)
        // Target lefts of 250 (a slide) and 0 (already in place) are both expected to end once.
        for (targetLeft in listOf(250f, 0f)) {
            val rect = RectF(0f, 0f, 100f, 100f)
            val circle = GradientCircle(view, rect, RectF(rect), intArrayOf(R.color.brightButtons, R.color.darkButtons), "shadow.png", null, true)
            circle.targetRect.set(targetLeft, 0f, targetLeft + 100f, 100f)
            circle.isAnimating = true
            var ends = 0
            // 40 steps must reach the target, and later steps must not call the end callback
            // again.
            repeat(40) { circle.animate(view) { ends++ } }
            circle.draw(Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)))
            assertFalse(circle.isAnimating)
            assertEquals(1, ends)
            // The start rect passed in is the one moved, and it ends equal to the target.
            assertEquals(circle.targetRect, rect)
        }
    }
}
