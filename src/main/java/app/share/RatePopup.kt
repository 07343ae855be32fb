/*
 * Shows a centered, dimmed rating prompt that outside touches cannot close. Its Later button
 * closes it, and its Rate button opens this app's store page. The popup is added to the shared
 * PopupRegistry list before it is shown and is removed again by Later or by a failed show. Rate
 * leaves the popup open.
 */
package app.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.ads.PopupRegistry
import app.ads.UrlOpener
import app.binding.RatePromptBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.SimpleTextButton

class RatePopup {

    /**
     * Sets the dim-behind flag on the popup's top-level window view and applies it with
     * updateViewLayout. It runs only after showAtLocation, when the content view has a parent;
     * 0.55 lies between 0 (none) and 1 (black).
     */
    private fun dimWindow(popupWindow: PopupWindow) {
        val container = popupWindow.contentView.parent as View
        // With a background the top-level view is one level further up
        val top = if (popupWindow.background != null) container.parent as View else container

        val wm = popupWindow.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val p = top.layoutParams as WindowManager.LayoutParams
        p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        p.dimAmount = 0.55f
        wm.updateViewLayout(top, p)
    }

    fun showRatePrompt(activity: Activity) {
        // Shows nothing when the activity is finishing or destroyed.
        if(activity.isFinishing || activity.isDestroyed) return

        val binding = RatePromptBinding.inflate(activity.layoutInflater)

        // Store popup globally; Later closes this popup, not the newest entry
        val popup = PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT, false)
        PopupRegistry.popups.add(popup)

        // Configure the stored popup
        popup.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // ensure root view color not draw
            animationStyle = R.style.popup_window_animation
            isTouchable = true
            // Outside touches are ignored and no touch interceptor is set, so Later is the only
            // control that closes the prompt.
            isOutsideTouchable = false
            update(0, 0, WRAP_CONTENT, WRAP_CONTENT)
            // A failed show or dim is logged and reported to Crashlytics, and the popup is closed
            // and removed. It is the last registry entry because it was added just above.
            try {
                showAtLocation(binding.root, Gravity.CENTER, 0, 0)
                dimWindow(this)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                if (isShowing) dismiss()
                PopupRegistry.popups.removeLastOrNull()
            }
        }

        binding.later.setListener(object : SimpleTextButton.ButtonClickListener {
            override fun onClickStarted() {
                // Either button starts its ripple only when neither is rippling, so pressing both
                // together animates only the first.
                if (!binding.later.isRippling && !binding.rate.isRippling)
                    binding.later.startRipple()
            }

            override fun onClickEnded() {
                popup.dismiss()
                PopupRegistry.popups.remove(popup)
            }
        })

        binding.rate.setListener(object : SimpleTextButton.ButtonClickListener {
            override fun onClickStarted() {
                if (!binding.later.isRippling && !binding.rate.isRippling)
                    binding.rate.startRipple()
            }

            override fun onClickEnded() {
                try {
                    // Builds a market: URI for this app's package and restricts the intent to the
                    // store app's package. NEW_TASK runs the store in its own task, and
                    // RESET_TASK_IF_NEEDED and CLEAR_TOP affect an already-running store task.
                    val websiteIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
                    websiteIntent.setPackage("com.android.vending")
                    websiteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    websiteIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    websiteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ContextCompat.startActivity(activity, websiteIntent, null)
                } catch (e: ActivityNotFoundException) {
                    // If the store app is missing, ActivityNotFoundException is thrown and the
                    // same details page is opened as a web address through UrlOpener instead.
                    UrlOpener.openUrl(activity, "https://play.google.com/store/apps/details?id=${activity.packageName}")
                }
            }
        })
    }
}
