/*
 * Downloads the home ad picture and stores it as a JPEG under ServerData.homeAdPicFile in the
 * app's files directory, where DialogHomeAds reads it. The last link is kept in ServerData, so a
 * new link deletes the old file first, and an unchanged link with an existing file skips the
 * download.
 */
package com.zenvedor.textrepeater.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class DownloadHomeAdPic {

    public final void saveAdPic(String adLink, Context c) {

        // Objects.equals tolerates null on either side. If a download fails, the link is already
        // saved but no file exists, so the next call with the same link retries.
        if (!Objects.equals(adLink, ServerData.INSTANCE.getSavedHomeAdPicLink().getValue())) {
            deleteAdPic(c);
            ServerData.INSTANCE.getSavedHomeAdPicLink().setValue(adLink);
        }

        final File file = new File(c.getFilesDir().getAbsolutePath(), ServerData.homeAdPicFile);

        /* Already downloaded */
        if (file.exists()) return;

        // Waits at most 4000 ms and bypasses Glide's caches; the file is written only when the
        // bitmap arrives.
        Glide.with(c.getApplicationContext())
            .setDefaultRequestOptions(new RequestOptions().timeout(4000))
            .asBitmap()
            .load(adLink)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NotNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {

                    // Write errors are printed and sent to Crashlytics rather than thrown.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) { }
            });
    }

    public final void deleteAdPic(Context c) {
        // The delete result is ignored, so a missing file is not an error.
        new File(c.getFilesDir(), ServerData.homeAdPicFile).delete();
    }

}
