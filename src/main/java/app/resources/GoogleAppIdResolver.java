package app.resources;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

/** Helps to resolve google app id from resources */
public abstract class GoogleAppIdResolver {

  private static final String APP_ID_KEY = "google_app_id";

  /**
   * Gets googleAppId from the string resources
   *
   * @param googleAppId not used
   * @param packageNameKey package to look in; the app's resource package when empty
   */
  public static String resolveGoogleAppId(
      final Context context,
      final String googleAppId,
      final String packageNameKey) {

    // Runs before any resource access; the googleAppId argument plays no part in the result.
    Preconditions.checkNotNull(context);
    final Resources res = context.getResources();
    // An empty or null package key means looking in the app's own resource package.
    final String resPackName =
        TextUtils.isEmpty(packageNameKey)
            ? ResourceUtils.getResourcePackageName(context)
            : packageNameKey;
    // Returns null when no google_app_id string exists in the chosen package.
    return ResourceUtils.getStringByName(APP_ID_KEY, res, resPackName);
  }
}
