/*
 * Shows the home ad dialog: a picture read from the app's files directory, sized from the server
 * config's dp dimensions, plus the ad title and skip, close and store buttons. Every exit path
 * (skip, close, store button, image tap, back key) dismisses the dialog and then invokes
 * totalFinish, so callers continue their flow from that one callback. Skip, store and image also
 * set ServerData's homeAdsClicked value to true. Store and image open the Play Store app for the
 * ad's package and fall back to the store web page when no activity handles it.
 */
package com.zenvedor.textrepeater.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenvedor.textrepeater.customs.SimpleTextButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ads.SingleClickListener;
import app.ads.UrlOpener;
import binding.HomeAdsBinding;

public final class DialogHomeAds {


    /**
     * Requires a control config with a home ad carrying a width and a height; otherwise
     * requireNonNull throws NullPointerException before any dialog is built.
     */
    public final void createDialog(Activity a, Function0<Unit> totalFinish) {

        /* If activity is dying; do nothing */
        if (a.isFinishing() || a.isDestroyed()) return;

        HomeAdsBinding binding = HomeAdsBinding.inflate(a.getLayoutInflater());

        /* Fit the ad image inside the screen, keeping its aspect ratio */
        {
            ViewGroup.LayoutParams lps = binding.adImage.getLayoutParams();

            // Limits come from the whole display via system resources, not the activity window: a
            // 1080x1920 px screen gives w = 864 and h = 1344.
            int w = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8f);
            int h = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.7f);

            AppConfigPojo controlPojo = ServerData.INSTANCE.getControlPojo();
            AppConfigPojo.HomeAd homeAd = controlPojo != null ? controlPojo.getHomeAd() : null;
            // Ad sizes arrive in dp and are converted to pixels before they are compared with the
            // pixel limits.
            int adWidth = getPx(Objects.requireNonNull(homeAd != null ? homeAd.getAdWidth() : null));
            int adHeight = getPx(Objects.requireNonNull(homeAd != null ? homeAd.getAdHeight() : null));

            // Width is checked first, when fitting the width also fits the height; otherwise the
            // height limit applies. Multiplying before dividing keeps integer precision: a
            // 900x750px ad with w = 864 becomes 864x720.
            if (adWidth > w && adHeight * w / adWidth <= h) {
                lps.width = w;
                lps.height = adHeight * w / adWidth;
            } else if (adHeight > h) {
                lps.height = h;
                lps.width = adWidth * h / adHeight;
            } else {
                // The ad fits both limits, so it keeps its native size and is never enlarged.
                lps.width = adWidth;
                lps.height = adHeight;
            }
        }

        /* Main dialog we call on screen */
        /* Dialog building */
        Dialog dialog = new Dialog(a, android.R.style.Theme_Dialog);
        {
            /* Basic control; removing the title of dialog */
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(binding.getRoot());

            /* Touching outside must not dismiss the dialog */
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();

            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        }

        /* Picture and title handler(s) */
        {
            // Glide loads asynchronously, so only exceptions thrown while the request is set up
            // reach the catch below, which closes the dialog and calls totalFinish. Both caches
            // are bypassed, so the file is read from disk each time the dialog is shown.
            try {
                // Loads the same picture file that DownloadHomeAdPic writes.
                Glide.with(a.getApplicationContext())
                    .load(new File(a.getFilesDir().getPath(), ServerData.homeAdPicFile))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.adImage);
            }

            /* If problems occur */
            catch (Exception e) { e.printStackTrace(); dialog.dismiss(); totalFinish.invoke(); }

            /* Title handling */
            {
                /* Let's handle the title */
                Optional.ofNullable(ServerData.INSTANCE.getControlPojo()).ifPresent((control) -> {

                    // Each level is optional: if the config, its home ad or the title is null, the
                    // title view keeps its layout text.
                    Optional.ofNullable(control.getHomeAd()).ifPresent((adDetails) -> {

                        Optional.ofNullable(adDetails.getAdTitle()).ifPresent(
                            (adTitle) -> binding.adTitle.setText(adTitle)
                        );

                    });

                });
            }
        }

        /* Cancel HomeAds dialog */
        binding.skipButton.setListener(new SimpleTextButton.ButtonClickListener() {
            @Override
            public void onClickEnded() {
                // Skip counts as a click on the ad, unlike the close button below.
                ServerData.INSTANCE.getHomeAdsClicked().setValue(true);

                dialog.dismiss(); totalFinish.invoke();
            }

            @Override
            public void onClickStarted() {
                // Starts the ripple only when no button is rippling, so overlapping presses never
                // animate two buttons at once.
                if (noRecentClick(binding)) binding.skipButton.startRipple();
            }
        });

        /* Cancel HomeAds dialog */
        binding.closeButton.setListener(new SimpleTextButton.ButtonClickListener() {
            @Override
            public void onClickEnded() { dialog.dismiss(); totalFinish.invoke(); }
            @Override
            public void onClickStarted() {
                if (noRecentClick(binding)) { binding.closeButton.startRipple(); }
            }
        });

        /* Link to store */
        binding.storeButton.setListener(new SimpleTextButton.ButtonClickListener() {
            @Override
            public void onClickEnded() {
                ServerData.INSTANCE.getHomeAdsClicked().setValue(true);

                // The package id is read from the current config at click time, not from the
                // values read when the dialog was built.
                try {
                    /* Let's open the store */
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                            + Objects.requireNonNull(ServerData.INSTANCE.getControlPojo()).getHomeAd().getAdAppPackage()));

                    // Restricts the intent to the Play Store app; when that app is absent,
                    // startActivity throws ActivityNotFoundException and the catch opens the https
                    // store page instead.
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    ContextCompat.startActivity(a, intent, null);
                } catch (ActivityNotFoundException notFoundException) {
                    notFoundException.printStackTrace();

                    UrlOpener.openUrl(a, "https://play.google.com/store/apps/details?id="
                        + Objects.requireNonNull(ServerData.INSTANCE.getControlPojo()).getHomeAd().getAdAppPackage());
                }

                // Runs after either branch, so the dialog closes whether the app or the web page
                // was opened.
                dialog.dismiss(); totalFinish.invoke();
            }

            @Override
            public void onClickStarted() {
                if (noRecentClick(binding)) binding.storeButton.startRipple();
            }
        });

        /* Activation of image */
        binding.adImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(@NonNull View v) {
                // Same store flow as the store button, except that the not-found exception is not
                // printed.
                ServerData.INSTANCE.getHomeAdsClicked().setValue(true);

                try {
                    /* Let's open the store */
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="
                            + Objects.requireNonNull(ServerData.INSTANCE.getControlPojo()).getHomeAd().getAdAppPackage()));

                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    ContextCompat.startActivity(a, intent, null);
                } catch (ActivityNotFoundException notFoundException) {
                    UrlOpener.openUrl(a, "https://play.google.com/store/apps/details?id="
                        + Objects.requireNonNull(ServerData.INSTANCE.getControlPojo()).getHomeAd().getAdAppPackage());
                }

                dialog.dismiss(); totalFinish.invoke();
            }
        });

        /* Back key: dismiss and finish */
        dialog.setOnCancelListener((DialogInterface di) -> { dialog.dismiss(); totalFinish.invoke(); });
    }

    /**
     * Shared by all three buttons: true only when none of skip, close or store is rippling.
     */
    private static boolean noRecentClick(HomeAdsBinding binding) {
        return !(binding.skipButton.isRippling()
            || binding.closeButton.isRippling()
            || binding.storeButton.isRippling());
    }

    /**
     * Converts dp to pixels with the system density, truncating: 301 dp at density 2.75 gives
     * 827.75, stored as 827.
     */
    private int getPx(int dimensionDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dimensionDp * density + .0f);
    }

}
