/*
 * Shows a short text message in a centered, dimmed PopupWindow that is tracked in
 * PopupRegistry.popups. show() inflates ShortMessageBinding, then registers and displays the
 * window. If showTime is 0 it reveals an OK button wired to MessageButtonListener; otherwise it
 * schedules dismiss() after that many milliseconds. The instance keeps the activity and the window
 * it opened, so dismiss() closes only that window and removes only its registry entry. Calling
 * dismiss() before show() does nothing, because the activity is still null.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.ads.PopupRegistry
import app.binding.ShortMessageBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MessagePopup
{
    // Set only by show() on a live activity; dismiss() uses it to reach the UI thread.
    private var activity : Activity? = null
    // The popup this instance opened; dismiss() closes only this one.
    private var popup : PopupWindow? = null


    companion object
    {
        private fun onTouchOutside(window : PopupWindow, view:View, event : MotionEvent ) : Boolean
        {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                window.dismiss()
                PopupRegistry.popups.remove(window)
                return true
            }
            return false
        }

        // Closes the given popup and removes its own registry entry, so newer popups stay.
        private fun dismissPopup(p : PopupWindow?)
        {
            if (p != null)
            {
                p.dismiss()
            }
            PopupRegistry.popups.remove(p)
        }
    }


    // A showTime of 0, the default, keeps the message open until OK or an outside tap; any other
    // value is a delay in milliseconds before the popup closes itself.
    fun show(activity  : Activity, message : String, showTime : Long = 0L)
    {
        if(!activity.isFinishing() && !activity.isDestroyed())
        {
            this.activity = activity
            val inflater = activity.getLayoutInflater()
            val binding = ShortMessageBinding.inflate(inflater)

            // The window is added first and then read back with lastOrNull(), so popup refers to
            // it unless another window is added in between.
            PopupRegistry.popups.add(
                PopupWindow(binding.root,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false)
            )

            val p : PopupWindow? = PopupRegistry.popups.lastOrNull()
            popup = p
            if (p != null)
            {
                p.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                p.animationStyle = R.style.popup_window_animation
                p.isTouchable = true
                p.isOutsideTouchable = true
                p.update(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                try
                {
                    p.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
                    dimBackground(p)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    if (p.isShowing) {
                        p.dismiss()
                    }
                    // On failure the newest registry entry is removed, and the touch interceptor
                    // below is still attached.
                    PopupRegistry.popups.removeLastOrNull()
                }
                // Only ACTION_OUTSIDE is consumed, which closes this window and drops its registry
                // entry; every other touch reaches the content.
                p.setTouchInterceptor ( {
                        view, event -> onTouchOutside(p, view, event)
                })
            }
            binding.messageText.setText(message)
            // The extra margins apply only when the OK button is shown: 24 dp above the text and 8
            // dp below it, e.g. 72 and 24 px at density 3.
            if (showTime == 0L)
            {
                val lp = binding.messageText.getLayoutParams() as LinearLayout.LayoutParams
                lp.setMargins(
                    lp.leftMargin,
                    scaleDp(24f),
                    lp.rightMargin,
                    scaleDp(8f),
                )
            }

            if (showTime == 0L)
            {
                binding.ok.visibility = View.VISIBLE
                binding.ok.setListener(MessageButtonListener(binding))
            } else
            {
                scheduleDismiss(showTime)
            }

        }
    }

    fun dismiss()
    {
        if (activity != null && !activity!!.isDestroyed() && !activity!!.isFinishing()) {
            // Popups are dismissed on the UI thread.
            activity!!.runOnUiThread {
                dismissPopup(popup)
            }
        }
    }

    private fun scheduleDismiss(delayMillis : Long)
    {
        // The coroutine runs on the main thread and is not tied to a lifecycle; dismiss() checks
        // again that the activity is alive before it closes anything.
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            dismiss()

        }
    }
    // Uses the system display density and truncates, so 8 dp at density 2.75 gives 22 px.
    private fun scaleDp(dp : Float) : Int
    {
        val systemResources: Resources = Resources.getSystem()
        val scale = systemResources.getDisplayMetrics().density
        return (dp*scale).toInt()
    }

    // Dims the screen behind the popup.
    private fun dimBackground(p: PopupWindow)
    {
        // show() sets a transparent background before showing, so the grandparent of the content
        // is taken as the window root. Its WindowManager.LayoutParams get FLAG_DIM_BEHIND with
        // dimAmount 0.55, which can only be applied after the window is shown.
        var container: View = p.getContentView().getParent() as View
        if (p.background != null)
        {
            container = container.parent as View
        }
        val context = p.getContentView().getContext()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = container.layoutParams as WindowManager.LayoutParams
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.55f
        wm.updateViewLayout(container, params)
    }
}
