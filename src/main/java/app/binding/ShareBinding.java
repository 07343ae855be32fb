/*
 * Binds dialog_share, a LinearLayout root with an ImageButtonView exit and a nested LinearLayout
 * sharingMedia. inflate creates the tree and bind finds both children by id, exit first, returning
 * the binding or throwing with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.ImageButtonView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButtonView exit;

  /**
   * A container below the root, a separate view from rootView even though both are LinearLayouts.
   */
  public final LinearLayout sharingMedia;

  private ShareBinding(LinearLayout rootView, ImageButtonView exit,
      LinearLayout sharingMedia) {
    this.rootView = rootView;
    this.exit = exit;
    this.sharingMedia = sharingMedia;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShareBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The search is scoped to this rootView, so the exit id resolves only within this tree.
      id = R.id.exit;
      ImageButtonView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.sharingMedia;
      LinearLayout sharingMedia = ViewBindings.findChildViewById(rootView, id);
      if (sharingMedia == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new ShareBinding((LinearLayout) rootView, exit, sharingMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
