/*
 * Binds dialog_thank_you, a LinearLayout root with a single required GenericView, okThankYou.
 * inflate builds the tree and bind fetches that child, returning the binding or throwing a
 * NullPointerException naming the id when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.GenericView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThankYouBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final GenericView okThankYou;

  private ThankYouBinding(LinearLayout rootView, GenericView okThankYou) {
    this.rootView = rootView;
    this.okThankYou = okThankYou;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThankYouBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThankYouBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching happens below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThankYouBinding bind(View rootView) {
    // Breaks out with the id of the missing child view.
    int id;
    missingId: {
      id = R.id.okThankYou;
      GenericView okThankYou = ViewBindings.findChildViewById(rootView, id);
      if (okThankYou == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after the child is found.
      return new ThankYouBinding((LinearLayout) rootView, okThankYou);
    }
    // id can only hold okThankYou here, since that is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
