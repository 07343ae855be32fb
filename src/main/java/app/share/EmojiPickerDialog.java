/*
 * Shows a dialog for choosing one emoji, saved either as the emoji-display preference or as the
 * background preference. show reads the current preference into a shared Ref. The full emoji
 * picker and the grid of preset glyphs both overwrite that Ref as the user taps, updating the
 * preview text each time. The OK button hands the Ref to ChoiceConfirmAction for saving, the exit
 * button and cancel dismiss, and two tab buttons switch between the grid and the picker. Glyphs go
 * through SpaceCharPicker.hasGlyph before being offered or accepted.
 */
package app.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedor.textrepeater.customs.ImageButtonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.ads.AppPrefs;
import app.ads.EmojiSpacingPresets;
import app.ads.SpaceCharPicker;

import app.adapter.ItemAdapter;
import app.adapter.ItemSection;
import app.binding.EmojiDialogBinding;
import app.items.EmojiItem;

public final class EmojiPickerDialog {

    /**
     * frontOrBack equal to 2 targets the emoji-display preference; every other value targets the
     * background preference. The null checks throw before anything is inflated.
     */
    public final void show(FragmentActivity a, Fragment frag,
                           final int frontOrBack, final Function0<Unit> onChoose) {
                                Intrinsics.checkNotNullParameter(a, "a");
                                Intrinsics.checkNotNullParameter(frag, "frag");
                                Intrinsics.checkNotNullParameter(onChoose, "onChoose");
        // Nothing is shown for a finishing or destroyed activity.
        if (!a.isFinishing() && !a.isDestroyed()) {
            final AppPrefs prefs = AppPrefs.Companion.getOrCreate(a.getApplicationContext());
            final EmojiDialogBinding b = EmojiDialogBinding.inflate(a.getLayoutInflater());
            final SpaceCharPicker checkEmoji = new SpaceCharPicker(a.getApplicationContext(), prefs);
            final float density = Resources.getSystem().getDisplayMetrics().density;
            // Width is the smaller of 450dp and 85% of the screen width in pixels: at density 2.0
            // and 1080px that is min(900, 918) = 900, and at density 3.0 it is min(1350, 918) =
            // 918.
            final int dialogWidth = Math.min(scaleToDensity(450.0f, density), (int)(Resources.getSystem().getDisplayMetrics().widthPixels*0.85f));

            // Holds the current selection; the picker listener, every SelectItemAction and
            // ChoiceConfirmAction share this one reference.
            final Ref.ObjectRef currentChoice = new Ref.ObjectRef();
            final Dialog dialog = new Dialog(a, android.R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(b.getRoot());
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
             Window window = dialog.getWindow();
            params.copyFrom(!(window==null) ? window.getAttributes() : null);
            params.width = dialogWidth;
            // Height follows the content.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if(!(window==null))
                window.setAttributes(params);
            dialog.setCanceledOnTouchOutside(false);
            if (! (window==null))
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Seeds the selection and preview with the saved value; checkNotNull throws if that
            // preference is null.
            if(frontOrBack==2) {
                b.preview.setText(prefs.getEmojiDisplay().getValue());
                final String tag = prefs.getEmojiDisplay().getValue();
                Intrinsics.checkNotNull(tag);
                currentChoice.element=tag;
            } else {
                b.preview.setText(prefs.getEmojiBackground().getValue());
                final String tag = prefs.getEmojiBackground().getValue();
                Intrinsics.checkNotNull(tag);
                currentChoice.element=tag;
            }
            b.emojiPicker.setEmojiGridColumns(6);
            b.emojiPicker.setEmojiGridRows(6.5f);
            // A picked emoji replaces the selection only when the device can draw it; otherwise
            // the selection stays unchanged and a toast explains why.
            b.emojiPicker.setOnEmojiPickedListener(emoji -> {
                if (checkEmoji.hasGlyph(emoji.getEmoji())) {
                    if (frontOrBack == 2) {
                        currentChoice.element = emoji.getEmoji();
                        b.preview.setText(emoji.getEmoji());
                    } else {
                        currentChoice.element = emoji.getEmoji();
                        b.preview.setText(emoji.getEmoji());
                    }
                }
                else
                    new MessageToast().show(a, "Currently this emoji is not supported because it does not adhere to the standard"
                    + " emoji size.");
            });

            b.title.setText(frontOrBack==2 ? "Emoji" : "Background");

            final ItemAdapter adapter = new ItemAdapter();
            // The adapter's span count sets the grid's column count, so both stay at 6.
            adapter.setSpanCount(6);
            final int columns = adapter.getSpanCount();
            final GridLayoutManager layoutManager =
                new GridLayoutManager(a, columns);
            // Spacing is 4dp and side padding 16dp; at density 2.0 these become 8px and 32px.
            final int spacing = this.scaleToDensity(4.0f, density);
            final int sidePadding = this.scaleToDensity(16.0f, density);
            final RecyclerView recyclerView = b.popularList;
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setPadding(sidePadding, 0, sidePadding, 0);
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new SpacingDecoration(spacing));
             List list;
             int size;
            if (frontOrBack==2) {
                final String[] glyphs = EmojiSpacingPresets.INSTANCE.getEmojis();
                list = new ArrayList<>();
                for (String glyph : glyphs) {
                        boolean result;
                        if ((!(checkEmoji.hasGlyph(glyph))) &&
                            !(Intrinsics.areEqual(glyph, "\u2205"))) {
                            result = false;
                        }
                        else {
                            result = true;
                        }
                        if(result)
                            list.add(glyph);
                }
                size = list.size();
            } else {
                final String[] glyphs = EmojiSpacingPresets.INSTANCE.getSquareEmojis();
                list = new ArrayList<>();
                for (String glyph : glyphs) {
                        boolean result;
                        if ((!(checkEmoji.hasGlyph(glyph))) &&
                                !(Intrinsics.areEqual(glyph, "\u2205"))) {
                            result = false;
                        }
                        else {
                            result = true;
                        }
                        if(result)
                            list.add(glyph);
                }
                size = list.size();
            }
            // Creates one EmojiItem per kept glyph, each receiving the whole filtered list and its
            // own index through SelectItemAction; 3 kept glyphs give items for indexes 0, 1 and 2.
            int index = 0;
            final int capacity = size;
            final Collection items = new ArrayList(capacity);
            while (index<capacity) {
                final EmojiItem item = new EmojiItem(list, new SelectItemAction(currentChoice, list, index, b));
                items.add(item);
                index++;
            }
            // All items go into a single section.
            adapter.add(new ItemSection((List) items));
            final ImageButtonView ok = b.ok;
            Intrinsics.checkNotNullExpressionValue(ok, "ok");
            // OK saves through ChoiceConfirmAction, which opens the pro dialog instead while the
            // list is locked.
            bindClick(ok, new ChoiceConfirmAction(prefs, a, frag, frontOrBack, currentChoice, onChoose, dialog));
            // The listener names are swapped relative to the buttons: each button highlights itself
            // and shows its own list (popular the grid, allEmojis the full picker).
            b.allEmojis.setClickListener(new PopularTabListener(b));
            b.popular.setClickListener(new AllEmojisTabListener(b));
            // Exit closes the dialog without saving.
            final ImageButtonView exit = b.exit;
            Intrinsics.checkNotNullExpressionValue(exit, "exit");
            bindClick(exit,
                new DismissAction(dialog));
            // Cancelling, for example with the back button, only dismisses; the choice is not
            // saved.
            dialog.setOnCancelListener(dialogInterface -> dismissDialog(dialog, dialogInterface));

        }
    }

    /**
     * True only when neither tab button is rippling; the tab listeners skip their highlight change
     * otherwise.
     */
    public static final boolean canToggleTabs(EmojiDialogBinding b) {
        return areTabsIdle(b);
    }

    private static final boolean areTabsIdle(EmojiDialogBinding b) {
        if(!(b.allEmojis.isRippling())
                && !(b.popular.isRippling()))
            return true;
        return false;
    }

    private static final void dismissDialog(Dialog dialog, DialogInterface dialogInterface) {
        dialog.dismiss();
    }

    /**
     * The ripple starts on press and the callback runs on release.
     */
    private final void bindClick(final ImageButtonView b, final Function0<Unit> callback) {
        b.setListener(new ImageButtonPressListener(b, callback));
    }

    /**
     * The cast truncates toward zero: 4dp at density 2.625 is 10.5, which gives 10.
     */
    private final int scaleToDensity(float dp, float density) {
        return (int)(dp * density);
    }
}
