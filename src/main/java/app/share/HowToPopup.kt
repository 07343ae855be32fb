/*
 * Shows a centered help popup whose text depends on which screen asked for it, and closes it on an
 * outside touch, the OK button or the close button. show appends a new PopupWindow to the shared
 * PopupRegistry list, shows it and dims the screen behind, removing the entry again if showing
 * throws. Each close path dismisses the window and removes its registry entry; the buttons find
 * that entry through the layout root. The help text is empty when sourceClass matches neither
 * RepeatController nor TextGenerator.
 */
package app.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import app.ads.PopupRegistry
import app.binding.HowToPopupBinding
import app.programs.RepeatController
import app.programs.TextGenerator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.SimpleTextButton

class HowToPopup {

    private lateinit var activity : Activity

    private fun dismissPopup(root: View){
        // Searches from the end for the entry showing this root, so the popup is found even if
        // later popups were registered on top of it.
        val currentPopup = PopupRegistry.popups.lastOrNull { it.contentView == root }
        currentPopup?.dismiss()
        PopupRegistry.popups.remove(currentPopup)
    }

    private fun applyDim(popupWindow: PopupWindow) {
        val parent = popupWindow.contentView.parent as View
        // With a background set, the content sits one view deeper, so the window root carrying the
        // WindowManager.LayoutParams is the grandparent; this must run after the popup is shown,
        // when those parents exist.
        val windowRoot = (if (popupWindow.background == null) parent else parent.parent) as View
        val wm = popupWindow.contentView.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val lp = windowRoot.layoutParams as WindowManager.LayoutParams
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.55f
        wm.updateViewLayout(windowRoot, lp)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show(activity: Activity, sourceClass: String) {

        val isActivityAlive = !(activity.isFinishing || activity.isDestroyed)
        if (!isActivityAlive) return

        this.activity = activity

        val binding = HowToPopupBinding.inflate(activity.layoutInflater)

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
            // With outside touches enabled, touches beyond the popup arrive as ACTION_OUTSIDE
            // events, which the touch interceptor below turns into a dismissal.
            popupWindow.isOutsideTouchable = true

            popupWindow.update(
                0,
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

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

            //Handles only events that are outside this popupwindow.
            popupWindow.setTouchInterceptor { _, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    // Returning true consumes the outside touch after dismissing; every other
                    // touch returns false and reaches the popup's views normally.
                    popupWindow.dismiss()
                    PopupRegistry.popups.remove(popupWindow)
                    return@setTouchInterceptor true
                }
                return@setTouchInterceptor false
            }

        }

        class HowToPopupListener(private val binding: HowToPopupBinding): SimpleTextButton.ButtonClickListener {

            override fun onClickStarted() {
                if (!binding.okButton.isRippling()) {
                    binding.okButton.startRipple()
                }
            }

            override fun onClickEnded() {
                val currentPopup = PopupRegistry.popups.lastOrNull { it.contentView == binding.root }
                currentPopup?.dismiss()
                PopupRegistry.popups.remove(currentPopup)
            }

        }

        binding.okButton.setListener(HowToPopupListener(binding))

        // sourceClass is compared with simple class names, so passing "RepeatController" selects
        // the text-repeater help and an unknown name leaves the text empty.
        binding.textView.text = if (sourceClass == RepeatController::class.simpleName){
            activity.getString(R.string.howToUseTextRepeater)
        } else if (sourceClass == TextGenerator::class.simpleName){
            activity.getString(R.string.howToUseEmoji)
        } else ""

        // The close button and the OK button both dismiss this popup and remove its registry entry.
        binding.closeButton.setListener { dismissPopup(binding.root) }

    }

}
