/*
 * Handles the share dialog's hint button. A press starts the button's ripple unless it is already
 * running. A release shows a MessagePopup with a fixed explanation, but only while the activity is
 * neither destroyed nor finishing.
 */
package app.share

import androidx.fragment.app.FragmentActivity
import app.binding.ShareDialogBinding
import com.zenvedor.textrepeater.customs.ImageButtonView

internal class HintToastListener(private val binding: ShareDialogBinding, private val activity: FragmentActivity) : ImageButtonView.Listener
{
    override fun onStart()
    {
        if (!binding.hintButton.isRippleActive())
        {
            binding.hintButton.startRipple()
        }
    }
    override fun onEnd()
    {
        // The hint popup is shown on the UI thread.
        if (!activity.isDestroyed() && !activity.isFinishing())
        {
            activity.runOnUiThread {
                val message = "For a better visual appeal, emoji text must be adapted for each social app differently."
                val popup = MessagePopup()
                popup.show(activity, message)
            }
        }
    }
}
