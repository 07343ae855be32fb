package com.zenvedor.textrepeater.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenvedor.textrepeater.customs.GenericView;

import java.util.Objects;

import app.ads.UrlOpener;
import app.binding.UpdateAppBinding;

public final class DialogUpdateApp {

    /**
     * Does nothing without config. The dialog needs requestUpdate set and versionToCheck present
     * and at least 14.
     */
    public final void checkAppUpdate(Activity a) {
        if (ServerData.INSTANCE.getControlPojo() == null) return;

        /* Show the dialog if an update is requested for version 14 or later */

        AppConfigPojo.UpdateApp updateApp = Objects.requireNonNull(ServerData.INSTANCE.getControlPojo()).getUpdateApp();

        boolean requestUpdate = updateApp.getRequestUpdate();
        Integer versionToCheck = updateApp.getVersionToCheck();

        if (requestUpdate && versionToCheck != null && versionToCheck >= 14)
            showUpdateDialog(updateApp, a);
    }

    /**
     * With blockUI, closing the dialog by the exit button or the back key finishes the activity.
     * Opening the store only dismisses the dialog.
     */
    private static void showUpdateDialog(
        AppConfigPojo.UpdateApp updateApp, final Activity a
    ) {
        // Checked again because the activity may have finished since the update check.
        if (!isActivityAlive(a)) return;

        final        boolean blockUI = updateApp.getBlockUI();
        // A null message keeps the layout's default text.
        @Nullable final String optionalMessage = updateApp.getOptionalMessage();
        final        String storePackage = updateApp.getStorePackageToUpdate();

        UpdateAppBinding binding = UpdateAppBinding.inflate(a.getLayoutInflater());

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

        /* Show the optional message if there is one */
        if (optionalMessage != null)
            binding.updateText.setText(optionalMessage);

        /* Cancel Update App dialog */
        binding.exitUpdate.setClickListener(new GenericView.ClickListener() {

            @Override
            public void onClickStarted() {
                // Presses are ignored while either button is rippling.
                if (!(binding.updateApp.isRippling() || binding.exitUpdate.isRippling()))
                    binding.exitUpdate.setStateOff(true);
            }

            // dismiss() does not fire the cancel listener, so the blockUI finish is repeated here.
            @Override
            public void onClickEnded(boolean pendingActive) {

                /* Dismiss the dialog up there */
                dialog.dismiss();

                /* A blocking update closes the activity */
                if (isActivityAlive(a) && blockUI) a.finish();

            }
        });

        /* The link to update -> new play store page view */
        binding.updateApp.setClickListener(new GenericView.ClickListener() {

            @Override
            public void onClickStarted() {
                if (!(binding.updateApp.isRippling() || binding.exitUpdate.isRippling()))
                    binding.updateApp.setStateOn(false);
            }

            @Override
                public void onClickEnded(boolean pendingActive) {

                try {

                    /* Let's open the store */
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + storePackage));

                    // Pinned to the Play Store app; without it, the web page for the same package
                    // opens instead.
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ContextCompat.startActivity(a, intent, null);

                } catch (ActivityNotFoundException ignored) {
                    UrlOpener.openUrl(a, "https://play.google.com/store/apps/details?id="
                        + storePackage);
                }
                dialog.dismiss();
            }
        });
        
        /* Back key: finish the activity if the update blocks the UI */
        dialog.setOnCancelListener(di -> {

            /* A blocking update closes the activity */
            if (isActivityAlive(a) && blockUI) a.finish();
        });
        
    }

    /**
     * Alive means neither finishing nor destroyed. Showing the dialog and calling finish() are
     * skipped otherwise.
     */
    private static boolean isActivityAlive(Activity a) {
        return !(a.isFinishing() || a.isDestroyed());
    }
}
