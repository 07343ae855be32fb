/*
 * Shows a centered thank-you popup over an activity and closes it from its OK button. show
 * inflates the layout, appends a new PopupWindow to the shared PopupRegistry list and takes that
 * last entry to configure and show. It then dims the screen behind; if showing throws, the error
 * is logged and reported and the entry it just appended is removed. CenterPopupListener closes the
 * popup by finding the registry entry whose content view is this layout's root, dismissing it and
 * removing it from the list.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import app.ads.PopupRegistry
import app.binding.ThankYouBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.GenericView

//Used in CenterPopup to handle OK btn.
class CenterPopupListener(private val binding: ThankYouBinding): GenericView.ClickListener {

    override fun onClickStarted() {
        binding.okThankYou.setStateOn(false)
    }

    /**
     * Closes the popup showing this binding whether or not the click completed.
     */
    override fun onClickEnded(isClicked: Boolean) {
        // Matching on the content view rather than taking the last entry closes the right popup
        // even when other popups were registered after this one; if none matches, nothing is
        // dismissed.
        val currentPopup = PopupRegistry.popups.lastOrNull { it.contentView == binding.root }
        currentPopup?.dismiss()
        PopupRegistry.popups.remove(currentPopup)
    }

}

class CenterPopup {

    private fun applyDim(popupWindow: PopupWindow) {
        val parent = popupWindow.contentView.parent as View
        // With a background drawable set, PopupWindow nests the content one view deeper, so the
        // window root that holds the WindowManager.LayoutParams is the grandparent.
        val windowRoot = (if (popupWindow.background == null) parent else parent.parent) as View
        val wm = popupWindow.contentView.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val lp = windowRoot.layoutParams as WindowManager.LayoutParams
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.55f
        wm.updateViewLayout(windowRoot, lp)
    }

    fun show(activity: Activity) {

        val isActivityAlive = !(activity.isFinishing || activity.isDestroyed)
        if (!isActivityAlive) return

        val binding = ThankYouBinding.inflate(activity.layoutInflater)

        PopupRegistry.popups.add(
            PopupWindow(
                binding.root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
            )
        )

        PopupRegistry.popups.lastOrNull()?.let { popupWindow ->
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.animationStyle = R.style.popup_window_animation

            popupWindow.isTouchable = true
            // Touches outside do not close this popup; the OK button's listener does.
            popupWindow.isOutsideTouchable = false

            popupWindow.update(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)


            try {
                popupWindow.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
                applyDim(popupWindow)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
                PopupRegistry.popups.removeLastOrNull()
            }
        }

        binding.okThankYou.setClickListener(CenterPopupListener(binding))
    }

}
