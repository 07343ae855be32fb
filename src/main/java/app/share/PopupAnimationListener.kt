package app.share

import androidx.fragment.app.FragmentActivity
import app.binding.ShareDialogBinding
import android.widget.PopupWindow
import app.ads.PopupRegistry
import com.zenvedor.textrepeater.customs.ImageButtonView

/**
 * Ripple on press; on release closes the registered popup that shows this binding.
 */
internal class PopupAnimationListener(private val binding: ShareDialogBinding, private val activity: FragmentActivity) : ImageButtonView.Listener
{
    override fun onStart()
    {
        if (!binding.popupButton.isRippleActive())
        {
            binding.popupButton.startRipple()
        }
    }
    override fun onEnd()
    {
        // Popups are dismissed on the UI thread.
        if (!activity.isDestroyed() && !activity.isFinishing())
        {
            // Dismisses the share dialog even if a message popup has opened since.
            activity.runOnUiThread {
                val p : PopupWindow? = PopupRegistry.popups.lastOrNull { it.contentView == binding.root }
                if (p != null)
                {
                    p.dismiss()
                }
                PopupRegistry.popups.remove(p)
            }
        }
    }
}
