/*
 * Binds dialog_update_app, a RelativeLayout root with two GenericViews, exitUpdate and updateApp,
 * and a text view updateText. inflate builds the tree and hands its root to bind, which checks the
 * three ids in that order and returns the binding, or throws a NullPointerException naming the
 * first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.GenericView;

public final class UpdateAppBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final GenericView exitUpdate;

  public final GenericView updateApp;

  public final AppCompatTextView updateText;

  private UpdateAppBinding(RelativeLayout rootView, GenericView exitUpdate,
      GenericView updateApp, AppCompatTextView updateText) {
    this.rootView = rootView;
    this.exitUpdate = exitUpdate;
    this.updateApp = updateApp;
    this.updateText = updateText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static UpdateAppBinding inflate(LayoutInflater inflater) {
    // Produces a detached root; the caller places getRoot() of the result wherever it is shown.
    return inflate(inflater, null, false);
  }

  public static UpdateAppBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root that bind expects;
    // attachToParent handles attaching on its own.
    View root = inflater.inflate(R.layout.dialog_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpdateAppBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.exitUpdate;
      GenericView exitUpdate = ViewBindings.findChildViewById(rootView, id);
      if (exitUpdate == null) {
        break missingId;
      }

      id = R.id.updateApp;
      GenericView updateApp = ViewBindings.findChildViewById(rootView, id);
      if (updateApp == null) {
        break missingId;
      }

      id = R.id.updateText;
      AppCompatTextView updateText = ViewBindings.findChildViewById(rootView, id);
      if (updateText == null) {
        break missingId;
      }

      return new UpdateAppBinding((RelativeLayout) rootView, exitUpdate, updateApp, updateText);
    }
    // getResourceName reports the id as its package, type and entry name rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
