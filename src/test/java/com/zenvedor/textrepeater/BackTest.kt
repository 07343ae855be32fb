/*
 * Presses back through the programs screen and its popups and checks what each press closes.
 * Popups close newest first; with none open, back closes the drawer, then leaves programs for the
 * main screen, then finishes. Premium users start on programs, and back there finishes. On the
 * consent and splash screens back finishes at once.
 */
package com.zenvedor.textrepeater

import android.content.pm.PackageInfo
import android.view.Gravity
import android.view.ViewGroup
import app.ads.FragmentNavigator
import app.ads.PopupRegistry
import app.ads.RemoveAdsBilling
import app.ui.IconWithTextView
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Back, and the newest-first closing of the popup registry. */
class BackTest : ProgramsTest() {

    @Test
    fun backClosesNewestPopupThenDrawerThenLeavesPrograms() {
        // Installing the package puts its row in the messenger list.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        startPrograms()
        tab(R.id.button2_container)
        // Copy opens the messenger list; choosing one opens the launch prompt over it.
        tap(find(find(root, R.id.emojiTextFragment), R.id.copy))
        val list = newestPopup()!!
        val rows = find<ViewGroup>(list.contentView, R.id.appList)
        (0 until rows.childCount).map { rows.getChildAt(it) as IconWithTextView }.first { it.text == "Whatsapp" }.performClick()
        idle()
        val prompt = newestPopup()!!
        // The registry keeps popups in opening order, so back must close the last entry first.
        assertEquals(listOf(list, prompt), PopupRegistry.popups)
        assertTrue(prompt.isShowing)

        back()
        assertFalse(prompt.isShowing)
        assertTrue(list.isShowing)
        assertEquals(listOf(list), PopupRegistry.popups)
        back()
        assertFalse(list.isShowing)
        assertTrue(PopupRegistry.popups.isEmpty())

        openDrawer()
        tap(find(root, R.id.howToUse))
        val howTo = newestPopup()!!
        // Back closes the popup opened from the drawer while the drawer stays open.
        back()
        assertFalse(howTo.isShowing)
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        back()
        // Closing the drawer animates, so the test waits for it before reading the screen.
        frames { !drawer.isDrawerOpen(Gravity.START) }
        assertEquals("programsContainer", screen)
        back()
        waitForScreen("mainScreenFrag")
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnPremiumProgramsLeavesTheApp() {
        BillingClient.markPurchased("remove_ads", true)
        start()
        waitUntil(what = "purchase") { RemoveAdsBilling.companion.isPurchased }
        // The next launch is a new process: it starts again from the splash.
        controller.pause().stop().destroy()
        FragmentNavigator.INSTANCE.setCurrentScreen("splashScreen")
        start()
        waitForScreen("programsContainer")
        openDrawer()
        back()
        frames { !drawer.isDrawerOpen(Gravity.START) }
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnConsentAndSplashFinishes() {
        // Pausing ads keeps the splash up for its full time, so back is pressed while it still
        // shows.
        pauseAds()
        start(false)
        waitForScreen("consentScreen")
        back()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        start()
        assertEquals("splashScreen", screen)
        back()
        assertTrue(activity.isFinishing)
    }
}
