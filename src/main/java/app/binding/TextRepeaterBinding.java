/*
 * Binds a LinearLayout root that holds a text input, a repeat-count field, a new-line checkbox, a
 * scrollable result area and several action buttons. bind looks up the fourteen required children
 * by id in a fixed order and returns an instance only when every one is found; otherwise it throws
 * a NullPointerException naming the first missing id. ProgramsContainerBinding gets one by passing
 * the root of its textRepeaterFragment include.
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
import com.zenvedor.textrepeater.customs.CheckBoxView;
import com.zenvedor.textrepeater.customs.GenericView;

public final class TextRepeaterBinding implements ViewBinding {
  /**
   * Unlike EmojiTextFragmentBinding there is no container field, so the root is reachable only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView charCount;

  @NonNull
  public final GenericView copy;

  @NonNull
  public final EditText insertText;

  @NonNull
  public final TextView insertTextLabel;

  @NonNull
  public final CheckBoxView newLine;

  /**
   * A second EditText besides insertText; its type is checked only when the lookup result is
   * assigned, so a view of another class under this id throws ClassCastException, not the
   * missing-id error.
   */
  @NonNull
  public final EditText repeatCount;

  @NonNull
  public final TextView repeatLabel;

  @NonNull
  public final GenericView replicate;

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
   * Private; only bind calls it, after all fourteen views have been found, so no argument is null.
   */
  private TextRepeaterBinding(@NonNull LinearLayout rootView, @NonNull TextView charCount,
      @NonNull GenericView copy, @NonNull EditText insertText, @NonNull TextView insertTextLabel,
      @NonNull CheckBoxView newLine, @NonNull EditText repeatCount, @NonNull TextView repeatLabel,
      @NonNull GenericView replicate, @NonNull GenericView reset, @NonNull TextView result,
      @NonNull TextView resultLabel, @NonNull ScrollView resultScrollView,
      @NonNull GenericView share, @NonNull ImageButton suggestions) {
    this.rootView = rootView;
    this.charCount = charCount;
    this.copy = copy;
    this.insertText = insertText;
    this.insertTextLabel = insertTextLabel;
    this.newLine = newLine;
    this.repeatCount = repeatCount;
    this.repeatLabel = repeatLabel;
    this.replicate = replicate;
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
   * The root must already be inflated and must be a LinearLayout; nothing is inflated or attached
   * here.
   */
  @NonNull
  public static TextRepeaterBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out of this block, skipping all later lookups; success leaves only
    // through the return.
    missingId: {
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

      id = R.id.insertText;
      EditText insertText = ViewBindings.findChildViewById(rootView, id);
      if (insertText == null) {
        break missingId;
      }

      id = R.id.insertTextLabel;
      TextView insertTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (insertTextLabel == null) {
        break missingId;
      }

      // Looked up as CheckBoxView; as with the other custom types, only the assignment enforces
      // the type.
      id = R.id.newLine;
      CheckBoxView newLine = ViewBindings.findChildViewById(rootView, id);
      if (newLine == null) {
        break missingId;
      }

      id = R.id.repeatCount;
      EditText repeatCount = ViewBindings.findChildViewById(rootView, id);
      if (repeatCount == null) {
        break missingId;
      }

      id = R.id.repeatLabel;
      TextView repeatLabel = ViewBindings.findChildViewById(rootView, id);
      if (repeatLabel == null) {
        break missingId;
      }

      id = R.id.replicate;
      GenericView replicate = ViewBindings.findChildViewById(rootView, id);
      if (replicate == null) {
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

      // The root is cast only here, after all fourteen lookups, so a root of another layout type
      // passes every check and then throws ClassCastException.
      return new TextRepeaterBinding((LinearLayout) rootView, charCount, copy, insertText,
          insertTextLabel, newLine, repeatCount, repeatLabel, replicate, reset, result, resultLabel,
          resultScrollView, share, suggestions);
    }
    // If repeatCount is the only view absent, id still holds its value and the message ends with
    // the resource name id/repeatCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
