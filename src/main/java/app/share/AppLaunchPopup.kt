/*
 * Shows a centered, dimmed popup saying text was copied and offering to launch another app by
 * package name. showLaunchPrompt inflates the layout and adds the new PopupWindow to the shared
 * PopupRegistry list. It then shows the popup, dims the window behind it, and wires the launch
 * button, the exit button and outside touches to close that same popup. Each of these three close
 * paths dismisses the popup and removes it from the registry.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import app.ads.PopupRegistry
import app.binding.LaunchPromptBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.ImageButtonView
import com.zenvedor.textrepeater.customs.SimpleTextButton

class AppLaunchPopup {

    /**
     * Sets the dim-behind flag on the popup's own top-level window view and applies it with
     * updateViewLayout. It must run after showAtLocation, because before that the content view has
     * no parent and the casts would fail.
     */
    private fun dimWindow(popupWindow: PopupWindow) {
        val container = popupWindow.contentView.parent as View
        // With a background the top-level view is one level further up
        val top = if (popupWindow.background != null) container.parent as View else container

        val wm = popupWindow.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val p = top.layoutParams as WindowManager.LayoutParams
        p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.55 darkens the activity
        // behind by a little over half.
        p.dimAmount = 0.55f
        wm.updateViewLayout(top, p)
    }

    /**
     * Shows nothing when the activity is finishing or destroyed. appName is used only in the
     * displayed text; packageName selects the app to launch.
     */
    fun showLaunchPrompt(activity: Activity, appName: String, packageName: String) {
        if (activity.isFinishing || activity.isDestroyed) return

        val binding = LaunchPromptBinding.inflate(activity.layoutInflater)

        // Store popup globally; its buttons and outside touch close this popup, not the newest entry
        val popup = PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT, false)
        PopupRegistry.popups.add(popup)

        // Configure the stored popup
        popup.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // ensure root view color not draw
            animationStyle = R.style.popup_window_animation
            isTouchable = true
            isOutsideTouchable = true
            update(0, 0, WRAP_CONTENT, WRAP_CONTENT)
            // A failed show or dim is logged and reported to Crashlytics, and the popup is closed
            // and dropped from the registry. removeLastOrNull targets it because it was added just
            // above on this thread.
            try {
                showAtLocation(binding.root, Gravity.CENTER, 0, 0)
                dimWindow(this)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                if (isShowing) dismiss()
                PopupRegistry.popups.removeLastOrNull()
            }

            // Because isOutsideTouchable is true, touches outside the popup arrive as
            // ACTION_OUTSIDE, and the interceptor turns them into a close.
            setTouchInterceptor(dismissOnOutsideTouch(this))
        }

        // Set text
        binding.messageText.text = "Emoji text copied! Go paste it manually on $appName!"
        binding.launchButton.setButtonText("Launch $appName")

        // Set click listeners
        binding.launchButton.apply {
            visibility = View.VISIBLE
            setListener(object : SimpleTextButton.ButtonClickListener {
                override fun onClickStarted() {
                    // Starts the ripple only when none is running, so a repeated press-start does
                    // not restart the animation.
                    if (!binding.launchButton.isRippling) binding.launchButton.startRipple()
                }

                override fun onClickEnded() {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity. In that case the popup stays open and only a toast
                    // is shown, so the exit button still works.
                    val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
                    if (launchIntent != null) {
                        activity.startActivity(launchIntent)
                        popup.dismiss()
                        PopupRegistry.popups.remove(popup)
                    } else {
                        Toast.makeText(activity, "App not found!", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        binding.exit.setListener(object : ImageButtonView.Listener {
            override fun onStart() {
                if (!binding.exit.isRippleActive) binding.exit.startRipple()
            }

            override fun onEnd() {
                // Skips closing once the activity is going away. runOnUiThread runs the block at
                // once on the UI thread and posts it from any other thread.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.runOnUiThread {
                        dismissStoredPopup(popup)
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Returns an interceptor bound to one popup, so each popup closes itself rather than the
         * newest registry entry. Returning true consumes the outside event; false lets every other
         * touch reach the content.
         */
        private fun dismissOnOutsideTouch(popupReference: PopupWindow): (View, MotionEvent) -> Boolean {
            return { v, e ->
                if(e.action == MotionEvent.ACTION_OUTSIDE) {
                    // Dismisses the popup it was created for and removes that popup's registry entry.
                    popupReference.dismiss()
                    PopupRegistry.popups.remove(popupReference)
                    true
                }
                else {
                    false
                }
            }
        }

        private fun dismissStoredPopup(popup: PopupWindow) {
            // Both calls do nothing once the popup is closed and unregistered.
            popup.dismiss()
            PopupRegistry.popups.remove(popup)
        }
    }
}
