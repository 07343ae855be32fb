/*
 * Exercises app classes that need Android under Robolectric. Parcels are round-tripped through
 * byte arrays, and popups are read from PopupRegistry and tapped through the base class. Started
 * intents are taken from the activity shadow one at a time. The popup tests check that each
 * popup's close button closes only that popup and removes only it from the registry.
 */
package com.zenvedor.textrepeater

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import adload.LoadRequest
import app.ads.BlurEffect
import app.ads.FeedbackSender
import app.ads.PopupRegistry
import app.di.ActivityProvider
import app.di.ContextComponent
import app.parcel.TextCountParcel
import app.parcel.TextPairParcel
import app.res.AppResIds
import app.resources.GoogleAppIdResolver
import app.reward.RewardedAdLoader
import app.reward.RewardedLoadCallback
import android.widget.PopupWindow
import app.share.AppLaunchPopup
import app.share.CenterPopup
import app.share.FragmentPopupHelper
import app.share.HowToPopup
import app.share.MessagePopup
import app.share.RatePopup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The library pieces that need Android: parcels, resources, providers, the reward loader, blur, feedback and the rate popup. */
class AndroidPiecesTest : AppTest() {

    /**
     * Writes into a fresh Parcel and returns its marshalled bytes, recycling the Parcel
     * afterwards.
     */
    private fun marshalled(write: (Parcel) -> Unit): ByteArray = Parcel.obtain().run { write(this); marshall().also { recycle() } }

    /**
     * Rewinding to position 0 after unmarshall lets a CREATOR read from the first field.
     */
    private fun readBack(bytes: ByteArray): Parcel = Parcel.obtain().apply { unmarshall(bytes, 0, bytes.size); setDataPosition(0) }

    @Test
    fun parcelsReadBackThroughTheirCreators() {
        val count = TextCountParcel.CREATOR.createFromParcel(readBack(marshalled { TextCountParcel("coins", 5).writeToParcel(it, 0) }))
        assertEquals("coins", count.text)
        assertEquals(5, count.count)
        val pair = marshalled { TextPairParcel("user", "data").writeToParcel(it, 0) }
        // Identical bytes after read and rewrite show that the CREATOR reads the fields in the
        // order writeToParcel writes them.
        val again = marshalled { TextPairParcel.CREATOR.createFromParcel(readBack(pair)).writeToParcel(it, 0) }
        assertArrayEquals(pair, again)
    }

    @Test
    fun resourcePiecesFindTheAppsResources() {
        // An empty package name resolves to the app's own id; the "android" package resolves to
        // null.
        assertEquals(app.getString(R.string.google_app_id), GoogleAppIdResolver.resolveGoogleAppId(app, null, ""))
        assertNull(GoogleAppIdResolver.resolveGoogleAppId(app, null, "android"))
        assertEquals(R.layout.fragment_splashscreen, AppResIds.splashLayout)
    }

    @Test
    fun activityProviderWrapsAFreshContextEachTime() {
        var asked = 0
        // The factory counts its calls. Each get calls it once and wraps the result in a new
        // ContextComponent, so two gets give two distinct objects and a count of 2.
        val provider = ActivityProvider { asked++; app }
        val first = provider.get()
        assertTrue(first is ContextComponent)
        assertNotSame(first, provider.get())
        assertEquals(2, asked)
    }

    @Test
    fun rewardedAdLoaderLoadsThroughTheAdsStandIn() {
        var loaded: RewardedAd? = null
        RewardedAdLoader(app, "unit", LoadRequest(AdRequest.Builder().build()), object : RewardedLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) { loaded = ad }
        }).run()
        idle()
        assertNotNull(loaded)
    }

    @Test
    fun blurEffectShrinksTheBitmapByFour() {
        val source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // A 40 by 20 source comes back 10 by 5, a quarter on each side. With the last argument
        // true, the source is recycled.
        val blurred = BlurEffect(5f, 2).blurBitmap(app, source, true)!!
        assertEquals(10, blurred.width)
        assertEquals(5, blurred.height)
        assertTrue(source.isRecycled)
    }

    @Test
    fun feedbackAndRatePopupOpenMailAndTheStore() {
        start()
        FeedbackSender(activity).sendFeedbackEmail()
        // nextStartedActivity returns the most recently started intent and removes it, so the
        // store intent is read separately below.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        RatePopup().showRatePrompt(activity)
        val popup = newestPopup()!!
        idle()
        assertTrue(popup.isShowing)
        // The rate button starts the store intent but leaves the popup open. Only "later" closes
        // it and removes it from the registry.
        tap(find(popup.contentView, R.id.rate))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertEquals("com.android.vending", store.`package`)
        assertTrue(popup.isShowing)
        tap(find(popup.contentView, R.id.later))
        assertFalse(popup.isShowing)
        assertFalse(popup in PopupRegistry.popups)
    }

    /** Opens a message over [older], then closes [older] with its button [close]: the message stays. */
    private fun closeUnderNewer(older: PopupWindow, close: Int) {
        MessagePopup().show(activity, "newer")
        val newer = newestPopup()!!
        idle()
        // Closing the older popup must not close the newer message opened above it.
        tap(find(older.contentView, close))
        assertFalse(older.isShowing || older in PopupRegistry.popups)
        assertTrue(newer.isShowing && newer in PopupRegistry.popups)
        // The registry is emptied, so the next call starts with the popup under test as the
        // newest.
        PopupRegistry.Companion.dismissAll()
    }

    @Test
    fun popupsCloseThemselvesNotTheNewestPopup() {
        start()
        waitForScreen("mainScreenFrag")
        RatePopup().showRatePrompt(activity)
        closeUnderNewer(newestPopup()!!, R.id.later)
        AppLaunchPopup().showLaunchPrompt(activity, "Whatsapp", "com.whatsapp")
        closeUnderNewer(newestPopup()!!, R.id.exit)
        // This popup is opened for the main screen fragment found by its tag.
        FragmentPopupHelper().show(activity, activity.supportFragmentManager.findFragmentByTag("mainScreenFrag")!!)
        closeUnderNewer(newestPopup()!!, R.id.exit)
        CenterPopup().show(activity)
        closeUnderNewer(newestPopup()!!, R.id.okThankYou)
        MessagePopup().show(activity, "older")
        closeUnderNewer(newestPopup()!!, R.id.ok)
        HowToPopup().show(activity, "")
        closeUnderNewer(newestPopup()!!, R.id.okButton)
        // A timed message closes itself when its time is up, not a popup opened after it.
        MessagePopup().show(activity, "timed", 500)
        val timed = newestPopup()!!
        RatePopup().showRatePrompt(activity)
        val rate = newestPopup()!!
        // 12 steps of 50 ms advance the looper 600 ms, past the message's 500 ms.
        idle(12)
        assertFalse(timed.isShowing || timed in PopupRegistry.popups)
        assertTrue(rate.isShowing && rate in PopupRegistry.popups)
    }
}
