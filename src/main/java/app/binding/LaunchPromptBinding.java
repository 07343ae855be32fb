/*
 * Binds the launch prompt layout's exit button, launch button and message text to typed fields.
 * inflate creates the layout without a parent, and bind fills the binding from the root or throws,
 * naming the first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.ImageButtonView;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

/**
 * Binding for R.layout.popup_launch_prompt: a message, the button that launches the app and an exit
 * button.
 */
public final class LaunchPromptBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButtonView exit;

  public final SimpleTextButton launchButton;

  public final TextView messageText;

  private LaunchPromptBinding(LinearLayout rootView, ImageButtonView exit,
      SimpleTextButton launchButton, TextView messageText) {
    this.rootView = rootView;
    this.exit = exit;
    this.launchButton = launchButton;
    this.messageText = messageText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LaunchPromptBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.popup_launch_prompt, null, false));
  }

  public static LaunchPromptBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Children are checked as exit, launchButton, messageText; when one is missing, the break
    // carries its id, still held in id, to the exception after the block.
    missingId: {
      id = R.id.exit;
      ImageButtonView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.launchButton;
      SimpleTextButton launchButton = ViewBindings.findChildViewById(rootView, id);
      if (launchButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Each field is non-null from here on, since every lookup above returned a view.
      return new LaunchPromptBinding((LinearLayout) rootView, exit, launchButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name, such as the entry for messageText when
    // only that child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
