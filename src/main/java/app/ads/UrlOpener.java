/*
 * Opens a web address in whatever app handles ACTION_VIEW, and shows a short toast when no app
 * does.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.widget.Toast;

public abstract class UrlOpener {
    public static final void openUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");
        String target;
        schemeCheck: {
            String candidate = url;
            if (!StringsKt.startsWith(url, "http://", false)) {
                candidate = url;
                if (!StringsKt.startsWith(url, "https://", false)) {
                    target = "http://" + url;
                    break schemeCheck;
                }
            }

            target = candidate;
        }

        // Only ActivityNotFoundException is caught; Uri.parse does not validate, so malformed text
        // still reaches the intent.
        try {
            ContextCompat.startActivity(context, new Intent("android.intent.action.VIEW", Uri.parse(target)), null);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Operation could not be completed!", Toast.LENGTH_SHORT).show();
        }

    }
}
