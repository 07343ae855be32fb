/*
 * Drives the programs screen through real views, dialogs and popup windows. The abstract base adds
 * helpers on top of the served-app base: startPrograms must come first, because it reaches the
 * screen from the main screen, and the others find views from the window's decor view, draw
 * frames, tap toolbars and switch tabs. The concrete class tests tab switching, the drawer items
 * and the info and consent dialogs. Dialogs are read through the latest one Robolectric recorded,
 * which may already be dismissed, so tests check isShowing themselves. Preferences written through
 * prefs are read back to see what a consent choice stored.
 */
package com.zenvedor.textrepeater

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import app.ads.PopupRegistry
import com.zenvedor.textrepeater.customs.SmallToolbarView
import com.zenvedor.textrepeater.server.ServerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Drives the programs screen: reached from the main screen's start button, its drawer opened from the menu button. */
abstract class ProgramsTest : ServedAppTest() {
    /**
     * Taken from the window's decor view so that the drawer and both tab pages can be found from
     * one root.
     */
    val root: View get() = activity.window.decorView
    val drawer: DrawerLayout get() = find(root, R.id.drawer_layout)

    /**
     * Waits on the programs fragment's tag, so the screen's views exist once this returns.
     */
    fun startPrograms() {
        startOnMain()
        tap(find(root, R.id.button))
        waitForScreen("programsContainer")
    }

    /** Frames of the whole window until [done]: the drawer slides and its items draw. */
    fun frames(done: () -> Boolean) = waitUntil { draw(root); done() }

    /**
     * The drawer slides open over several frames, so frames keep drawing until it reports itself
     * open.
     */
    fun openDrawer() {
        tap(find(root, R.id.menuMain))
        frames { drawer.isDrawerOpen(Gravity.START) }
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(2)
    }

    /**
     * performClick skips touch handling; the twelve idles let the queued work of the switch run
     * before checks.
     */
    fun tab(id: Int) = find<View>(root, id).performClick().also { idle(12) }

    /** Taps the button [id] of a dialog or popup window, drawn first as a frame does. */
    fun tapIn(window: View, id: Int) {
        draw(window)
        tap(find(window, id))
    }

    /**
     * The how-to popup's text is the first text view in its content.
     */
    fun howToText() = texts(newestPopup()!!.contentView).first()

    /** Taps the back icon at the left of a toolbar (its only touch area). */
    fun tapToolbarBack(toolbar: SmallToolbarView) {
        draw(toolbar)
        // Down and up share one timestamp, so they form a single tap.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The point sits a quarter of the height past the left margin and halfway down; for a
            // toolbar 48 pixels high it is leftMargin + 12 across and 24 down.
            toolbar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, toolbar.leftMargin + toolbar.height / 4f, toolbar.height / 2f, 0))
        }
        // The extra frames let drawing-driven work started by the tap run through before
        // returning.
        repeat(80) { draw(toolbar) }
        idle(2)
    }
}

/** The programs screen's tabs and drawer. */
class ProgramsScreenTest : ProgramsTest() {
    /**
     * Reads the latest dialog even after it is dismissed, so a test can still look into a dialog
     * that has closed.
     */
    private val dialogRoot: View get() = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Spans are sorted by start, so index 0 is the first link as the text reads.
     */
    private fun links(id: Int, root: View = dialogRoot): List<ClickableSpan> {
        val text = find<TextView>(root, id).text as Spanned
        return text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
    }

    @Test
    fun tabsSwitchPagesAndHowToFollowsTheTab() {
        startPrograms()
        val switcher = find<ViewSwitcher>(root, R.id.view_switcher)
        val guide = find<View>(root, R.id.guideline).layoutParams as ConstraintLayout.LayoutParams
        tab(R.id.button2_container)
        tab(R.id.button2_container)
        assertEquals(1, switcher.displayedChild)
        assertEquals(View.VISIBLE, find<View>(root, R.id.orangeLine2).visibility)
        assertEquals(View.GONE, find<View>(root, R.id.orangeLine1).visibility)
        assertEquals(0.6f, guide.guidePercent, 0.001f)

        openDrawer()
        tap(find(root, R.id.howToUse))
        // The how-to text follows the active tab: the emoji text here, the repeater text after
        // switching back.
        assertEquals(app.getString(R.string.howToUseEmoji), howToText())
        tapIn(newestPopup()!!.contentView, R.id.okButton)
        assertTrue(PopupRegistry.popups.isEmpty())
        tap(find(root, R.id.backNav))
        // backNav closes the drawer, again over several frames.
        frames { !drawer.isDrawerOpen(Gravity.START) }

        tab(R.id.button1_container)
        assertEquals(0, switcher.displayedChild)
        assertEquals(0.4f, (find<View>(root, R.id.guideline).layoutParams as ConstraintLayout.LayoutParams).guidePercent, 0.001f)
        openDrawer()
        tap(find(root, R.id.howToUse))
        assertEquals(app.getString(R.string.howToUseTextRepeater), howToText())
    }

    @Test
    fun moreAppsWithoutStoreNameShowsToast() {
        // Without settings there is no publisher name, so More apps only shows a toast and starts
        // nothing.
        useServers(deadUrl())
        startPrograms()
        openDrawer()
        tap(find(root, R.id.moreNav))
        assertEquals("No internet, try again", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun moreAppsOpensStoreSearchAndShareOpensChooser() {
        useServers(server { settings() }.url())
        startPrograms()
        // The settings must be fetched before the drawer's More apps can build its store search.
        waitUntil(what = "settings") { ServerData.controlPojo != null }
        openDrawer()
        tap(find(root, R.id.moreNav))
        assertEquals("market://search?q=pub:Zen+Apps", shadowOf(activity).nextStartedActivity.dataString)
        tap(find(root, R.id.shareNav))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose text is the app's store page.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://play.google.com/store/apps/details?id=com.zenvedor.textrepeater", shared.getStringExtra(Intent.EXTRA_TEXT))
        // Without a store app the same publisher opens as a web page.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Zen+Apps"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo())
        tap(find(root, R.id.moreNav))
        assertEquals(web.dataString, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun rateHidesItemOnceRatedAndInfoStopsOfferingIt() {
        startPrograms()
        openDrawer()
        val rate = find<View>(root, R.id.rateNav)
        tap(rate)
        // Closing the rating dialog leaves the rate item visible.
        tapIn(dialogRoot, R.id.exitRate)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, rate.visibility)

        tap(rate)
        // Going on to the store marks the app as rated and hides the rate item.
        tapIn(dialogRoot, R.id.commentRate)
        assertTrue(ServerData.rateUsClicked.value)
        assertEquals("market://details?id=com.zenvedor.textrepeater", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(View.GONE, rate.visibility)

        tap(find(root, R.id.infoNav))
        // Once rated, the info dialog hides its rating part and only asks users to share.
        assertEquals(View.GONE, find<View>(dialogRoot, R.id.rateInfoGeneral).visibility)
        assertEquals("If you enjoy this app please consider sharing it with your friends.", find<TextView>(dialogRoot, R.id.enjoyText).text.toString())
    }

    @Test
    fun infoOpensConsentDialogWithResetConfirmation() {
        startPrograms()
        // Outside the EEA the info text carries two links; with the value 1 below it carries a
        // third that opens the consent dialog.
        prefs.getEeaCitizen().setValue(prefs.getOutsideEea())
        openDrawer()
        tap(find(root, R.id.infoNav))
        assertEquals(2, links(R.id.infoGeneralText).size)
        ShadowDialog.getLatestDialog().dismiss()

        prefs.getEeaCitizen().setValue(1)
        tap(find(root, R.id.infoNav))
        val info = ShadowDialog.getLatestDialog()
        // Each link is clicked and the page it started is read right away, before the next click
        // starts another.
        val pages = links(R.id.infoGeneralText).take(2).map { it.onClick(root); shadowOf(activity).nextStartedActivity.dataString }
        assertEquals(listOf(app.getString(R.string.Terms), app.getString(R.string.PrivacyPolicy)), pages)
        links(R.id.infoGeneralText)[2].onClick(root)
        idle()
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent != info && consent.isShowing)

        // The link under the consent text asks to confirm a reset; No keeps personalize at 1 and
        // Yes sets it to 0 and closes the question.
        links(R.id.privacyTextBottom)[0].onClick(root)
        idle()
        tapIn(dialogRoot, R.id.dialogResetNo)
        assertEquals(1, prefs.getPersonalize().getValue())
        // The latest dialog is now the closed question, so the link is looked up in the consent
        // dialog's own window.
        links(R.id.privacyTextBottom, consent.window!!.decorView)[0].onClick(root)
        idle()
        tapIn(dialogRoot, R.id.dialogResetYes)
        assertEquals(0, prefs.getPersonalize().getValue())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // noPrivacy stores 2 and closes the consent dialog, while the info dialog beneath stays
        // open.
        tapIn(consent.window!!.decorView, R.id.noPrivacy)
        assertEquals(2, prefs.getPersonalize().getValue())
        assertFalse(consent.isShowing)
        assertTrue(info.isShowing)
    }
}
