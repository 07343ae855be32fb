/*
 * Binds dialog_suggestions, a RelativeLayout root containing a LinearLayout, a plain View and a
 * ScrollView, all required. inflate creates the tree and bind locates layout, lineUp and
 * scrollView by id in that order, returning a binding that just stores the four references, or
 * throwing a NullPointerException that names the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenvedor.textrepeater.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SuggestionsBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout layout;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  public final View lineUp;

  public final ScrollView scrollView;

  private SuggestionsBinding(RelativeLayout rootView, LinearLayout layout,
      View lineUp, ScrollView scrollView) {
    this.rootView = rootView;
    this.layout = layout;
    this.lineUp = lineUp;
    this.scrollView = scrollView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SuggestionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SuggestionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SuggestionsBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.layout;
      // findChildViewById infers its return type from the target, so a view of another class under
      // this id fails with ClassCastException at this assignment, not with the missing-id message.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lineUp;
      View lineUp = ViewBindings.findChildViewById(rootView, id);
      if (lineUp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new SuggestionsBinding((RelativeLayout) rootView, layout, lineUp, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
