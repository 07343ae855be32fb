/*
 * Drives RemoveAdsBilling, ConsentManager and AdManager inside the started app and checks what
 * they publish. Billing states are read from the event bus as a list, consent outcomes from the
 * stored preference, and ad refusal from empty ad slots. System properties set the price and the
 * consent update error, and each test clears them afterwards. Purchases are switched with
 * BillingClient.markPurchased, and each connection is started by handing billing the activity.
 */
package com.zenvedor.textrepeater

import android.view.View
import app.ads.AdManager
import app.ads.ConsentManager
import app.ads.EventBus
import app.ads.PopupRegistry
import app.ads.RemoveAdsBilling
import app.binding.MainBinding
import com.android.billingclient.api.BillingClient
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Billing states, consent info mapping and ad refusal, through the classes as Begin joins them. */
class AdsLayerTest : AppTest() {
    /**
     * A getter, not a stored value, so each read reaches the holder that the base class resets
     * before every test.
     */
    private val billing get() = RemoveAdsBilling.companion.getOrCreate(app)

    @After
    fun clearSettings() {
        // System properties live for the whole JVM, so they are cleared or a later test would see
        // this test's price or consent error.
        System.clearProperty(BillingClient.PRICE_PROPERTY)
        System.clearProperty(ConsentInformation.UPDATE_ERROR_PROPERTY)
    }

    @Test
    fun billingStatesFollowTheStore() {
        val states = mutableListOf<Int>()
        // Each "billingStateChange" event appends the current state, so the list records both the
        // order and the number of changes.
        val watch = EventBus.INSTANCE.observe(String::class.java).subscribe { if (it == "billingStateChange") states += RemoveAdsBilling.companion.billingState }
        try {
            // Unpaid store: the price loads and the offer stands.
            System.setProperty(BillingClient.PRICE_PROPERTY, "2,99 €")
            start()
            waitUntil(what = "price") { states.isNotEmpty() }
            // Two more steps let any further event arrive before the exact list is compared.
            idle(2)
            assertEquals(listOf(3), states)
            assertEquals("2,99 €", billing.priceStore.price)
            // A test-marked purchase is restored at the next connection, acknowledged and thanked for.
            BillingClient.markPurchased("remove_ads", true)
            billing.setActivity(activity)
            waitUntil(what = "restore") { RemoveAdsBilling.companion.isPurchased }
            idle(2)
            // The new connection reports 3 again and then 2 once the restored purchase is
            // acknowledged.
            assertEquals(listOf(3, 3, 2), states)
            assertTrue(newestPopup()!!.contentView.findViewById<View>(R.id.okThankYou) != null)
            // Once acknowledged, a connection finds it bought without thanking again.
            PopupRegistry.Companion.dismissAll()
            billing.setActivity(activity)
            idle(4)
            // A further connection adds a single 2 and opens no thank-you popup.
            assertEquals(listOf(3, 3, 2, 2), states)
            assertTrue(PopupRegistry.popups.isEmpty())
            // The state is also persisted under "billingState", read here with 0 as the default.
            assertEquals(2, app.getSharedPreferences(app.packageName, 0).getInt("billingState", 0))
        } finally {
            watch.dispose()
        }
    }

    @Test
    fun consentInfoMapsToTheStoredChoice() {
        val manager = ConsentManager(app)
        val info = ConsentInformation.getInstance(app)
        var shown: Boolean? = null
        fun ask() {
            shown = null
            manager.showConsentForm({ shown = true }, { shown = false })
        }
        // Each status must be stored as its matching preference value. Only UNKNOWN shows the
        // form.
        for ((status, stored, show) in listOf(
            Triple(ConsentStatus.PERSONALIZED, prefs.consentPersonalized, false),
            Triple(ConsentStatus.NON_PERSONALIZED, prefs.consentNonPersonalized, false),
            Triple(ConsentStatus.UNKNOWN, prefs.consentUnknown, true),
        )) {
            info.setConsentStatus(status)
            ask()
            assertEquals(status.name, stored, prefs.personalize.value)
            assertEquals(status.name, show, shown)
            assertEquals(prefs.inEea, prefs.eeaCitizen.value)
        }
        // Without an answer the stored choice decides: undecided shows the form, decided does not.
        System.setProperty(ConsentInformation.UPDATE_ERROR_PROPERTY, "offline")
        ask()
        assertEquals(true, shown)
        prefs.personalize.value = prefs.consentNonPersonalized
        ask()
        assertEquals(false, shown)
        assertEquals(prefs.consentNonPersonalized, prefs.personalize.value)
    }

    @Test
    fun adManagerRefusesAdsOnceRemoved() {
        start()
        waitForScreen("mainScreenFrag")
        val ads = AdManager.getOrCreate(app)
        // Before the purchase, a video ad loads and a banner adds one child to the container.
        ads.loadVideoAd()
        idle()
        assertTrue(ads.isVideoReady())
        val unpaid = MainBinding.inflate(activity.layoutInflater, null, false)
        ads.showBannerAd(activity, unpaid) {}
        idle(2)
        assertEquals(1, unpaid.adContainer.childCount)

        BillingClient.markPurchased("remove_ads", true)
        billing.setActivity(activity)
        waitUntil(what = "purchase") { RemoveAdsBilling.companion.isPurchased }
        assertFalse(ads.isVideoReady())
        // With the rewarded ad cleared, a new load after the purchase leaves it null.
        ads.setRewardedAd(null)
        ads.loadVideoAd()
        idle(2)
        assertNull(ads.getRewardedAd())
        val paid = MainBinding.inflate(activity.layoutInflater, null, false)
        ads.showBannerAd(activity, paid) {}
        idle(2)
        assertEquals(0, paid.adContainer.childCount)
    }

    @Test
    fun bannerLoadsAgainAfterDestroyDuringItsLoad() {
        start()
        waitForScreen("mainScreenFrag")
        val ads = AdManager.getOrCreate(app)
        val first = MainBinding.inflate(activity.layoutInflater, null, false)
        ads.showBannerAd(activity, first) {}
        // The screen goes away before the banner reports loaded.
        ads.destroyBanner()
        idle(2)
        val second = MainBinding.inflate(activity.layoutInflater, null, false)
        ads.showBannerAd(activity, second) {}
        idle(2)
        assertEquals(0, first.adContainer.childCount)
        assertEquals(1, second.adContainer.childCount)
    }
}
