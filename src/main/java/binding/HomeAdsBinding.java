/*
 * Binds the five required child views of the dialog_home_ads layout to typed fields. inflate
 * builds the layout and hands its root to bind. bind looks each child up by id and creates the
 * binding only when all five are found. If one is missing it throws a NullPointerException with
 * that id's resource name, so a layout that drops or renames one of these views fails here and not
 * later where the field is used.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

/**
 * Binding for R.layout.dialog_home_ads: the ad title and image and the store, skip and close
 * buttons.
 */
public final class HomeAdsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView adImage;

  public final TextView adTitle;

  public final SimpleTextButton closeButton;

  public final SimpleTextButton skipButton;

  public final SimpleTextButton storeButton;

  private HomeAdsBinding(LinearLayout rootView, ImageView adImage, TextView adTitle,
      SimpleTextButton closeButton, SimpleTextButton skipButton, SimpleTextButton storeButton) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.adTitle = adTitle;
    this.closeButton = closeButton;
    this.skipButton = skipButton;
    this.storeButton = storeButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HomeAdsBinding inflate(LayoutInflater inflater) {
    // The layout is inflated with no parent and is not attached, so the caller must place
    // getRoot() in its dialog or window itself.
    return bind(inflater.inflate(R.layout.dialog_home_ads, null, false));
  }

  public static HomeAdsBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the id that failed.
      // When several views are missing, this order decides which one is reported.
      id = R.id.adImage;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.closeButton;
      SimpleTextButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      SimpleTextButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.storeButton;
      SimpleTextButton storeButton = ViewBindings.findChildViewById(rootView, id);
      if (storeButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another view type fails here
      // with a ClassCastException.
      return new HomeAdsBinding((LinearLayout) rootView, adImage, adTitle, closeButton, skipButton,
          storeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
