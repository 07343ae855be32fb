/*
 * Waits for a global layout pass in which the view is visible, then unregisters itself and runs
 * the callback.
 */
package com.zenvedor.textrepeater

import android.view.View
import android.view.ViewTreeObserver

class ShownLayoutListener(
    private val view: View,
    private val callback: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Passes where the view or an ancestor is hidden are skipped, so the listener stays
        // registered.
        if (view.isShown) {
            // Remove listener to avoid repetition of events
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    }
}
