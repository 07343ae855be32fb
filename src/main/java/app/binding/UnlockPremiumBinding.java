/*
 * Binds dialog_unlock_premium, a RelativeLayout root with seven required children: a CircularBar,
 * a text view, a divider View, an ImageButtonView, two GenericViews and a LinearLayout. inflate
 * builds the tree and forwards the root to bind, which resolves the children in alphabetical order
 * of their ids and returns the binding only when all seven are present. The first missing id ends
 * the search and is reported by name in a NullPointerException; later children are then never
 * looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.CircularBar;
import com.zenvedor.textrepeater.customs.GenericView;
import com.zenvedor.textrepeater.customs.ImageButtonView;

public final class UnlockPremiumBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final CircularBar circularBarUnlock;

  public final AppCompatTextView dialogPremiumText;

  /**
   * Declared as a plain View, so any view type carrying the divider id satisfies bind.
   */
  public final View divider;

  public final ImageButtonView exit;

  public final GenericView goPro;

  public final LinearLayout unlockLayout;

  public final GenericView watchAd;

  private UnlockPremiumBinding(RelativeLayout rootView,
      CircularBar circularBarUnlock, AppCompatTextView dialogPremiumText,
      View divider, ImageButtonView exit, GenericView goPro,
      LinearLayout unlockLayout, GenericView watchAd) {
    this.rootView = rootView;
    this.circularBarUnlock = circularBarUnlock;
    this.dialogPremiumText = dialogPremiumText;
    this.divider = divider;
    this.exit = exit;
    this.goPro = goPro;
    this.unlockLayout = unlockLayout;
    this.watchAd = watchAd;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static UnlockPremiumBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UnlockPremiumBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unlock_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnlockPremiumBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if divider and watchAd are both absent, the lookups stop after divider and the
    // message names divider; goPro, unlockLayout and watchAd are not searched.
    missingId: {
      id = R.id.circularBarUnlock;
      CircularBar circularBarUnlock = ViewBindings.findChildViewById(rootView, id);
      if (circularBarUnlock == null) {
        break missingId;
      }

      id = R.id.dialogPremiumText;
      AppCompatTextView dialogPremiumText = ViewBindings.findChildViewById(rootView, id);
      if (dialogPremiumText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageButtonView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.goPro;
      GenericView goPro = ViewBindings.findChildViewById(rootView, id);
      if (goPro == null) {
        break missingId;
      }

      id = R.id.unlockLayout;
      // unlockLayout is found among the root's descendants, so it is a separate view from
      // rootView.
      LinearLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      id = R.id.watchAd;
      GenericView watchAd = ViewBindings.findChildViewById(rootView, id);
      if (watchAd == null) {
        break missingId;
      }

      // All seven lookups succeeded; a root that is not a RelativeLayout still fails here with
      // ClassCastException.
      return new UnlockPremiumBinding((RelativeLayout) rootView, circularBarUnlock,
          dialogPremiumText, divider, exit, goPro, unlockLayout, watchAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
