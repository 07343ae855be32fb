/*
 * Holds the inflated dialog_infogeneral layout: a LinearLayout root plus two text views, a toolbar
 * and two buttons, each required. The one-argument inflate delegates to the three-argument form
 * with no parent; that form inflates, optionally attaches, and hands the root to bind, which finds
 * every child by id and builds the instance or throws naming the first absent id. Callers reach
 * the views through the public final fields and getRoot.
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

public final class InfoGeneralBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView enjoyText;

  public final AppCompatTextView infoGeneralText;

  public final SmallToolbarView infoGeneralToolbar;

  public final SimpleTextButton rateInfoGeneral;

  public final SimpleTextButton shareInfoGeneral;

  private InfoGeneralBinding(LinearLayout rootView, AppCompatTextView enjoyText,
      AppCompatTextView infoGeneralText, SmallToolbarView infoGeneralToolbar,
      SimpleTextButton rateInfoGeneral, SimpleTextButton shareInfoGeneral) {
    this.rootView = rootView;
    this.enjoyText = enjoyText;
    this.infoGeneralText = infoGeneralText;
    this.infoGeneralToolbar = infoGeneralToolbar;
    this.rateInfoGeneral = rateInfoGeneral;
    this.shareInfoGeneral = shareInfoGeneral;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InfoGeneralBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to derive layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  public static InfoGeneralBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by hand below so that bind receives the
    // inflated layout root rather than the parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.dialog_infogeneral, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoGeneralBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.enjoyText;
      AppCompatTextView enjoyText = ViewBindings.findChildViewById(rootView, id);
      if (enjoyText == null) {
        break missingId;
      }

      id = R.id.infoGeneralText;
      AppCompatTextView infoGeneralText = ViewBindings.findChildViewById(rootView, id);
      if (infoGeneralText == null) {
        break missingId;
      }

      id = R.id.infoGeneralToolbar;
      SmallToolbarView infoGeneralToolbar = ViewBindings.findChildViewById(rootView, id);
      if (infoGeneralToolbar == null) {
        break missingId;
      }

      id = R.id.rateInfoGeneral;
      SimpleTextButton rateInfoGeneral = ViewBindings.findChildViewById(rootView, id);
      if (rateInfoGeneral == null) {
        break missingId;
      }

      id = R.id.shareInfoGeneral;
      SimpleTextButton shareInfoGeneral = ViewBindings.findChildViewById(rootView, id);
      if (shareInfoGeneral == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are found, so a different
      // root type fails with ClassCastException rather than the missing-id exception.
      return new InfoGeneralBinding((LinearLayout) rootView, enjoyText, infoGeneralText,
          infoGeneralToolbar, rateInfoGeneral, shareInfoGeneral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
