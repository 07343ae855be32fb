/*
 * Shows a centered, dimmed purchase popup for removing ads, tied to the fragment that launches the
 * billing flow. show stores the activity and the new popup in fields, adds the popup to the shared
 * PopupRegistry list, and shows and dims it. It then either closes the popup at once when the
 * purchase is already recorded or puts the store price on the button. The exit button and
 * dismissOnUiThread close the popup held in the field, while an outside touch closes the popup its
 * interceptor was built for. Calling show again replaces both fields, so one instance tracks one
 * popup at a time.
 */
package app.share

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.PopupRegistry
import app.ads.RemoveAdsBilling
import app.binding.PurchaseBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.textrepeater.R
import com.zenvedor.textrepeater.customs.GenericView
import com.zenvedor.textrepeater.customs.ImageButtonView

class FragmentPopupHelper {

    /**
     * Lets dismissOnUiThread check the activity's state and post to its UI thread; it stays null
     * until a show call gets past its first check.
     */
    private var activity: FragmentActivity? = null
    // The popup this instance opened; its buttons and outside touch close only this one.
    private var popup: PopupWindow? = null

    /**
     * Sets the dim-behind flag on the popup's top-level window view and applies it with
     * updateViewLayout. It is called only after showAtLocation, when that view exists; dimAmount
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

    fun show(activity: FragmentActivity?, frag : Fragment) {
        // A null, finishing or destroyed activity returns early and leaves both fields as any
        // earlier call set them.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        this.activity = activity

        val binding = PurchaseBinding.inflate(activity.layoutInflater)

        // Store popup globally
        PopupRegistry.popups.add(PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT, false))

        // Configure the stored popup
        popup = PopupRegistry.popups.lastOrNull()
        popup?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // ensure root view color not draw
            animationStyle = R.style.popup_window_animation
            isTouchable = true
            isOutsideTouchable = true
            update(0, 0, WRAP_CONTENT, WRAP_CONTENT)
            // On a failed show or dim the popup is closed and the last registry entry is removed,
            // but the field still refers to that popup.
            try {
                showAtLocation(binding.root, Gravity.CENTER, 0, 0)
                dimWindow(this)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                if (isShowing) dismiss()
                PopupRegistry.popups.removeLastOrNull()
            }

            setTouchInterceptor(dismissOnOutsideTouch(this))

        }

        // The billing object is fetched once here and captured by the purchase button's listener
        // below.
        val billing = RemoveAdsBilling.companion.getOrCreate(activity.applicationContext)

        // When the purchase is already recorded, a showing popup is closed right away through
        // dismissOnUiThread. Otherwise the button gets the store price.
        if(RemoveAdsBilling.companion.isPurchased) {
            if (PopupRegistry.popups.size > 0) {
                if (PopupRegistry.popups.lastOrNull()!!.isShowing && !activity.isFinishing && !activity.isDestroyed) {
                    dismissOnUiThread()
                }
            }
        }
        else {
            if (PopupRegistry.popups.size > 0) {
                if (PopupRegistry.popups.lastOrNull()!!.isShowing && !activity.isFinishing && !activity.isDestroyed) {
                    // setButtonText takes an array: "Unlock now" as one label and the price string
                    // read from the billing object.
                    binding.removeAds.setButtonText(arrayOf(
                        "Unlock now",
                        billing.priceStore.price
                    ))
                }
            }
        }

        binding.removeAds.setClickListener(object : GenericView.ClickListener {
            override fun onClickStarted() {
                // Runs setStateOn(false) only while the button is not already rippling.
                if (!binding.removeAds.isRippling)
                    binding.removeAds.setStateOn(false)
            }

            override fun onClickEnded(success: Boolean) {
                // Billing starts only while this popup is still showing.
                if (PopupRegistry.popups.size > 0) {
                    // Checks the field, so after a later show call it is the newer popup whose
                    // visibility gates launchBillingFlow for the fragment passed to show.
                    if (popup!!.isShowing) {
                        billing.launchBillingFlow(frag)
                    }
                }
            }
        })

        binding.exit.setListener(object : ImageButtonView.Listener {
            override fun onStart() {
                if (!binding.exit.isRippleActive)
                    binding.exit.startRipple()
            }

            override fun onEnd() {
                dismissOnUiThread()
            }
        })
    }

    /**
     * Closes the popup held in the field on the stored activity's UI thread. It does nothing if
     * show never got past its early return, or if the activity is finishing or destroyed. show
     * calls it when the purchase is already recorded, and the exit button calls it too.
     */
    fun dismissOnUiThread() {
        if(activity != null && !activity!!.isDestroyed && !activity!!.isFinishing) {
            activity!!.runOnUiThread {
                dismissStoredPopup(popup)
            }
        }
    }

    companion object {
        /**
         * Returns an interceptor bound to one popup: ACTION_OUTSIDE closes and unregisters it and
         * is consumed, while all other touches return false and reach the content.
         */
        private fun dismissOnOutsideTouch(popupReference: PopupWindow): (View, MotionEvent) -> Boolean {
            return { v, e ->
                if(e.action == MotionEvent.ACTION_OUTSIDE) {
                    popupReference.dismiss()
                    PopupRegistry.popups.remove(popupReference)
                    true
                }
                else {
                    false
                }
            }
        }

        /**
         * Both calls do nothing once the popup is closed and unregistered.
         */
        private fun dismissStoredPopup(popup: PopupWindow?) {
            popup?.dismiss()
            PopupRegistry.popups.remove(popup)
        }

    }
}
