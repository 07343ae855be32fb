/*
 * Creates and binds the fragment_main layout, whose ConstraintLayout root holds a toolbar, two
 * LinearLayout and ScrollView containers, a text view and three ImageButtonView buttons. inflate
 * builds the view tree and hands its root to bind. bind finds each required child by id and throws
 * a NullPointerException naming the first one it cannot find; otherwise it builds an instance
 * whose getRoot returns the inflated root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.ImageButtonView;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final AppCompatTextView adDiciture;

  @NonNull
  public final ImageButtonView adFreeMain;

  @NonNull
  public final ScrollView adSpaceLimit;

  /**
   * The root itself, cast in bind, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageButtonView button;

  @NonNull
  public final ImageButtonView infoMain;

  @NonNull
  public final LinearLayout toolbar;

  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adContainer,
                      @NonNull AppCompatTextView adDiciture, @NonNull ImageButtonView adFreeMain,
                      @NonNull ScrollView adSpaceLimit, @NonNull ConstraintLayout container,
                      @NonNull ImageButtonView button, @NonNull ImageButtonView infoMain,
                      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adDiciture = adDiciture;
    this.adFreeMain = adFreeMain;
    this.adSpaceLimit = adSpaceLimit;
    this.container = container;
    this.button = button;
    this.infoMain = infoMain;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with attachToRoot false even when it is to be attached, so the parent
   * only provides layout params for it; the addView below does the actual attaching. A non-null
   * parent is required whenever attachToParent is true.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if a required child is missing the exception is
      // thrown after the root has already been added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // id holds the id being looked up; a failed lookup breaks out while it is still set, which
    // lets the code after the block name the exact view.
    int id;
    missingId: {
      id = R.id.adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adDiciture;
      AppCompatTextView adDiciture = ViewBindings.findChildViewById(rootView, id);
      if (adDiciture == null) {
        break missingId;
      }

      id = R.id.adFreeMain;
      ImageButtonView adFreeMain = ViewBindings.findChildViewById(rootView, id);
      if (adFreeMain == null) {
        break missingId;
      }

      id = R.id.adSpaceLimit;
      ScrollView adSpaceLimit = ViewBindings.findChildViewById(rootView, id);
      if (adSpaceLimit == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes the first four lookups and then fails here
      // with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.button;
      ImageButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.infoMain;
      ImageButtonView infoMain = ViewBindings.findChildViewById(rootView, id);
      if (infoMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; rootView and container end up as the same
      // instance.
      return new MainBinding((ConstraintLayout) rootView, adContainer, adDiciture, adFreeMain,
          adSpaceLimit, container, button, infoMain, toolbar);
    }
    // Only a break reaches this point, and id then holds the id of the first view not found, for
    // example the id of toolbar when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
