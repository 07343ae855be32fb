package app.share

import android.widget.PopupWindow
import app.ads.PopupRegistry
import app.binding.ShortMessageBinding
import com.zenvedor.textrepeater.customs.SimpleTextButton

/**
 * Handles the OK button of a MessagePopup. It closes the last registered popup rather than one
 * bound to this binding.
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
        // If another popup was registered after this message, that one gets dismissed instead.
        val p : PopupWindow? = PopupRegistry.popups.lastOrNull()
        if (p != null)
        {
            p.dismiss()
        }
        PopupRegistry.popups.removeLastOrNull()
    }
}
