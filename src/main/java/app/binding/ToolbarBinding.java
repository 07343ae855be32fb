/*
 * Binds a ConstraintLayout toolbar made of two text buttons, each in its own container, a menu
 * image button, a divider, two line views, and the barrier and guidelines that position them. bind
 * looks up fourteen required children by id, casts the root last, and returns an instance only if
 * every child was found; otherwise it throws a NullPointerException naming the first missing id.
 * ProgramsContainerBinding gets one through its mainToolbar include.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.ImageButtonView;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline have no visible content of their own, yet bind still requires them, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView button1;

  /**
   * The id is button1_container, written differently from the field name; an error for this view
   * shows the underscored form.
   */
  @NonNull
  public final ConstraintLayout button1Container;

  @NonNull
  public final TextView button2;

  @NonNull
  public final ConstraintLayout button2Container;

  /**
   * This field and the two line views are plain View types, so bind checks only that they are
   * present.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageButtonView menuMain;

  @NonNull
  public final View orangeLine1;

  @NonNull
  public final View orangeLine2;

  /**
   * One of four guidelines, a start and an end for each button's line; each of the four is
   * required on its own.
   */
  @NonNull
  public final Guideline orangeLineEndButton1;

  @NonNull
  public final Guideline orangeLineEndButton2;

  @NonNull
  public final Guideline orangeLineStartButton1;

  @NonNull
  public final Guideline orangeLineStartButton2;

  /**
   * The root itself, cast in bind; it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * container.
   */
  private ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView button1, @NonNull ConstraintLayout button1Container,
      @NonNull TextView button2, @NonNull ConstraintLayout button2Container, @NonNull View divider,
      @NonNull Guideline guideline, @NonNull ImageButtonView menuMain, @NonNull View orangeLine1,
      @NonNull View orangeLine2, @NonNull Guideline orangeLineEndButton1,
      @NonNull Guideline orangeLineEndButton2, @NonNull Guideline orangeLineStartButton1,
      @NonNull Guideline orangeLineStartButton2, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.button1 = button1;
    this.button1Container = button1Container;
    this.button2 = button2;
    this.button2Container = button2Container;
    this.divider = divider;
    this.guideline = guideline;
    this.menuMain = menuMain;
    this.orangeLine1 = orangeLine1;
    this.orangeLine2 = orangeLine2;
    this.orangeLineEndButton1 = orangeLineEndButton1;
    this.orangeLineEndButton2 = orangeLineEndButton2;
    this.orangeLineStartButton1 = orangeLineStartButton1;
    this.orangeLineStartButton2 = orangeLineStartButton2;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be a ConstraintLayout root that contains all fourteen ids; nothing is
   * inflated here.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the value that failed, and the code after
    // the block turns it into the error message.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // Written differently from the field name, like button2_container below; the error message
      // always uses this id's resource name.
      id = R.id.button1_container;
      ConstraintLayout button1Container = ViewBindings.findChildViewById(rootView, id);
      if (button1Container == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button2_container;
      ConstraintLayout button2Container = ViewBindings.findChildViewById(rootView, id);
      if (button2Container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.menuMain;
      ImageButtonView menuMain = ViewBindings.findChildViewById(rootView, id);
      if (menuMain == null) {
        break missingId;
      }

      id = R.id.orangeLine1;
      View orangeLine1 = ViewBindings.findChildViewById(rootView, id);
      if (orangeLine1 == null) {
        break missingId;
      }

      id = R.id.orangeLine2;
      View orangeLine2 = ViewBindings.findChildViewById(rootView, id);
      if (orangeLine2 == null) {
        break missingId;
      }

      id = R.id.orangeLineEndButton1;
      Guideline orangeLineEndButton1 = ViewBindings.findChildViewById(rootView, id);
      if (orangeLineEndButton1 == null) {
        break missingId;
      }

      id = R.id.orangeLineEndButton2;
      Guideline orangeLineEndButton2 = ViewBindings.findChildViewById(rootView, id);
      if (orangeLineEndButton2 == null) {
        break missingId;
      }

      id = R.id.orangeLineStartButton1;
      Guideline orangeLineStartButton1 = ViewBindings.findChildViewById(rootView, id);
      if (orangeLineStartButton1 == null) {
        break missingId;
      }

      id = R.id.orangeLineStartButton2;
      Guideline orangeLineStartButton2 = ViewBindings.findChildViewById(rootView, id);
      if (orangeLineStartButton2 == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups, unlike EmojiTextFragmentBinding, which
      // casts partway through, so a root of the wrong type fails only once every child has been
      // found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Reached only on success; the root is cast a second time here, so rootView and container
      // hold the same object.
      return new ToolbarBinding((ConstraintLayout) rootView, barrier, button1, button1Container,
          button2, button2Container, divider, guideline, menuMain, orangeLine1, orangeLine2,
          orangeLineEndButton1, orangeLineEndButton2, orangeLineStartButton1, orangeLineStartButton2,
          container);
    }
    // Only reached through a break, so id names the first of the fourteen views not found, in the
    // order of the lookups above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
