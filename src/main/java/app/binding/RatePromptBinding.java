/*
 * Binds the rate prompt layout's two buttons to typed fields: bind looks up later, then rate,
 * under the root and returns a binding, or throws naming whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

/**
 * Binding for R.layout.popup_rate_prompt with its rate and later buttons.
 */
public final class RatePromptBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleTextButton later;

  public final SimpleTextButton rate;

  /**
   * Only bind calls this, after both lookups succeeded.
   */
  private RatePromptBinding(LinearLayout rootView, SimpleTextButton later, SimpleTextButton rate) {
    this.rootView = rootView;
    this.later = later;
    this.rate = rate;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RatePromptBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so attaching the root is left to the caller.
    return bind(inflater.inflate(R.layout.popup_rate_prompt, null, false));
  }

  public static RatePromptBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If both buttons are absent, the break happens at later, so the message names later, not
    // rate.
    missingId: {
      id = R.id.later;
      SimpleTextButton later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.rate;
      SimpleTextButton rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      return new RatePromptBinding((LinearLayout) rootView, later, rate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id the break left in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
