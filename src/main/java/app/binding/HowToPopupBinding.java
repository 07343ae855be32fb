/*
 * Binds the how-to popup layout's toolbar, OK button and text view to typed fields. inflate builds
 * the layout unattached, and bind looks up each child by id, returning a full binding or throwing
 * with the name of the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;
import com.zenvedor.textrepeater.customs.SmallToolbarView;

/**
 * Binding for R.layout.popup_how_to: a toolbar that closes the popup, the instructions and an OK
 * button.
 */
public final class HowToPopupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SmallToolbarView closeButton;

  public final SimpleTextButton okButton;

  public final TextView textView;

  private HowToPopupBinding(LinearLayout rootView, SmallToolbarView closeButton,
      SimpleTextButton okButton, TextView textView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.okButton = okButton;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HowToPopupBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container here.
    return bind(inflater.inflate(R.layout.popup_how_to, null, false));
  }

  public static HowToPopupBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The lookups run closeButton, okButton, textView; id keeps the last one tried, which a break
    // leaves as the missing id reported below.
    missingId: {
      id = R.id.closeButton;
      SmallToolbarView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      SimpleTextButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // All three children were found; the root must itself be a LinearLayout or this cast throws.
      return new HowToPopupBinding((LinearLayout) rootView, closeButton, okButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
