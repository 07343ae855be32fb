/*
 * Tap handler for one preset glyph in the emoji grid. It is built with the full filtered list and
 * one fixed index. When invoked, it stores that list entry in the shared selection and shows it in
 * the preview, leaving saving to the OK button.
 */
package app.share;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Lambda;

import app.binding.EmojiDialogBinding;

import kotlin.Unit;

final class SelectItemAction
        extends Lambda
        implements Function1 {
    final Ref.ObjectRef currentChoice;
    final List list;
    final int index;
    final EmojiDialogBinding binding;

    SelectItemAction(Ref.ObjectRef currentChoice,
                     List list,
                     int index,
                     EmojiDialogBinding binding) {
        super(1);
        this.currentChoice = currentChoice;
        this.list = list;
        this.index = index;
        this.binding = binding;
    }

    @Override
    public Object invoke(Object p1) {
        // The argument must be a Number, or the cast throws ClassCastException.
        selectItem(((Number)p1).intValue());
        return Unit.INSTANCE;
    }

    public final void selectItem(int position) {
        // Reads the glyph at the index captured at construction, so index 2 over ["a", "b", "c"]
        // yields "c".
        this.currentChoice.element = this.list.get(index);
        this.binding.preview.setText((CharSequence)this.list.get(index));
    }
}
