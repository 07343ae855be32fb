/*
 * Wraps a view tree that is already inflated, exposing its ConstraintLayout root and four required
 * children as final fields. Only the static bind builds an instance: it looks each child up by id
 * under the root, reuses the root itself as consentLayout, and returns a full binding or throws.
 * No inflate method exists here, so callers inflate the layout themselves before calling bind.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

public final class ConsentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView consentTextBottom;

  public final AppCompatTextView consentTextHead;

  /**
   * Same object as rootView, because bind passes the one cast root for both constructor arguments.
   */
  public final ConstraintLayout consentLayout;

  public final SimpleTextButton noConsent;

  public final SimpleTextButton yesConsent;

  private ConsentBinding(ConstraintLayout rootView,
      AppCompatTextView consentTextBottom, AppCompatTextView consentTextHead,
      ConstraintLayout consentLayout, SimpleTextButton noConsent,
      SimpleTextButton yesConsent) {
    this.rootView = rootView;
    this.consentTextBottom = consentTextBottom;
    this.consentTextHead = consentTextHead;
    this.consentLayout = consentLayout;
    this.noConsent = noConsent;
    this.yesConsent = yesConsent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order is consentTextBottom, consentTextHead, noConsent, yesConsent; when several are
   * missing, the exception names the earliest of those.
   */
  public static ConsentBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.consentTextBottom;
      AppCompatTextView consentTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (consentTextBottom == null) {
        break missingId;
      }

      id = R.id.consentTextHead;
      AppCompatTextView consentTextHead = ViewBindings.findChildViewById(rootView, id);
      if (consentTextHead == null) {
        break missingId;
      }

      // This cast runs after the two text lookups, so a root that is not a ConstraintLayout fails
      // with ClassCastException only once both text views were found.
      ConstraintLayout consentLayout = (ConstraintLayout) rootView;

      id = R.id.noConsent;
      SimpleTextButton noConsent = ViewBindings.findChildViewById(rootView, id);
      if (noConsent == null) {
        break missingId;
      }

      id = R.id.yesConsent;
      SimpleTextButton yesConsent = ViewBindings.findChildViewById(rootView, id);
      if (yesConsent == null) {
        break missingId;
      }

      return new ConsentBinding(consentLayout, consentTextBottom, consentTextHead,
          consentLayout, noConsent, yesConsent);
    }
    // getResourceName turns the integer id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
