package app.share

import android.app.Activity
import android.widget.Toast

/**
 * Short message shown as a short toast.
 */
class MessageToast {
    fun show(activity: Activity, message: String) {
        // The activity serves as the context, and LENGTH_SHORT is the platform's short duration.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
