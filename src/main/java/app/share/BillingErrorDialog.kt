package app.share

import android.app.Activity

/**
 * Tells the user that the store's billing could not be set up, queried or completed.
 */
class BillingErrorDialog {
    fun show(activity: Activity) {
        // One fixed message for every billing failure; the cause is not shown.
        MessageDialogHelper().showMessage(activity, "Something went wrong with the billing service. Please try again later!")
    }
}
