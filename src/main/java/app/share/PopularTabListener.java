package app.share;

import android.view.View;

import com.zenvedor.textrepeater.customs.GenericView;

import kotlin.jvm.internal.Intrinsics;

import app.binding.EmojiDialogBinding;

/**
 * Listener attached to the allEmojis button; its press ends by showing the full emoji picker.
 */
public final class PopularTabListener
        implements GenericView.ClickListener {
    final EmojiDialogBinding binding;

    PopularTabListener(EmojiDialogBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onClickStarted() {
        // Tab highlight changes only when neither tab is rippling, though the visibility switch on
        // click end always happens.
        if (EmojiPickerDialog.canToggleTabs(this.binding)) {
            this.binding.allEmojis.setStateOn(false);
            GenericView popular = this.binding.popular;
            Intrinsics.checkNotNullExpressionValue(popular, "popular");
            popular.setStateOff();
        }
    }

    @Override
    public void onClickEnded(boolean isLongClick) {
        // Hides the popular list and shows the full picker.
        this.binding.popularList.setVisibility(View.GONE);
        this.binding.emojiPicker.setVisibility(View.VISIBLE);
    }
}
