/*
 * Binds dialog_purchase, a RelativeLayout root with an ImageButtonView and a GenericView child.
 * inflate creates the tree and bind looks up exit then removeAds, returning the binding only when
 * both exist and otherwise throwing a NullPointerException that names the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.GenericView;
import com.zenvedor.textrepeater.customs.ImageButtonView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurchaseBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageButtonView exit;

  public final GenericView removeAds;

  private PurchaseBinding(RelativeLayout rootView, ImageButtonView exit,
      GenericView removeAds) {
    this.rootView = rootView;
    this.exit = exit;
    this.removeAds = removeAds;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PurchaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attaching, if asked, happens in the next step
    // so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PurchaseBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Missing exit is reported before missing removeAds, since exit is looked up first.
    missingId: {
      id = R.id.exit;
      ImageButtonView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.removeAds;
      GenericView removeAds = ViewBindings.findChildViewById(rootView, id);
      if (removeAds == null) {
        break missingId;
      }

      // Casting here means bind accepts any View, but only a RelativeLayout root yields a binding;
      // other roots throw ClassCastException.
      return new PurchaseBinding((RelativeLayout) rootView, exit, removeAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
