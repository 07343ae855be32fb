package com.zenvedor.textrepeater

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.PopupRegistry
import com.google.android.gms.ads.AdView
import com.zenvedor.textrepeater.server.ServerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The main screen, and the exit from it. */
class MainScreenTest : ServedAppTest() {
    /**
     * Throws unless the main fragment is attached with a view, so read it only after
     * waitForScreen("mainScreenFrag").
     */
    private val main: View get() = activity.supportFragmentManager.findFragmentByTag("mainScreenFrag")!!.requireView()

    /** The dialog showing now, or null. */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** A view of the showing dialog, after a frame of it is drawn. */
    private fun dialogView(id: Int): View {
        // Lets the dialog be shown before its window is read.
        idle()
        val root = dialog()!!.window!!.decorView
        // A frame is drawn so the dialog's views have a layout before they are found and tapped.
        draw(root)
        return find(root, id)
    }

    @Test
    fun mainScreenShowsBannerAndItsButtonsLeadOn() {
        // Nothing answers, so no settings arrive and the screen runs on its defaults: no home ad
        // and no update request.
        useServers(deadUrl())
        startOnMain()
        idle(4)
        assertTrue(find<ViewGroup>(main, R.id.adContainer).getChildAt(0) is AdView)
        assertEquals(View.VISIBLE, find<View>(main, R.id.adDiciture).visibility)

        tap(find(main, R.id.infoMain))
        assertNotNull(dialogView(R.id.rateInfoGeneral))
        dialog()!!.dismiss()

        tap(find(main, R.id.adFreeMain))
        assertTrue(newestPopup()!!.isShowing)
        assertNotNull(find(newestPopup()!!.contentView, R.id.removeAds))
        pressBack()
        // Back closes the popup, and a closed popup leaves the registry.
        assertTrue(PopupRegistry.popups.isEmpty())

        // Kept to prove below that the banner shown on return is a new instance.
        val banner = find<ViewGroup>(main, R.id.adContainer).getChildAt(0)
        tap(find(main, R.id.button))
        waitForScreen("programsContainer")
        // Leaving the programs destroys the banner; the main screen shows a new one.
        pressBack()
        waitForScreen("mainScreenFrag")
        idle(4)
        val ads = find<ViewGroup>(main, R.id.adContainer)
        // Exactly one child, so the new banner replaces the old one and is not added beside it.
        assertTrue(ads.childCount == 1 && ads.getChildAt(0) is AdView && ads.getChildAt(0) !== banner)
    }

    /** Stores [json] as the settings of an earlier start, as a successful fetch does. */
    private fun cacheSettings(json: String) {
        // commit() writes at once, so the next start already reads these settings.
        app.getSharedPreferences("serverCommunication", 0).edit().putString("controlJsonString", json).commit()
    }

    @Test
    fun updateRequestedFromVersion14ShowsUpdateDialog() {
        useServers(deadUrl())
        // A request for version 13 shows no dialog, and the same request for 14 does.
        cacheSettings(settings(update = true, version = 13))
        startOnMain()
        assertNull(dialog())
        controller.pause().stop().destroy()

        resetApp()
        cacheSettings(settings(update = true, version = 14))
        startOnMain()
        assertEquals("Version 14 is out", find<TextView>(dialog()!!.window!!.decorView, R.id.updateText).text.toString())
        tap(dialogView(R.id.updateApp))
        val store = shadowOf(activity).nextStartedActivity
        // The store page opens in the Play Store app by package name.
        assertEquals("market://details?id=com.zenvedor.textrepeater", store.dataString)
        assertEquals("com.android.vending", store.`package`)
        assertNull(dialog())
        // The settings say blockUI false, so the update leaves the app open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun exitFinishesUntilTheUserRepeatsThenAsksForRating() {
        useServers(deadUrl())
        startOnMain()
        pressBack()
        // Without a repeat in this start, back finishes at once and asks for no rating.
        assertTrue(activity.isFinishing)
        assertNull(dialog())
        controller.pause().stop().destroy()

        // Next start: the user repeats a text, comes back and leaves.
        resetApp()
        startOnMain()
        tap(find(main, R.id.button))
        waitForScreen("programsContainer")
        tap(find(activity.supportFragmentManager.findFragmentByTag("programsContainer")!!.requireView(), R.id.replicate))
        pressBack()
        waitForScreen("mainScreenFrag")
        pressBack()
        // After a repeat, the first back shows the rating dialog instead of finishing.
        assertFalse(activity.isFinishing)
        // Two stars: the rating goes to the feedback mail, not the store, and the app stays open.
        tap(dialogView(R.id.s2))
        tap(dialogView(R.id.commentRate))
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).nextStartedActivity.action)
        assertNull(dialog())
        assertFalse(activity.isFinishing)
        pressBack()
        assertTrue(activity.isFinishing)
        assertNull(dialog())
    }

    @Test
    fun exitShowsHomeAdOnEvenStartsUntilClicked() {
        // The settings point back at this server's own pic.png.
        val server = server { url -> settings(picUrl = "$url/pic.png", title = "Our other app") }
        useServers(server.url())
        val picture = File(app.filesDir, ServerData.homeAdPicFile)
        // A new picture shows at the first exit and again on the next start, then on even starts
        // until clicked: Close leaves it unclicked, Store opens the advertised app's page.
        for (button in listOf(R.id.closeButton, R.id.closeButton, null, R.id.storeButton, null)) {
            resetApp()
            startOnMain()
            // The exit shows the ad only once its picture is on disk, so back waits for the
            // download.
            waitForThreads("home-ad picture") { picture.length() > 0 }
            pressBack()
            // A null entry means no ad is due at this start, so back must finish with no dialog.
            if (button != null) {
                assertEquals("Our other app", find<TextView>(dialog()!!.window!!.decorView, R.id.adTitle).text.toString())
                // The picture is decoded off the main thread and appears later.
                waitForThreads("picture") { (dialogView(R.id.adImage) as ImageView).drawable != null }
                tap(dialogView(button))
            }
            assertTrue(activity.isFinishing)
            assertNull(dialog())
            controller.pause().stop().destroy()
        }
        // Only the Store tap opened a page, and it opens the package named in the settings.
        assertEquals("market://details?id=com.example.other", shadowOf(activity).nextStartedActivity.dataString)
        // A new picture link shows its ad again, although the earlier one was clicked.
        useServers(server { url -> settings(picUrl = "$url/pic.png", title = "Our newest app") }.url())
        // Deleted so the wait below sees the new download and not the old file.
        picture.delete()
        resetApp()
        startOnMain()
        waitForThreads("new home-ad picture") { picture.length() > 0 }
        pressBack()
        assertEquals("Our newest app", find<TextView>(dialog()!!.window!!.decorView, R.id.adTitle).text.toString())
    }
}
