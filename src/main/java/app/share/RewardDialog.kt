/*
 * Shows a modal premium-unlock prompt that offers either a purchase flow or a rewarded video ad.
 * showProDialog builds the dialog, picks the prompt text from the caller's class name and wires
 * the buttons. The watch-ad button shows an already-loaded ad through startRewardAd; otherwise it
 * starts a load and polls on the main thread, with resetViews swapping the content for a spinner.
 * startRewardAd attaches full-screen callbacks that post bus events, reload the next ad and
 * dismiss the dialog. The polling job is shared with the cancel listener, so cancelling the dialog
 * stops the polling.
 */
package app.share

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import app.ads.EventBus
import app.ads.RemoveAdsBilling
import app.binding.UnlockPremiumBinding
import app.programs.RepeatController
import app.programs.TextGenerator
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.zenvedor.textrepeater.customs.GenericView
import com.zenvedor.textrepeater.customs.ImageButtonView
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialog {

    fun showProDialog(
        activity: FragmentActivity,
        frag: Fragment,
        sourceClass: String,
        onNoAdAvailable: () -> Unit
    ) {
        // Bails out before inflating anything, so no dialog is shown on an activity that is
        // finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val binding = UnlockPremiumBinding.inflate(activity.layoutInflater)
        // Width is 85% of the screen, capped at 450 dp; e.g. a 1080 px screen at density 3 gives
        // min(1350, 918) = 918 px.
        val dialogWidth = min(450.dp, (Resources.getSystem().displayMetrics.widthPixels * 0.85f).toInt())
        val dialog = Dialog(activity, android.R.style.Theme_Dialog).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            window?.attributes = WindowManager.LayoutParams().apply {
                // Copies the current window attributes first, so only width and height are
                // overridden.
                copyFrom(window?.attributes)
                width = dialogWidth
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }

        // Matches the caller by simple class name; any other source leaves the prompt text empty.
        binding.dialogPremiumText.text = when {
            sourceClass == RepeatController::class.simpleName -> "Changing Repeat count is a PRO feature! Unlock now:"
            sourceClass == TextGenerator::class.simpleName -> "Changing Emojis & Back is a PRO feature! Unlock now:"
            else -> ""
        }
        // The purchase button is removed entirely until a price has loaded.
        if (RemoveAdsBilling.companion.isPriceLoaded) {
            binding.goPro.setClickHandler {
                dialog.dismiss()
                FragmentPopupHelper().show(activity, frag)
            }
        } else {
            binding.goPro.visibility = View.GONE
        }

        binding.exit.setListener(object : ImageButtonView.Listener {
            override fun onStart() {
                // Starts the ripple only if one is not already running; the dialog closes in
                // onEnd, after the ripple.
                if (!binding.exit.isRippleActive) {
                    binding.exit.startRipple()
                }
            }
            override fun onEnd() { dialog.dismiss() }
        })
        // Shared by the click handler and the cancel listener; it stays null until the first poll
        // starts, so cancelling before then only dismisses.
        var job: Job? = null
        val adManager = AdManager.getOrCreate(activity.applicationContext)
        binding.watchAd.setClickHandler {
            // Starts a new load only when none is in flight, so repeated taps don't stack
            // requests.
            if (!adManager.isVideoReady()) {
                if (!adManager.isLoadingVideo()) {
                    adManager.loadVideoAd()
                }
                // Polls for a loaded rewarded ad; gives up after 8.5 seconds.
                job = CoroutineScope(Dispatchers.Main).launch {
                    val deadline = SystemClock.uptimeMillis() + 8500
                    resetViews(activity, binding)
                    while (!activity.isFinishing && !activity.isDestroyed) {
                        if (adManager.getRewardedAd() != null) {
                            // cancel() only marks the job; the following delay(100) then throws
                            // and ends the loop, so the dismiss after the loop is skipped on this
                            // path and on the timeout path.
                            activity.runOnUiThread { startRewardAd(binding, adManager, activity, dialog) }
                            cancel()
                        } else if (SystemClock.uptimeMillis() > deadline) {
                            activity.runOnUiThread {
                                dialog.dismiss()
                                onNoAdAvailable()
                            }
                            cancel()
                        }
                        delay(100)
                    }
                    // Reached only when the activity finishes or is destroyed while polling.
                    dialog.dismiss()
                }
            } else {
                startRewardAd(binding, adManager, activity, dialog)
            }
        }
        // Fires on back press only, since outside touches were disabled above.
        dialog.setOnCancelListener { onDialogCancelled(job, dialog, it) }
    }

    private fun onDialogCancelled(job: Job?, dialog: Dialog, di: DialogInterface) {
        // Stops polling so an ad that loads after cancellation is not shown.
        job?.let { if (it.isActive) it.cancel() }
        dialog.dismiss()
    }

    private fun GenericView.setClickHandler(callback: () -> Unit) {
        setClickListener(object : GenericView.ClickListener {
            // Click start turns the view's state off unless it is already rippling; the callback
            // runs at click end whatever actionUp is.
            override fun onClickStarted() { if (!this@setClickHandler.isRippling) this@setClickHandler.setStateOff(true) }
            override fun onClickEnded(actionUp: Boolean) { callback() }
        })
    }

    /**
     * Converts dp to pixels with the system density, truncating; e.g. 450 at density 2.75 gives
     * 1237.
     */
    private val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

    companion object {
        fun startRewardAd(binding: UnlockPremiumBinding, ad: AdManager, activity: FragmentActivity, dialog: Dialog) {
            // Hides the content while the ad plays.
            binding.unlockLayout.visibility = View.INVISIBLE
            binding.circularBarUnlock.visibility = View.GONE
            // Set only by the reward callback; if the ad closes while this is still false,
            // "showFinishVideo" is posted instead of the success event.
            var adWatched = false
            ad.getRewardedAd()?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    if (!adWatched) EventBus.INSTANCE.post("showFinishVideo")
                    ad.loadVideoAd()
                    dialog.dismiss()
                    if (ad.isTestMode()) println("MSGG: Reward Closed")
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) { dialog.dismiss(); if (ad.isTestMode()) println("MSGG: Reward Failed To Show") }
                // Clears the stored ad once it is on screen, so the same instance cannot be shown
                // twice.
                override fun onAdShowedFullScreenContent() { ad.setRewardedAd(null) }
            })
            ad.getRewardedAd()?.show(activity) { ad.onRewardEarned(dialog, it) { adWatched = true } }
        }

        // Marks the ad watched, posts the success event, preloads the next ad and closes the
        // dialog.
        private fun AdManager.onRewardEarned(dialog: Dialog, item: RewardItem, markWatched: () -> Unit) {
            if (isTestMode()) println("MSGG: Successfully Watched")
            markWatched()
            EventBus.INSTANCE.post("myCorrectlyAdWatched")
            loadVideoAd()
            dialog.dismiss()
        }

        fun resetViews(activity: FragmentActivity, binding: UnlockPremiumBinding) {
            activity.runOnUiThread {
                with(binding) {
                    // Only visible views are hidden, so goPro stays GONE when no price loaded.
                    if (watchAd.visibility == View.VISIBLE) watchAd.visibility = View.INVISIBLE
                    if (exit.visibility == View.VISIBLE) exit.visibility = View.INVISIBLE
                    if (dialogPremiumText.visibility == View.VISIBLE) dialogPremiumText.visibility = View.INVISIBLE
                    if (goPro.visibility == View.VISIBLE) goPro.visibility = View.INVISIBLE
                    if (divider.visibility == View.VISIBLE) divider.visibility = View.INVISIBLE
                    circularBarUnlock.visibility = View.VISIBLE
                }
            }
        }
    }
}
