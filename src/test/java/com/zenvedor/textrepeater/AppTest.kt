package com.zenvedor.textrepeater

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.ads.AdManager
import app.ads.AppPrefs
import app.ads.FragmentNavigator
import app.ads.PopupRegistry
import app.ads.RemoveAdsBilling
import app.ads.SingletonHolder
import com.android.billingclient.api.BillingClient
import com.zenvedor.textrepeater.server.ServerData
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Drives the app as a user does: starts Begin, lets the main looper and the app's own threads run,
 * taps the custom views (their ripple runs frame by frame in onDraw, so taps draw the view) and
 * reads popups. Robolectric keeps static state between tests, so the app's singletons are reset.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var controller: ActivityController<Begin>
    /**
     * This is a getter, because tests replace controller when they start Begin again.
     */
    val activity: Begin get() = controller.get()
    val app get() = RuntimeEnvironment.getApplication()
    val prefs: AppPrefs get() = AppPrefs.getOrCreate(app)

    @Before
    fun resetApp() {
        // The Companion field is read by reflection for AppPrefs; the other holders are reached
        // directly.
        val holders = listOf(AppPrefs::class.java.getField("Companion").get(null), RemoveAdsBilling.companion, AdManager.Companion)
        val cached = SingletonHolder::class.java.getDeclaredField("cachedValue").apply { isAccessible = true }
        val creator = SingletonHolder::class.java.getDeclaredField("creator").apply { isAccessible = true }
        for (holder in holders) {
            // creators is static, so each holder gets back the creator recorded at its first
            // reset, whatever the field holds now.
            creators.getOrPut(holder) { creator.get(holder) }
            // A null cached value makes the next access create a new instance for this test's
            // application.
            cached.set(holder, null)
            creator.set(holder, creators[holder])
        }
        for (name in listOf("sharedPrefs", "controlPojo")) {
            // The fields are private, so reflection clears them; this drops state left by the
            // previous test.
            ServerData::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ServerData, null)
        }
        ServerData.interactedInside = false
        FragmentNavigator.INSTANCE.setCurrentScreen("splashScreen")
        PopupRegistry.popups.clear()
        // Every test begins unpaid.
        BillingClient.markPurchased("remove_ads", false)
    }

    @After
    fun closeApp() {
        // Teardown is skipped when the test has already destroyed the activity.
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
        // This lets work posted during teardown run before the next test begins.
        idle(2)
    }

    /** Starts Begin; with [consentGiven] the stored consent skips the consent screen. */
    fun start(consentGiven: Boolean = true): Begin {
        if (consentGiven) prefs.getPersonalize().setValue(prefs.getConsentPersonalized())
        controller = Robolectric.buildActivity(Begin::class.java).setup()
        return activity
    }

    /**
     * Pauses ads before a start: no banner loads, so the splash stays for its full 3 s of the
     * looper's clock, however slowly the machine runs the start's wall-clock loop.
     */
    fun pauseAds() {
        prefs.disableAdsStartTime.value = Long.MAX_VALUE
    }

    /** Runs the main looper [steps] times 50 ms, giving background threads time between steps. */
    fun idle(steps: Int = 1) = repeat(steps) {
        // idleFor advances only the looper's clock. The sleep gives real time to threads that run
        // on the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }

    /** Idles until [done] holds, failing after [steps] steps. */
    fun waitUntil(steps: Int = 200, what: String = "condition", done: () -> Boolean) {
        // The condition is checked before each step, so one that already holds costs no step. 200
        // steps is 10 s of looper time.
        repeat(steps) { if (done()) return; idle() }
        check(done()) { "timed out waiting for $what" }
    }

    fun waitForScreen(tag: String) = waitUntil(what = "screen $tag") {
        // The tag alone is not enough; the fragment's view must also be attached and shown.
        FragmentNavigator.INSTANCE.getCurrentScreen() == tag && activity.supportFragmentManager.findFragmentByTag(tag)?.view?.isShown == true
    }

    /** Draws [view] the way a frame does, so its ripple advances. */
    fun draw(view: View) {
        // createBitmap throws for a zero width or height, so a view that has not been laid out is
        // skipped.
        if (view.width > 0 && view.height > 0) view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    /** Taps a custom button: press and release in its middle, then frames until its ripple ends. */
    fun tap(view: View) {
        draw(view)
        val t = SystemClock.uptimeMillis()
        // Press and release come 50 ms apart in the view's centre.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
            val event = MotionEvent.obtain(t, at, action, view.width / 2f, view.height / 2f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        // 80 frames give the ripple time to finish and fire its end callback.
        repeat(80) { draw(view) }
        idle(2)
    }

    /** The newest popup the app registered, or null. */
    fun newestPopup(): PopupWindow? = PopupRegistry.popups.lastOrNull()

    /**
     * A missing view fails with its resource name, not a null.
     */
    fun <T : View> find(root: View, id: Int): T = root.findViewById<T>(id) ?: error("no view ${app.resources.getResourceEntryName(id)}")

    /** The texts of the shown TextViews under [root], in layout order. */
    fun texts(root: View): List<String> = when {
        // A hidden subtree contributes no texts.
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /**
         * The map is static because JUnit creates a new test instance for each test.
         */
        private val creators = HashMap<Any, Any?>()
    }
}
