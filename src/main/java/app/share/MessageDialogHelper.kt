/*
 * Shows a short message in a modal, title-less dialog sized to its content. The OK button is the
 * only way to close it, since outside touches are ignored. No reference to the dialog is kept, so
 * each call opens a new one.
 */
package app.share

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import app.binding.ShortMessageBinding
import com.zenvedor.textrepeater.customs.SimpleTextButton

class MessageDialogHelper {
    fun showMessage(activity: Activity, message: String) {
        if (activity.isFinishing || activity.isDestroyed) return

        val binding = ShortMessageBinding.inflate(activity.layoutInflater)
        val dialog =  Dialog(activity, android.R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // Size the dialog to its content
        val layoutParams = WindowManager.LayoutParams()
        // Copying the current window attributes first keeps the theme's settings and changes only
        // width and height.
        layoutParams.copyFrom(dialog.window?.attributes)
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = layoutParams
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Display dialog
        dialog.show()

        binding.messageText.apply {
            text = message
            val margins = this.layoutParams as LinearLayout.LayoutParams
            // Keeps the left and right margins and sets the top to 24 dp and the bottom to 8 dp.
            margins.setMargins(margins.leftMargin, dpToPx(24f), margins.rightMargin, dpToPx(8f))
        }

        // Configure OK button
        binding.ok.apply {
            visibility = View.VISIBLE
            setListener(object : SimpleTextButton.ButtonClickListener {
                override fun onClickStarted() {
                    if (!binding.ok.isRippling) binding.ok.startRipple()
                }

                override fun onClickEnded() {
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Multiplies by the system display density and truncates. At density 2.0, 24 dp gives 48 px;
     * at 1.33, 8 dp gives 10.64, which becomes 10.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
