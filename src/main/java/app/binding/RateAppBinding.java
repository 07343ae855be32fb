/*
 * Binds dialog_rate_app: a LinearLayout root with two SimpleTextButtons, an image view and five
 * ImageButtonViews named s1 to s5. inflate produces the tree and forwards its root to bind, which
 * resolves the eight children by id one after another and returns the binding only once all are
 * found. Any missing child aborts the build with a NullPointerException carrying that child's
 * resource name, so a partly bound instance is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.textrepeater.R;
import com.zenvedor.textrepeater.customs.ImageButtonView;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

public final class RateAppBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleTextButton commentRate;

  public final SimpleTextButton exitRate;

  public final AppCompatImageView rateImageStar;

  /**
   * s1 through s5 are stored as separate fields, not an array, so callers address each one by
   * name.
   */
  public final ImageButtonView s1;

  public final ImageButtonView s2;

  public final ImageButtonView s3;

  public final ImageButtonView s4;

  public final ImageButtonView s5;

  private RateAppBinding(LinearLayout rootView, SimpleTextButton commentRate,
      SimpleTextButton exitRate, AppCompatImageView rateImageStar,
      ImageButtonView s1, ImageButtonView s2, ImageButtonView s3,
      ImageButtonView s4, ImageButtonView s5) {
    this.rootView = rootView;
    this.commentRate = commentRate;
    this.exitRate = exitRate;
    this.rateImageStar = rateImageStar;
    this.s1 = s1;
    this.s2 = s2;
    this.s3 = s3;
    this.s4 = s4;
    this.s5 = s5;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RateAppBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RateAppBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup runs commentRate, exitRate, rateImageStar, then s1 to s5; if both s2 and s4 were
   * missing, the search stops at s2 and the message names s2.
   */
  public static RateAppBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.commentRate;
      SimpleTextButton commentRate = ViewBindings.findChildViewById(rootView, id);
      if (commentRate == null) {
        break missingId;
      }

      id = R.id.exitRate;
      SimpleTextButton exitRate = ViewBindings.findChildViewById(rootView, id);
      if (exitRate == null) {
        break missingId;
      }

      id = R.id.rateImageStar;
      AppCompatImageView rateImageStar = ViewBindings.findChildViewById(rootView, id);
      if (rateImageStar == null) {
        break missingId;
      }

      // The five lookups for s1 to s5 reuse the one id variable, so after a break it holds exactly
      // the id whose lookup returned null.
      id = R.id.s1;
      ImageButtonView s1 = ViewBindings.findChildViewById(rootView, id);
      if (s1 == null) {
        break missingId;
      }

      id = R.id.s2;
      ImageButtonView s2 = ViewBindings.findChildViewById(rootView, id);
      if (s2 == null) {
        break missingId;
      }

      id = R.id.s3;
      ImageButtonView s3 = ViewBindings.findChildViewById(rootView, id);
      if (s3 == null) {
        break missingId;
      }

      id = R.id.s4;
      ImageButtonView s4 = ViewBindings.findChildViewById(rootView, id);
      if (s4 == null) {
        break missingId;
      }

      id = R.id.s5;
      ImageButtonView s5 = ViewBindings.findChildViewById(rootView, id);
      if (s5 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eight children were found.
      return new RateAppBinding((LinearLayout) rootView, commentRate, exitRate, rateImageStar, s1,
          s2, s3, s4, s5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
