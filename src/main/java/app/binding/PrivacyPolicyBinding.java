/*
 * Binds the dialog_privacy_policy layout: a LinearLayout root holding two buttons, a toolbar and
 * two text views, all required. inflate builds the view tree and passes it to bind, which resolves
 * each child by id in the order noPrivacy, policyToolbar, privacyTextBottom, privacyTextHead,
 * yesPrivacy and stops at the first one not found. The resulting object only stores references; it
 * keeps no other state and does not change the views.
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
import com.zenvedor.textrepeater.customs.SmallToolbarView;

public final class PrivacyPolicyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleTextButton noPrivacy;

  public final SmallToolbarView policyToolbar;

  public final AppCompatTextView privacyTextBottom;

  public final AppCompatTextView privacyTextHead;

  public final SimpleTextButton yesPrivacy;

  private PrivacyPolicyBinding(LinearLayout rootView, SimpleTextButton noPrivacy,
      SmallToolbarView policyToolbar, AppCompatTextView privacyTextBottom,
      AppCompatTextView privacyTextHead, SimpleTextButton yesPrivacy) {
    this.rootView = rootView;
    this.noPrivacy = noPrivacy;
    this.policyToolbar = policyToolbar;
    this.privacyTextBottom = privacyTextBottom;
    this.privacyTextHead = privacyTextHead;
    this.yesPrivacy = yesPrivacy;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PrivacyPolicyBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement of the root to the
    // caller.
    return inflate(inflater, null, false);
  }

  public static PrivacyPolicyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent, even with attachToRoot false, lets the inflater give the root layout params
    // suited to that parent.
    View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivacyPolicyBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.noPrivacy;
      // findChildViewById returns null when no view under rootView carries the id, which is what
      // each null check relies on.
      SimpleTextButton noPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (noPrivacy == null) {
        break missingId;
      }

      id = R.id.policyToolbar;
      SmallToolbarView policyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (policyToolbar == null) {
        break missingId;
      }

      id = R.id.privacyTextBottom;
      AppCompatTextView privacyTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextBottom == null) {
        break missingId;
      }

      id = R.id.privacyTextHead;
      AppCompatTextView privacyTextHead = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextHead == null) {
        break missingId;
      }

      id = R.id.yesPrivacy;
      SimpleTextButton yesPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (yesPrivacy == null) {
        break missingId;
      }

      return new PrivacyPolicyBinding((LinearLayout) rootView, noPrivacy, policyToolbar,
          privacyTextBottom, privacyTextHead, yesPrivacy);
    }
    // The message ends with the resource's full name rather than its raw integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
