/*
 * Binds a ScrollView root that holds seven navigation entries, six of type NavItemView and one of
 * type PremiumNavItemView. bind looks each one up by id in declaration order and either returns a
 * binding with all seven set or throws a NullPointerException naming the first id not found. There
 * is no inflate method, so the caller supplies an already inflated root, as
 * ProgramsContainerBinding does with its menuItems include.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.NavItemView;
import com.zenvedor.textrepeater.customs.PremiumNavItemView;

public final class MenuItemsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final NavItemView backNav;

  @NonNull
  public final NavItemView howToUse;

  @NonNull
  public final NavItemView infoNav;

  @NonNull
  public final NavItemView moreNav;

  /**
   * The one entry of a different class; its type is checked only when the lookup result is
   * assigned, so a view of another class under this id throws ClassCastException.
   */
  @NonNull
  public final PremiumNavItemView premiumNav;

  @NonNull
  public final NavItemView rateNav;

  @NonNull
  public final NavItemView shareNav;

  /**
   * Private; bind is the only caller, and it passes the root together with the seven views it
   * found.
   */
  private MenuItemsBinding(@NonNull ScrollView rootView, @NonNull NavItemView backNav,
      @NonNull NavItemView howToUse, @NonNull NavItemView infoNav, @NonNull NavItemView moreNav,
      @NonNull PremiumNavItemView premiumNav, @NonNull NavItemView rateNav,
      @NonNull NavItemView shareNav) {
    this.rootView = rootView;
    this.backNav = backNav;
    this.howToUse = howToUse;
    this.infoNav = infoNav;
    this.moreNav = moreNav;
    this.premiumNav = premiumNav;
    this.rateNav = rateNav;
    this.shareNav = shareNav;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null leaves this block at once, skipping the lookups after it, so
    // only the first missing entry is ever reported.
    missingId: {
      id = R.id.backNav;
      NavItemView backNav = ViewBindings.findChildViewById(rootView, id);
      if (backNav == null) {
        break missingId;
      }

      id = R.id.howToUse;
      NavItemView howToUse = ViewBindings.findChildViewById(rootView, id);
      if (howToUse == null) {
        break missingId;
      }

      id = R.id.infoNav;
      NavItemView infoNav = ViewBindings.findChildViewById(rootView, id);
      if (infoNav == null) {
        break missingId;
      }

      id = R.id.moreNav;
      NavItemView moreNav = ViewBindings.findChildViewById(rootView, id);
      if (moreNav == null) {
        break missingId;
      }

      id = R.id.premiumNav;
      PremiumNavItemView premiumNav = ViewBindings.findChildViewById(rootView, id);
      if (premiumNav == null) {
        break missingId;
      }

      id = R.id.rateNav;
      NavItemView rateNav = ViewBindings.findChildViewById(rootView, id);
      if (rateNav == null) {
        break missingId;
      }

      id = R.id.shareNav;
      NavItemView shareNav = ViewBindings.findChildViewById(rootView, id);
      if (shareNav == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a ScrollView passes
      // all seven checks and then throws ClassCastException.
      return new MenuItemsBinding((ScrollView) rootView, backNav, howToUse, infoNav, moreNav,
          premiumNav, rateNav, shareNav);
    }
    // id still holds the value set just before the failed lookup, which makes the message name
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
