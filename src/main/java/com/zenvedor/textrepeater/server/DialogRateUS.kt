/*
 * Builds and shows a rating dialog over the inflated layout and wires its five stars and two
 * buttons to one local rating value. Every star listener and the rate button's listener close over
 * that value: stars change it, and the rate button reads it to choose between the store and
 * feedback. The dialog must be shown before the listeners are attached, and both buttons check
 * each other's ripple before starting their own. Store opening tries the store app first and falls
 * back to UrlOpener when no activity takes the intent.
 */
package com.zenvedor.textrepeater.server

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Window
import androidx.core.content.ContextCompat
import app.ads.FeedbackSender
import app.ads.UrlOpener
import app.binding.RateAppBinding
import com.zenvedor.textrepeater.customs.ImageButtonView
import com.zenvedor.textrepeater.customs.SimpleTextButton

/**
 * Five-star rating dialog. The rating starts at five stars and a tap on a star sets it; the rate
 * button records that the user rated, opens the store listing for 4 or 5 stars or a feedback
 * e-mail below that, and runs doOnRate. The back button and the back key run doOnCancel.
 */
class DialogRateUS {

    fun createDialog(activity: Activity, backText: String = "Back", doOnRate: () -> Unit, doOnCancel: () -> Unit) {
        // No dialog is made and neither callback runs when the activity is already going away.
        if (activity.isFinishing || activity.isDestroyed) return

        val binding = RateAppBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity, android.R.style.Theme_Dialog)
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // Outside taps are ignored, but the back key still cancels the dialog and reaches the
        // cancel listener below.
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val stars = arrayOf(binding.s1, binding.s2, binding.s3, binding.s4, binding.s5)
        // The rating starts at the star count, 5. A rate tap with no star touched therefore opens
        // the store.
        var rating = stars.size
        // Stars up to the rating are lit, the others greyed.
        fun tintStars() {
            for ((i, star) in stars.withIndex()) {
                // Index i is lit while i < rating. For example, rating 3 lights indices 0, 1 and 2
                // and greys 3 and 4.
                star.setTintFromResource(if (i < rating) android.R.color.holo_orange_light else android.R.color.darker_gray)
            }
        }
        tintStars()
        for ((index, star) in stars.withIndex()) {
            star.setListener(object : ImageButtonView.Listener {
                override fun onStart() {
                    // A press during a running ripple does not restart it.
                    if (!star.isRippleActive) star.startRipple()
                }

                override fun onEnd() {
                    // Converts the zero-based index to a star count: the third star, index 2,
                    // gives rating 3.
                    rating = index + 1
                    tintStars()
                }
            })
        }

        binding.exitRate.setButtonText(backText)
        binding.exitRate.setListener(object : SimpleTextButton.ButtonClickListener {
            override fun onClickStarted() {
                // A ripple on either button blocks both from starting, so only one of back and
                // rate can be in progress at a time.
                if (!binding.exitRate.isRippling && !binding.commentRate.isRippling) binding.exitRate.startRipple()
            }

            override fun onClickEnded() {
                // The dialog closes before doOnCancel runs, so the callback sees it dismissed.
                dialog.dismiss()
                doOnCancel()
            }
        })

        binding.commentRate.setListener(object : SimpleTextButton.ButtonClickListener {
            override fun onClickStarted() {
                if (!binding.exitRate.isRippling && !binding.commentRate.isRippling) binding.commentRate.startRipple()
            }

            override fun onClickEnded() {
                // The rated flag is stored for every rating, low ones included, and before the
                // dialog closes.
                ServerData.rateUsClicked.value = true
                dialog.dismiss()
                // Ratings 4 and 5 go to the store listing. Ratings 1 to 3 start a feedback e-mail;
                // for example, rating 3 sends feedback.
                if (rating >= 4) openStoreListing(activity) else FeedbackSender(activity).sendFeedbackEmail()
                doOnRate()
            }
        })

        // Runs only on cancellation, which here means the back key. It ends the same way as the
        // back button.
        dialog.setOnCancelListener {
            dialog.dismiss()
            doOnCancel()
        }
    }

    private fun openStoreListing(activity: Activity) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
            // Restricting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that app is absent, which triggers the fallback.
            intent.setPackage("com.android.vending")
            // NEW_TASK lets the store open in its own task rather than on top of this activity's
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(activity, intent, null)
        } catch (e: ActivityNotFoundException) {
            // The fallback opens the same listing by package name as a web page.
            UrlOpener.openUrl(activity, "https://play.google.com/store/apps/details?id=${activity.packageName}")
        }
    }
}
