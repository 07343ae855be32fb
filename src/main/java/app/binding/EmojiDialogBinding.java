/*
 * Ties the views of the emoji picker dialog's layout to typed fields. inflate builds the layout
 * with no parent and hands its root to bind. bind looks up each required child by id and either
 * returns a binding holding all of them or throws, naming the first one it did not find. The
 * fields are final and set once in the private constructor, so a binding only exists with every
 * view present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.GenericView;
import com.zenvedor.textrepeater.customs.ImageButtonView;

/**
 * Binding for R.layout.dialog_emoji_picker: the chosen emoji, the popular and all-emoji tabs with
 * their lists, and the OK and exit buttons.
 */
public final class EmojiDialogBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the view it is given to LinearLayout.
   */
  private final LinearLayout rootView;

  public final GenericView allEmojis;

  public final EmojiPickerView emojiPicker;

  public final ImageButtonView exit;

  public final ImageButtonView ok;

  public final GenericView popular;

  public final RecyclerView popularList;

  public final TextView preview;

  public final TextView title;

  private EmojiDialogBinding(LinearLayout rootView, GenericView allEmojis,
      EmojiPickerView emojiPicker, ImageButtonView exit, ImageButtonView ok, GenericView popular,
      RecyclerView popularList, TextView preview, TextView title) {
    this.rootView = rootView;
    this.allEmojis = allEmojis;
    this.emojiPicker = emojiPicker;
    this.exit = exit;
    this.ok = ok;
    this.popular = popular;
    this.popularList = popularList;
    this.preview = preview;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmojiDialogBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is not added to any view group here;
    // placing it is left to the caller.
    return bind(inflater.inflate(R.layout.dialog_emoji_picker, null, false));
  }

  public static EmojiDialogBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Ids are checked in the order below, and id always holds the one just looked up, so a break
    // leaves the first missing id for the message after the block; for example, a layout lacking
    // both exit and title reports exit.
    missingId: {
      id = R.id.allEmojis;
      GenericView allEmojis = ViewBindings.findChildViewById(rootView, id);
      if (allEmojis == null) {
        break missingId;
      }

      id = R.id.emojiPicker;
      EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (emojiPicker == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageButtonView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.ok;
      ImageButtonView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.popular;
      GenericView popular = ViewBindings.findChildViewById(rootView, id);
      if (popular == null) {
        break missingId;
      }

      id = R.id.popularList;
      RecyclerView popularList = ViewBindings.findChildViewById(rootView, id);
      if (popularList == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; a root that is not a LinearLayout fails
      // this cast with a ClassCastException.
      return new EmojiDialogBinding((LinearLayout) rootView, allEmojis, emojiPicker, exit, ok,
          popular, popularList, preview, title);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
