/*
 * Shows a list of tappable text suggestions in a popup dropped down under an anchor view, and
 * hands the chosen one back through a callback. show sizes the popup to the anchor's width and 60%
 * of the screen height, registers it in the shared PopupRegistry list and keeps it in popup. It
 * then fills the layout with one bordered TextView per string in the selected resource array. A
 * tap calls onSelect with the text and its index before closing the popup; an outside touch closes
 * it without a callback.
 */
package app.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.ads.PopupRegistry
import app.binding.SuggestionsBinding
import app.programs.RepeatController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R

class SuggestionPopup {

    // The popup this instance opened.
    private var popup: PopupWindow? = null

    /**
     * Runs the caller's callback first, then closes and unregisters this popup.
     */
    private fun onSuggestionClicked(onSelect: (String, Int) -> Unit, suggestion: String, idx: Int, it: View){
        onSelect(suggestion, idx)
        val currentPopup = popup
        currentPopup?.dismiss()
        PopupRegistry.popups.remove(currentPopup)
    }

    /**
     * Uses the system display density and truncates, so 3 dp at density 2.75 gives 8.25, stored as
     * 8 px.
     */
    private fun dpToPx(dp: Float): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }

    private fun applyDim(popupWindow: PopupWindow) {
        val parent = popupWindow.contentView.parent as View
        val windowRoot = (if (popupWindow.background == null) parent else parent.parent) as View
        val wm = popupWindow.contentView.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val lp = windowRoot.layoutParams as WindowManager.LayoutParams
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // 0.15 dims the background much less than the 0.55 used by the centered popups.
        lp.dimAmount = 0.15f
        wm.updateViewLayout(windowRoot, lp)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show(activity: Activity, anchor: View, sourceClass: String, onSelect: (String, Int) -> Unit) {

        val isActivityAlive = !(activity.isFinishing || activity.isDestroyed)
        if (!isActivityAlive) return
        // A width of zero or less means the anchor has not been laid out, and the popup takes the
        // anchor's width, so nothing is shown.
        if (anchor.width <= 0) return

        val binding = SuggestionsBinding.inflate(activity.layoutInflater)

        val desiredWidth = anchor.width
        // Height is 60% of the full display height in pixels, e.g. 2400 px gives 1440 px, whatever
        // the anchor's position.
        val desiredHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.6f).toInt()

        val gap = dpToPx(3f)

        PopupRegistry.popups.add(PopupWindow(binding.root, desiredWidth, desiredHeight, false))

        popup = PopupRegistry.popups.lastOrNull()
        popup?.let { popupWindow ->
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.animationStyle = R.style.popup_window_animation
            popupWindow.isTouchable = true
            popupWindow.isOutsideTouchable = true
            popupWindow.update(0, 0, desiredWidth, desiredHeight)

            try {
                // The negative y offset lifts the popup by one gap (3 dp), so it slightly overlaps
                // the anchor's bottom edge.
                popupWindow.showAsDropDown(anchor, 0, -gap)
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
                    popupWindow.dismiss()
                    PopupRegistry.popups.remove(popupWindow)
                    return@setTouchInterceptor true
                }
                return@setTouchInterceptor false
            }
        }

        // Any sourceClass other than RepeatController's simple name, including an unknown one,
        // gets the emoji suggestions.
        val allSuggestions: Array<String> = if (sourceClass == RepeatController::class.simpleName){
            activity.resources.getStringArray(R.array.repeatTextSuggestions)
        } else {
            activity.resources.getStringArray(R.array.emojiTextSuggestions)
        }

        for ((idx, suggestion) in allSuggestions.withIndex()){
            val button = TextView(activity)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            button.setBackgroundResource(R.drawable.border)
            button.setPadding(dpToPx(16f), dpToPx(16f), dpToPx(16f), dpToPx(16f))
            // Only a top margin is set, spacing each row 4 dp below the previous one, with 16 dp
            // padding inside on every side.
            params.setMargins(0, dpToPx(4f), 0, 0)
            button.layoutParams = params
            button.text = suggestion
            button.setTextColor(button.resources.getColor(R.color.dialogsText, null))
            // idx is the position in the resource array, so the callback can tell identical
            // strings apart.
            button.setOnClickListener { onSuggestionClicked(onSelect, suggestion, idx, it) }
            binding.layout.addView(button)
        }
    }
}
