/*
 * Binds the fragment_programs_container layout: a MyDrawerLayout root holding a navigation view, a
 * view switcher, a guideline, a plain container view and four included sub-layouts. For each
 * include, bind finds the include's root by id and passes it to that layout's own bind
 * (EmojiTextFragmentBinding, ToolbarBinding, MenuItemsBinding, TextRepeaterBinding), so the result
 * is a tree of bindings that reaches every nested view. A missing required view, at the outer
 * level or inside an include, aborts with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.utils.MyDrawerLayout;

public final class ProgramsContainerBinding implements ViewBinding {
  @NonNull
  private final MyDrawerLayout rootView;

  @NonNull
  public final Guideline centerGuide;

  @NonNull
  public final MyDrawerLayout container;

  /**
   * Holds the binding of an included sub-layout rather than a view; the include's views are
   * reached through that binding's own fields.
   */
  @NonNull
  public final EmojiTextFragmentBinding emojiTextFragment;

  @NonNull
  public final ToolbarBinding mainToolbar;

  @NonNull
  public final MenuItemsBinding menuItems;

  @NonNull
  public final NavigationView navView;

  /**
   * Kept as a plain View, so bind checks only that it exists and never checks its type.
   */
  @NonNull
  public final View programsContainer;

  @NonNull
  public final TextRepeaterBinding textRepeaterFragment;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  private ProgramsContainerBinding(@NonNull MyDrawerLayout rootView,
      @NonNull Guideline centerGuide, @NonNull MyDrawerLayout container,
      @NonNull EmojiTextFragmentBinding emojiTextFragment, @NonNull ToolbarBinding mainToolbar,
      @NonNull MenuItemsBinding menuItems, @NonNull NavigationView navView,
      @NonNull View programsContainer, @NonNull TextRepeaterBinding textRepeaterFragment,
      @NonNull ViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.centerGuide = centerGuide;
    this.container = container;
    this.emojiTextFragment = emojiTextFragment;
    this.mainToolbar = mainToolbar;
    this.menuItems = menuItems;
    this.navView = navView;
    this.programsContainer = programsContainer;
    this.textRepeaterFragment = textRepeaterFragment;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public MyDrawerLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout params while inflating. When asked, addView attaches the root
   * before any lookup, so a failed bind still leaves the root in the parent.
   */
  @NonNull
  public static ProgramsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_programs_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramsContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // centerGuide is optional and not checked for null
      Guideline centerGuide = ViewBindings.findChildViewById(rootView, R.id.centerGuide);
      // Cast before any lookup, so a root that is not a MyDrawerLayout fails at once with
      // ClassCastException.
      MyDrawerLayout container = (MyDrawerLayout) rootView;
      id = R.id.emojiTextFragment;
      View emojiTextFragment = ViewBindings.findChildViewById(rootView, id);
      if (emojiTextFragment == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException naming a view inside the include;
      // it propagates straight out, and the outer lookups after it are never tried.
      EmojiTextFragmentBinding binding_emojiTextFragment = EmojiTextFragmentBinding.bind(emojiTextFragment);

      id = R.id.mainToolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_mainToolbar = ToolbarBinding.bind(mainToolbar);

      id = R.id.menuItems;
      View menuItems = ViewBindings.findChildViewById(rootView, id);
      if (menuItems == null) {
        break missingId;
      }
      MenuItemsBinding binding_menuItems = MenuItemsBinding.bind(menuItems);

      // The id name here (nav_view) differs from the field name, and the error message uses the
      // id's resource name, not the field name.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.programsContainer;
      View programsContainer = ViewBindings.findChildViewById(rootView, id);
      if (programsContainer == null) {
        break missingId;
      }

      id = R.id.textRepeaterFragment;
      View textRepeaterFragment = ViewBindings.findChildViewById(rootView, id);
      if (textRepeaterFragment == null) {
        break missingId;
      }
      TextRepeaterBinding binding_textRepeaterFragment = TextRepeaterBinding.bind(textRepeaterFragment);

      // The last required lookup; like nav_view, its id name is written differently from the field
      // name.
      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // Reached only when every required outer view and all four nested bindings succeeded;
      // centerGuide is passed as found.
      return new ProgramsContainerBinding((MyDrawerLayout) rootView, centerGuide, container, binding_emojiTextFragment, binding_mainToolbar, binding_menuItems, navView, programsContainer, binding_textRepeaterFragment, viewSwitcher);
    }
    // Only outer ids reach this message, because failures inside an include throw from the nested
    // bind before any break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
