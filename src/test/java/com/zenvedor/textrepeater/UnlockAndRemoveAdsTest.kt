/*
 * Exercises the paths that unlock PRO features and remove the ads: the offer dialog, rewarded ads
 * that load late or not at all, the premium popup, the billing purchase, and a billing error
 * raised at start. System properties on RewardedAd and BillingClient set the ad's delay, the price
 * and whether the product is listed, and clearSettings removes them after each case so none
 * carries over. Dialogs are read through ShadowDialog's latest dialog and popups through
 * newestPopup, while the lock state is read from the prefs flags textRepeaterCountLocked and
 * emojiListLocked.
 */
package com.zenvedor.textrepeater

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import app.ads.AdManager
import app.ads.PopupRegistry
import app.ads.RemoveAdsBilling
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.rewarded.RewardedAd
import com.zenvedor.textrepeater.customs.GenericView
import com.zenvedor.textrepeater.customs.PremiumNavItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Unlocking and removing the ads, and the reward dialog and billing paths they rest on. */
class UnlockAndRemoveAdsTest : AppTest() {
    private val root get() = activity.window.decorView
    /**
     * Returns the latest dialog even once it is dismissed, so assertSame against it shows that no
     * newer dialog was created.
     */
    private val dialog: Dialog get() = ShadowDialog.getLatestDialog()
    private val Dialog.root: View get() = window!!.decorView

    @After
    fun clearSettings() {
        // Runs after every case, failed ones included, so a delay, price or listing never reaches
        // the next case.
        for (key in listOf(RewardedAd.DELAY_PROPERTY, BillingClient.PRICE_PROPERTY, BillingClient.LISTED_PROPERTY)) System.clearProperty(key)
    }

    private fun openPrograms() {
        start()
        waitForScreen("mainScreenFrag")
        tap(find(root, R.id.button))
        waitForScreen("programsContainer")
    }

    private fun click(view: View) {
        view.performClick()
        // Idling after the click lets what it opens appear before the next line reads dialog.
        idle(12)
    }

    /** Opens the drawer from the menu button, drawing the window until it is open. */
    private fun openDrawer() {
        tap(find(root, R.id.menuMain))
        val drawer = find<DrawerLayout>(root, R.id.drawer_layout)
        waitUntil(what = "drawer") { draw(root); drawer.isDrawerOpen(Gravity.START) }
    }

    /** The title and lines the premium item draws. */
    private fun PremiumNavItemView.shown(): Pair<String, List<String>> {
        // getDeclaredField finds only fields declared on PremiumNavItemView itself, so renaming
        // title or lines breaks this helper at run time.
        fun field(name: String) = PremiumNavItemView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)
        return field("title") as String to (field("lines") as Array<*>).map { it.toString() }
    }

    @Test
    fun rewardedAdOrItsAbsenceUnlocksTheTabAndGoProOpensThePremiumPopup() {
        openPrograms()
        val count = find<EditText>(root, R.id.repeatCount)
        click(count)
        val offer = dialog
        // A locked count opens the offer, whose only text names the feature.
        assertEquals(listOf("Changing Repeat count is a PRO feature! Unlock now:"), texts(offer.root))
        tap(find(offer.root, R.id.goPro))
        // Go Pro closes the offer and opens the premium popup in its place.
        assertFalse(offer.isShowing)
        val premium = newestPopup()!!
        assertTrue(premium.isShowing && premium.contentView.findViewById<View>(R.id.removeAds) != null)
        tap(find(premium.contentView, R.id.exit))
        assertFalse(premium.isShowing)

        // The ad network answers after the dialog's 8.5 s: the wait ends and the count unlocks anyway.
        System.setProperty(RewardedAd.DELAY_PROPERTY, "10000")
        // A 10000 ms delay is longer than the dialog's 8.5 s wait, so the ad never arrives in
        // time.
        click(count)
        val waiting = dialog
        tap(find(waiting.root, R.id.watchAd))
        // While the ad is awaited the progress ring is visible.
        assertEquals(View.VISIBLE, find<View>(waiting.root, R.id.circularBarUnlock).visibility)
        idle(150)
        // After 150 idle steps the wait is still running and the count is still locked.
        assertTrue(waiting.isShowing && prefs.textRepeaterCountLocked.value)
        waitUntil(what = "no-ad unlock") { !waiting.isShowing }
        assertFalse(prefs.textRepeaterCountLocked.value)
        // Once unlocked, the field takes focus on touch instead of opening the offer.
        assertTrue(count.isFocusableInTouchMode)
        assertEquals("Content unlocked!", ShadowToast.getTextOfLatestToast())
        // An unlocked count is no longer offered.
        click(count)
        // The latest dialog is still the old one, so the click opened nothing.
        assertSame(waiting, dialog)

        // Emoji tab: OK in the locked picker offers the ad, which (loaded late) is watched and unlocks the list.
        System.clearProperty(RewardedAd.DELAY_PROPERTY)
        click(find(root, R.id.button2_container))
        click(find(root, R.id.emoji))
        val picker = dialog
        tap(find(picker.root, R.id.ok))
        val emojiOffer = dialog
        // OK in the locked picker opens a second dialog on top of the picker.
        assertNotSame(picker, emojiOffer)
        assertEquals(listOf("Changing Emojis & Back is a PRO feature! Unlock now:"), texts(emojiOffer.root))
        // With no delay set, the ad becomes ready before Watch Ad is tapped, so it is shown
        // instead of being waited for.
        waitUntil(what = "late ad") { AdManager.getOrCreate(app).isVideoReady() }
        // Cleared so that the check below sees this unlock's toast and not the earlier one with
        // the same text.
        ShadowToast.reset()
        tap(find(emojiOffer.root, R.id.watchAd))
        assertFalse(emojiOffer.isShowing)
        assertFalse(prefs.emojiListLocked.value)
        assertEquals("Content unlocked!", ShadowToast.getTextOfLatestToast())
        // The picker stays open; its OK now saves the choice.
        tap(find(picker.root, R.id.ok))
        assertFalse(picker.isShowing)
    }

    @Test
    fun leavingTheRewardDialogUnlocksNothing() {
        // A 60 s delay keeps the ad from arriving at any point in this case.
        System.setProperty(RewardedAd.DELAY_PROPERTY, "60000")
        openPrograms()
        val count = find<EditText>(root, R.id.repeatCount)
        click(count)
        val first = dialog
        // Exit on the first offer closes it without any unlock.
        tap(find(first.root, R.id.exit))
        assertFalse(first.isShowing)
        // Back while the ad is awaited stops the wait: its deadline passes without an unlock.
        click(count)
        val second = dialog
        tap(find(second.root, R.id.watchAd))
        second.onBackPressed()
        assertFalse(second.isShowing)
        idle(200)
        // 200 idle steps pass the wait's deadline, and the count stays locked.
        assertTrue(prefs.textRepeaterCountLocked.value)
    }

    @Test
    fun premiumItemAndPopupShowThePriceAndATestMarkedPurchaseRemovesAds() {
        // The price set here is expected both in the drawer item and in the popup's button.
        System.setProperty(BillingClient.PRICE_PROPERTY, "€3.49")
        openPrograms()
        openDrawer()
        val item = find<PremiumNavItemView>(root, R.id.premiumNav)
        assertEquals("Become Premium" to listOf("Ad-free & no limitations", "for €3.49"), item.shown())
        tap(item)
        var popup = newestPopup()!!
        val buy = find<GenericView>(popup.contentView, R.id.removeAds)
        // The button is drawn once before its text lines are read.
        draw(buy)
        assertEquals(listOf("Unlock now", "€3.49"), buy.text)
        // The store's flow ends unpaid.
        tap(buy)
        idle(2)
        // An unpaid flow leaves the popup open and the count locked, while the price stays loaded.
        assertTrue(popup.isShowing && RemoveAdsBilling.companion.isPriceLoaded && prefs.textRepeaterCountLocked.value)
        tap(find(popup.contentView, R.id.exit))

        // Only from here does the store report the purchase, so this second removeAds tap
        // completes it.
        BillingClient.markPurchased("remove_ads", true)
        openDrawer()
        tap(item)
        popup = newestPopup()!!
        tap(find(popup.contentView, R.id.removeAds))
        waitUntil(what = "purchase") { RemoveAdsBilling.companion.isPurchased }
        idle(2)
        assertFalse(popup.isShowing)
        val thanks = newestPopup()!!
        assertTrue(thanks.isShowing && thanks.contentView.findViewById<View>(R.id.okThankYou) != null)
        // The drawer item switches to its premium text, and both locks are lifted.
        assertEquals("Premium Member" to listOf("You are a premium", "member"), item.shown())
        assertFalse(prefs.textRepeaterCountLocked.value || prefs.emojiListLocked.value)
        val ads = AdManager.getOrCreate(app)
        ads.loadVideoAd()
        idle(2)
        // After the purchase, a requested video ad never becomes ready.
        assertFalse(ads.isVideoReady())
        tap(find(thanks.contentView, R.id.okThankYou))
        assertFalse(thanks.isShowing)
        // Closing the thanks leaves no popup registered.
        assertTrue(PopupRegistry.popups.isEmpty())
    }

    @Test
    fun premiumUserWhoseStoreNoLongerListsTheProductGetsTheBillingError() {
        // A stored billingState of 2 is written before the start, and an empty LISTED_PROPERTY
        // makes the store list no product.
        app.getSharedPreferences(app.packageName, 0).edit().putInt("billingState", 2).commit()
        System.setProperty(BillingClient.LISTED_PROPERTY, "")
        start()
        waitUntil(what = "billing error") { RemoveAdsBilling.companion.billingState == 1 }
        idle(2)
        val error = dialog
        assertTrue(error.isShowing)
        assertEquals(listOf("Something went wrong with the billing service. Please try again later!"), texts(error.root))
        tap(find(error.root, R.id.ok))
        assertFalse(error.isShowing)
        // The state drops to 1 and is saved under the same key, as well as the error dialog being
        // shown.
        assertEquals(1, app.getSharedPreferences(app.packageName, 0).getInt("billingState", 0))
    }
}
