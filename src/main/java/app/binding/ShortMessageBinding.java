/*
 * Binds dialog_short_message: a LinearLayout root with a text view messageText and a button ok.
 * inflate builds the tree and passes its root to bind, which requires both children and throws,
 * naming the first absent id, if either is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

public final class ShortMessageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView messageText;

  public final SimpleTextButton ok;

  private ShortMessageBinding(LinearLayout rootView,
      AppCompatTextView messageText, SimpleTextButton ok) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.ok = ok;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShortMessageBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the inflater applies no parent-derived layout params to the root.
    return inflate(inflater, null, false);
  }

  public static ShortMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false; attachToParent decides separately whether
    // parent.addView runs, keeping bind's input the layout root.
    View root = inflater.inflate(R.layout.dialog_short_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShortMessageBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.messageText;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.ok;
      SimpleTextButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // Constructor arguments follow the field order rootView, messageText, ok.
      return new ShortMessageBinding((LinearLayout) rootView, messageText, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
