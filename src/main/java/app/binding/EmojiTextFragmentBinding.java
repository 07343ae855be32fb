/*
 * Holds typed references to the views of a LinearLayout-rooted screen that has a text input, emoji
 * and background fields, a scrollable result area and several action buttons. The static bind
 * method looks up each required child by id under a given root, in a fixed order, and passes them
 * all to the private constructor; getRoot then returns that same root. If any lookup comes back
 * null, no instance is built and a NullPointerException naming the first missing id is thrown, so
 * every binding that is returned has all of its fields set.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.GenericView;

public final class EmojiTextFragmentBinding implements ViewBinding {
  /**
   * Same object as container below; it is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView background;

  @NonNull
  public final TextView backgroundLabel;

  @NonNull
  public final TextView charCount;

  @NonNull
  public final GenericView copy;

  @NonNull
  public final TextView emoji;

  /**
   * Not a child found by id but the root itself, cast in bind, so container and getRoot() always
   * refer to the same instance.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final GenericView generate;

  @NonNull
  public final EditText insertText;

  @NonNull
  public final TextView insertTextLabel;

  @NonNull
  public final TextView repeatLabel;

  @NonNull
  public final GenericView reset;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView resultLabel;

  @NonNull
  public final ScrollView resultScrollView;

  @NonNull
  public final GenericView share;

  @NonNull
  public final ImageButton suggestions;

  /**
   * Private, so bind is the only way to get an instance; arguments are stored unchecked because
   * bind has already rejected every null.
   */
  private EmojiTextFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView background,
                                   @NonNull TextView backgroundLabel, @NonNull TextView charCount,
                                   @NonNull GenericView copy, @NonNull TextView emoji,
                                   @NonNull LinearLayout container, @NonNull GenericView generate,
                                   @NonNull EditText insertText, @NonNull TextView insertTextLabel,
                                   @NonNull TextView repeatLabel, @NonNull GenericView reset,
                                   @NonNull TextView result, @NonNull TextView resultLabel,
                                   @NonNull ScrollView resultScrollView, @NonNull GenericView share,
                                   @NonNull ImageButton suggestions) {
    this.rootView = rootView;
    this.background = background;
    this.backgroundLabel = backgroundLabel;
    this.charCount = charCount;
    this.copy = copy;
    this.emoji = emoji;
    this.container = container;
    this.generate = generate;
    this.insertText = insertText;
    this.insertTextLabel = insertTextLabel;
    this.repeatLabel = repeatLabel;
    this.reset = reset;
    this.result = result;
    this.resultLabel = resultLabel;
    this.resultScrollView = resultScrollView;
    this.share = share;
    this.suggestions = suggestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * ProgramsContainerBinding calls this with the root of its emojiTextFragment include rather than
   * inflating a layout here; the view passed in must be a LinearLayout with all fifteen ids
   * beneath it.
   */
  @NonNull
  public static EmojiTextFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one shared exit to the error path after it; the
    // only way out on success is the return at its end.
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that
      // failed; with both emoji and result absent the error names emoji, because emoji is looked
      // up first.
      id = R.id.background;
      TextView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.backgroundLabel;
      TextView backgroundLabel = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLabel == null) {
        break missingId;
      }

      id = R.id.charCount;
      TextView charCount = ViewBindings.findChildViewById(rootView, id);
      if (charCount == null) {
        break missingId;
      }

      id = R.id.copy;
      GenericView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      // The root is cast partway through the sequence, so a root that is not a LinearLayout fails
      // here with ClassCastException once the first five lookups succeed, instead of producing the
      // missing-id message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.generate;
      GenericView generate = ViewBindings.findChildViewById(rootView, id);
      if (generate == null) {
        break missingId;
      }

      id = R.id.insertText;
      // The view's type is checked only by this assignment, so a view of another class under
      // insertText throws ClassCastException rather than reaching the break.
      EditText insertText = ViewBindings.findChildViewById(rootView, id);
      if (insertText == null) {
        break missingId;
      }

      id = R.id.insertTextLabel;
      TextView insertTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (insertTextLabel == null) {
        break missingId;
      }

      id = R.id.repeatLabel;
      TextView repeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatLabel == null) {
        break missingId;
      }

      id = R.id.reset;
      GenericView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.resultLabel;
      TextView resultLabel = ViewBindings.findChildViewById(rootView, id);
      if (resultLabel == null) {
        break missingId;
      }

      id = R.id.resultScrollView;
      ScrollView resultScrollView = ViewBindings.findChildViewById(rootView, id);
      if (resultScrollView == null) {
        break missingId;
      }

      id = R.id.share;
      GenericView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.suggestions;
      ImageButton suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the root is cast again for rootView,
      // which keeps it identical to container.
      return new EmojiTextFragmentBinding((LinearLayout) rootView, background, backgroundLabel,
          charCount, copy, emoji, container, generate, insertText, insertTextLabel, repeatLabel,
          reset, result, resultLabel, resultScrollView, share, suggestions);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and it
    // throws Resources.NotFoundException if the id is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported by the bind call itself, so a caller that gets a binding
    // never meets a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
