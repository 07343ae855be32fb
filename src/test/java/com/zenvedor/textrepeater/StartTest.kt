/*
 * Drives the app from launch through Robolectric's main looper and checks which screens appear and
 * in what order, where the settings come from, and how the consent screen and rotation behave.
 * Each case first points the app at servers with useServers, often including deadUrl, which never
 * answers. It then starts the activity and polls with waitUntil, waitForThreads or idle until a
 * screen tag or a shared value (ServerData.controlPojo, PopupRegistry.popups, prefs) matches.
 * screensUntil records fragment tags as they become visible, so assertions compare whole sequences
 * and not only the last screen. The consent cases reach the screen through consentScreen and read
 * the saved answer back through storedConsent.
 */
package com.zenvedor.textrepeater

import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ads.PopupRegistry
import app.ads.RemoveAdsBilling
import com.android.billingclient.api.BillingClient
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.zenvedor.textrepeater.server.ServerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start, the purchased start, the settings fetch, the consent screen and rotation. */
class StartTest : ServedAppTest() {

    /** Tags of the screens the container shows, one after another, until [last] shows. */
    private fun screensUntil(last: String): List<String> {
        // A tag is added only when it differs from the previous entry, so a screen shown across
        // many polls appears once, while a screen that leaves and comes back appears again.
        val seen = ArrayList<String>()
        waitUntil(what = "screen $last") {
            // The current screen is the last fragment, in the manager's list, whose view is shown;
            // an empty container gives null and adds nothing.
            val shown = activity.supportFragmentManager.fragments.lastOrNull { it.view?.isShown == true }?.tag
            if (shown != null && seen.lastOrNull() != shown) seen += shown
            // Both the container and the screen property must report last before the wait ends, so
            // the returned sequence is complete.
            shown == last && screen == last
        }
        return seen
    }

    @Test
    fun startShowsSplashThenMainScreen() {
        // The only server never answers, so this start cannot rely on fetched settings.
        useServers(deadUrl())
        pauseAds()
        start()
        // Exactly one splash and then the main screen are expected; a return to the splash would
        // add a third entry and fail the comparison.
        assertEquals(listOf("splashScreen", "mainScreenFrag"), screensUntil("mainScreenFrag"))
    }

    @Test
    fun purchaseStartsOnPrograms() {
        useServers(deadUrl())
        // The purchase is marked before the first start, so the store reports it on that start's
        // first query.
        BillingClient.markPurchased("remove_ads", true)
        // The first start learns of the purchase from the store and thanks the user; Back closes
        // the thanks, then leaves.
        startOnMain()
        // Both conditions are awaited because the purchase flag alone does not show that the
        // thanks popup has opened.
        waitUntil(what = "purchase") { RemoveAdsBilling.companion.isPurchased && PopupRegistry.popups.isNotEmpty() }
        pressBack()
        pressBack()
        // The first Back closes the thanks popup; the second leaves the activity, and isFinishing
        // proves it went to the activity.
        assertTrue(activity.isFinishing)
        // The old activity is taken to destroyed before start builds a new one, so only one
        // activity is live.
        controller.pause().stop().destroy()
        start()
        // On a purchased start, programsContainer is the first and only screen seen.
        assertEquals(listOf("programsContainer"), screensUntil("programsContainer"))
    }

    @Test
    fun settingsComeFromFirstAnsweringServerAndInstallIsCountedOnce() {
        val empty = server()
        val full = server { settings(update = true, version = 15) }
        // The order is empty server, unreachable URL, full server; the values asserted below
        // (version 15) are the ones set on full.
        useServers(empty.url(), deadUrl(), full.url())
        // Two starts from a reset app let the counts below show that the install ping is not sent
        // again on the second start.
        repeat(2) {
            resetApp()
            startOnMain()
            waitForThreads("settings") { ServerData.controlPojo != null }
            assertEquals("Zen+Apps", ServerData.controlPojo!!.storeName)
            assertEquals(15, ServerData.controlPojo!!.updateApp.versionToCheck)
            assertNull(ServerData.controlPojo!!.homeAd)
            controller.pause().stop().destroy()
        }
        // The ping goes to the first server only, once per install.
        waitForThreads("install ping") { empty.installs(app.packageName) > 0 }
        // Counted exactly after the wait: 1 on the first server and 0 on full, even after two
        // starts.
        assertEquals(1, empty.installs(app.packageName))
        assertEquals(0, full.installs(app.packageName))
    }

    @Test
    fun settingsFallBackToCachedOnesWhenNoServerAnswers() {
        // The version-16 answer from this single server is the only source of 16 that the second
        // start can fall back on.
        useServers(server { settings(version = 16) }.url())
        startOnMain()
        waitForThreads("settings") { ServerData.controlPojo != null }
        controller.pause().stop().destroy()
        // Next start: one server is down, the other answers no JSON.
        useServers(deadUrl(), server { "<html>busy</html>" }.url())
        resetApp()
        startOnMain()
        // Neither server supplies settings, so after 20 idle steps the value 16 can only come from
        // the first start.
        idle(20)
        assertEquals(16, ServerData.controlPojo!!.updateApp.versionToCheck)
    }

    private fun consentScreen(): View {
        useServers(deadUrl())
        pauseAds()
        // consentGiven = false makes the start reach the consent screen; the root view is returned
        // so callers can find its buttons.
        start(consentGiven = false)
        waitForScreen("consentScreen")
        return activity.supportFragmentManager.findFragmentByTag("consentScreen")!!.requireView()
    }

    /** The screens after the consent screen, which the case has already seen, until the main screen shows. */
    private fun screensAfterConsent() = screensUntil("mainScreenFrag").dropWhile { it == "consentScreen" }

    private fun storedConsent(): ConsentStatus? {
        var status: ConsentStatus? = null
        // An empty publisher array is passed, since only the status that the consent SDK has
        // stored is needed.
        ConsentInformation.getInstance(app).requestConsentInfoUpdate(arrayOf(), object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) { status = consentStatus }
            override fun onFailedToUpdateConsentInfo(errorDescription: String) {}
        })
        // The status is set only if the listener runs before requestConsentInfoUpdate returns; a
        // later or failed answer leaves null.
        return status
    }

    @Test
    fun consentYesStoresPersonalizedAndStartMovesOn() {
        tap(find(consentScreen(), R.id.yesConsent))
        assertEquals(listOf("splashScreen", "mainScreenFrag"), screensAfterConsent())
        // Yes records consentPersonalized in prefs and PERSONALIZED in the consent SDK.
        assertEquals(prefs.consentPersonalized, prefs.personalize.value)
        assertEquals(ConsentStatus.PERSONALIZED, storedConsent())
    }

    @Test
    fun consentNoStoresNonPersonalizedAndIgnoresYesWhileRippling() {
        val view = consentScreen()
        val no = find<View>(view, R.id.noConsent)
        // Drawn first so the button has a size and the touch lands at its centre.
        draw(no)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            no.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, no.width / 2f, no.height / 2f, 0))
        }
        // Yes is tapped while No's ripple is still running; personalize staying consentUnknown
        // shows that Yes was ignored and No not yet applied.
        tap(find(view, R.id.yesConsent))
        assertEquals(prefs.consentUnknown, prefs.personalize.value)
        // 80 frames let No's ripple finish, and only then is the non-personalized choice recorded.
        repeat(80) { draw(no) }
        assertEquals(listOf("splashScreen", "mainScreenFrag"), screensAfterConsent())
        assertEquals(prefs.consentNonPersonalized, prefs.personalize.value)
        assertEquals(ConsentStatus.NON_PERSONALIZED, storedConsent())
    }

    @Test
    fun lateConsentAnswerLeavesTheConsentScreenAsItIs() {
        // The consent information answers after the 3 s splash has given way to the consent screen.
        System.setProperty(ConsentInformation.ANSWER_DELAY_PROPERTY, "4000")
        // The delay is cleared in finally, so a failed wait does not leave it set for later cases.
        val view = try { consentScreen() } finally { System.clearProperty(ConsentInformation.ANSWER_DELAY_PROPERTY) }
        idle(30)
        // The same view instance 30 idle steps later shows that the late answer neither rebuilt
        // nor replaced the consent screen.
        assertSame(view, activity.supportFragmentManager.findFragmentByTag("consentScreen")!!.view)
        tap(find(view, R.id.yesConsent))
        assertEquals(listOf("splashScreen", "mainScreenFrag"), screensAfterConsent())
    }

    @Test
    fun consentLinksOpenTheirPages() {
        val view = consentScreen()
        for ((id, url) in listOf(R.id.consentTextHead to "https://support.google.com/admob/answer/6128543?hl=en",
                R.id.consentTextBottom to app.getString(R.string.PrivacyPolicy))) {
            val text = find<TextView>(view, id)
            // single() fails unless the text carries exactly one ClickableSpan.
            val span = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }
            span.onClick(text)
            // nextStartedActivity consumes the intent, so each pass of the loop checks only its
            // own link.
            assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
        }
        // Opening the links does not move the container off the consent screen.
        assertEquals("consentScreen", screen)
    }

    private fun rotate() {
        // The qualifier is changed first, so the Configuration copied from the resources is
        // already landscape when it is passed to configurationChange.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(Configuration(app.resources.configuration))
        idle(2)
    }

    @Test
    fun rotationRebuildsMainScreenAndClosesPopups() {
        useServers(deadUrl())
        startOnMain()
        val before = activity.supportFragmentManager.findFragmentByTag("mainScreenFrag")!!
        // Exactly one popup is opened here, which the rotation must then close.
        tap(find(before.requireView(), R.id.adFreeMain))
        assertEquals(1, PopupRegistry.popups.size)
        rotate()
        waitForScreen("mainScreenFrag")
        assertNotSame(before, activity.supportFragmentManager.findFragmentByTag("mainScreenFrag"))
        // A single fragment shows that the old main screen was not kept next to the new one.
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertTrue(PopupRegistry.popups.isEmpty())
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.resources.configuration.orientation)
    }

    @Test
    fun rotationOnSplashRestartsTheSequence() {
        useServers(deadUrl())
        pauseAds()
        start()
        waitForScreen("splashScreen")
        // Rotation happens while the splash is part way through its 3 s.
        idle(30)
        val created = ArrayList<Fragment>()
        // The callback is registered after the first splash exists, so only fragments created from
        // the rotation on are recorded; false leaves child fragments out.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) { created += f }
        }, false)
        val rotatedAt = SystemClock.uptimeMillis()
        rotate()
        assertEquals(listOf("splashScreen", "mainScreenFrag"), screensUntil("mainScreenFrag"))
        // The splash restarts at the rotation, so the main screen comes at least 3000 ms after
        // rotatedAt.
        assertTrue(SystemClock.uptimeMillis() - rotatedAt >= 3000)
        // Extra idle time lets a second sequence left running create its own fragments, which the
        // list check would then catch.
        idle(10)
        // After the rotation, a fresh splash and the main screen once: the restart replaces the running sequence.
        assertEquals(listOf("SplashFragment", "MainScreenFragment"), created.map { it.javaClass.simpleName })
    }
}
