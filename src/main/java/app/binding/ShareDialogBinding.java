/*
 * Binds the share dialog layout's app list container and its two image buttons to typed fields.
 * inflate makes the layout without a parent, and bind either returns a binding with all three or
 * throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.ImageButtonView;

/**
 * Binding for R.layout.dialog_share_copy; appList is the container the app rows are added to.
 */
public final class ShareDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * A LinearLayout looked up by id; its own children are not part of the binding.
   */
  public final LinearLayout appList;

  public final ImageButtonView hintButton;

  public final ImageButtonView popupButton;

  private ShareDialogBinding(LinearLayout rootView, LinearLayout appList,
      ImageButtonView hintButton, ImageButtonView popupButton) {
    this.rootView = rootView;
    this.appList = appList;
    this.hintButton = hintButton;
    this.popupButton = popupButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShareDialogBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_share_copy, null, false));
  }

  public static ShareDialogBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Checked in the order appList, hintButton, popupButton; id tracks the current lookup so the
    // throw after the block names the first one absent.
    missingId: {
      id = R.id.appList;
      LinearLayout appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.hintButton;
      ImageButtonView hintButton = ViewBindings.findChildViewById(rootView, id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.popupButton;
      ImageButtonView popupButton = ViewBindings.findChildViewById(rootView, id);
      if (popupButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here.
      return new ShareDialogBinding((LinearLayout) rootView, appList, hintButton, popupButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
