package com.zenvedor.textrepeater

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Reaches the tools as a user does: main screen, start button, then the chosen tab. */
abstract class TextToolsTest : AppTest() {
    /** Starts the app, opens the programs screen and returns the page of the chosen tab. */
    fun openTab(emoji: Boolean = false): View {
        start()
        waitForScreen("mainScreenFrag")
        tap(find(activity.window.decorView, R.id.button))
        waitForScreen("programsContainer")
        val root = activity.supportFragmentManager.findFragmentByTag("programsContainer")!!.requireView()
        // The emoji tab is opened through its container, while the text repeater page is the
        // default.
        if (emoji) find<View>(root, R.id.button2_container).performClick()
        // This lets the tab switch finish before the page is looked up.
        idle(4)
        return find(root, if (emoji) R.id.emojiTextFragment else R.id.textRepeaterFragment)
    }

    fun text(page: View, id: Int) = find<TextView>(page, id).text.toString()

    val clipboard get() = app.getSystemService(ClipboardManager::class.java)!!

    /**
     * This returns null when the clipboard holds nothing or the item has no text.
     */
    fun clip(): String? = clipboard.primaryClip?.getItemAt(0)?.text?.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * A dismissed latest dialog yields null, so callers see only a showing one.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = dialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** The text the chooser started by Share (or a direct ACTION_SEND) carries. */
    fun sharedText(): Pair<Intent, String?> {
        // Reading the started activity consumes it, so each call returns the next intent started.
        val started = shadowOf(activity).nextStartedActivity ?: error("nothing started")
        // The first value of the pair is the started intent itself, so a chooser reports
        // ACTION_CHOOSER, not ACTION_SEND.
        val send = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!! else started
        return started to send.getStringExtra(Intent.EXTRA_TEXT)
    }
}
