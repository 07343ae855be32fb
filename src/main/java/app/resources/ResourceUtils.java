package app.resources;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

/** Utils for getting resource representation */
public abstract class ResourceUtils {

  private static final String STRING_RES_TYPE = "string";

  /**
   * Finds resource string by key in the given package. In case of absence returns null
   */
  public static final String getStringByName(
      final String keyResource, final Resources res, final String packName) {
    // Stays null when the key is not found or the lookup throws, so callers must handle a null
    // result.
    String string = null;
    final int resId = res.getIdentifier(keyResource, STRING_RES_TYPE, packName);
    // getIdentifier returns 0 when no such string exists in the package, so getString is skipped
    // for that case.
    if (resId != 0) {
      try {
        string = res.getString(resId);
      } catch (Resources.NotFoundException exception) {
        // missing string is reported as null
      }
    }
    return string;
  }

  /**
   * Gets the package name of the app's resources, falling back to the context package name.
   */
  public static String getResourcePackageName(final Context context) {
    String packageName;
    try {
      // The package owning a known resource id can differ from the context package name, so it is
      // asked for first.
      packageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    } catch (Resources.NotFoundException resNotFoundErr) {
      packageName = context.getPackageName();
    }
    return packageName;
  }
}
