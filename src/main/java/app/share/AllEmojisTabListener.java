package app.share;

import android.view.View;

import com.zenvedor.textrepeater.customs.GenericView;

import kotlin.jvm.internal.Intrinsics;

import app.binding.EmojiDialogBinding;

/**
 * Listener attached to the popular button; its press ends by showing the popular list.
 */
public final class AllEmojisTabListener
        implements GenericView.ClickListener {
    final EmojiDialogBinding binding;

    AllEmojisTabListener(EmojiDialogBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onClickStarted() {
        // Tab highlight changes only when neither tab is rippling; the visibility switch on click
        // end is unconditional.
        if (EmojiPickerDialog.canToggleTabs(this.binding)) {
            this.binding.popular.setStateOn(false);
            GenericView allEmojis = this.binding.allEmojis;
            Intrinsics.checkNotNullExpressionValue(allEmojis, "allEmojis");
            allEmojis.setStateOff();
        }
    }

    @Override
    public void onClickEnded(boolean isLongClick) {
        // Shows the popular list and hides the full picker.
        this.binding.popularList.setVisibility(View.VISIBLE);
        this.binding.emojiPicker.setVisibility(View.GONE);
    }
}
