/*
 * Binds dialog_reset_answer, a LinearLayout root holding a toolbar and two SimpleTextButtons.
 * inflate builds the tree and bind pulls out dialogResetNo, dialogResetToolbar and dialogResetYes
 * in that order, throwing a NullPointerException that names the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;
import com.zenvedor.textrepeater.customs.SmallToolbarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResetAnswerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleTextButton dialogResetNo;

  public final SmallToolbarView dialogResetToolbar;

  public final SimpleTextButton dialogResetYes;

  private ResetAnswerBinding(LinearLayout rootView,
      SimpleTextButton dialogResetNo, SmallToolbarView dialogResetToolbar,
      SimpleTextButton dialogResetYes) {
    this.rootView = rootView;
    this.dialogResetNo = dialogResetNo;
    this.dialogResetToolbar = dialogResetToolbar;
    this.dialogResetYes = dialogResetYes;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ResetAnswerBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached, and the caller
    // is responsible for placing it.
    return inflate(inflater, null, false);
  }

  public static ResetAnswerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; with true it would return
    // parent, and bind would then receive parent instead.
    View root = inflater.inflate(R.layout.dialog_reset_answer, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResetAnswerBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.dialogResetNo;
      SimpleTextButton dialogResetNo = ViewBindings.findChildViewById(rootView, id);
      if (dialogResetNo == null) {
        break missingId;
      }

      id = R.id.dialogResetToolbar;
      SmallToolbarView dialogResetToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogResetToolbar == null) {
        break missingId;
      }

      id = R.id.dialogResetYes;
      SimpleTextButton dialogResetYes = ViewBindings.findChildViewById(rootView, id);
      if (dialogResetYes == null) {
        break missingId;
      }

      return new ResetAnswerBinding((LinearLayout) rootView, dialogResetNo, dialogResetToolbar,
          dialogResetYes);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
