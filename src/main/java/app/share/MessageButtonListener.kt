package app.share

import android.widget.PopupWindow
import app.ads.PopupRegistry
import app.binding.ShortMessageBinding
import com.zenvedor.textrepeater.customs.SimpleTextButton

/**
 * Handles the OK button of a MessagePopup. It closes the registered popup that shows this binding.
 */
internal class MessageButtonListener(private val binding: ShortMessageBinding) : SimpleTextButton.ButtonClickListener
{
    override fun onClickStarted()
    {
        if (!binding.ok.isRippling())
        {
            binding.ok.startRipple()
        }
    }
    override fun onClickEnded()
    {
        // Popups registered after this message stay open.
        val p : PopupWindow? = PopupRegistry.popups.lastOrNull { it.contentView == binding.root }
        if (p != null)
        {
            p.dismiss()
        }
        PopupRegistry.popups.remove(p)
    }
}
