/*
 * Checks that share and copy adapt emoji text to each messenger. The test installs the messengers'
 * packages, generates emoji text, then sends it to each row of the share list and of the copy
 * list. The spacing found in the text is swapped for a messenger's preset, and some messengers
 * also get a header line, depending on the background setting. Share results are read from the
 * started intent and copy results from the clipboard.
 */
package com.zenvedor.textrepeater

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.ads.EmojiSpacingPresets
import app.ui.IconWithTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** ShareDialog (share) and ShareDialog2 (copy) adapt the emoji text to the messenger it goes to. */
class ShareAdaptTest : TextToolsTest() {
    /**
     * The header line expected before the text for some messengers.
     */
    private val header = ".\u00a0" + "\u2008".repeat(42) + "\u00a0.\n"
    private val presets = EmojiSpacingPresets.INSTANCE
    /**
     * Row labels mapped to the packages that the share intent must target.
     */
    private val packages = mapOf("Whatsapp" to "com.whatsapp", "Viber" to "com.viber.voip", "Line" to "jp.naver.line.android", "Instagram" to "com.instagram.android")

    @Test
    fun eachMessengerGetsItsOwnSpacingAndHeader() {
        // Installing the packages lets both lists offer these messengers.
        for (pkg in packages.values) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        prefs.emojiBackground.value = "∅"
        val page = openTab(emoji = true)
        find<EditText>(page, R.id.insertText).setText("OK")
        tap(find(page, R.id.generate))
        val result = { find<TextView>(page, R.id.result).text.toString() }
        waitUntil(400, "result") { result().isNotEmpty() }
        val text = result()
        // The spacing the generated text holds; spaced swaps it for a preset's spacing.
        val spaces = prefs.spaces.value!!
        assertTrue(spaces in text)
        fun spaced(preset: EmojiSpacingPresets.SpacingPreset) = text.replace(spaces, preset.spaces)

        for ((button, list) in listOf(R.id.share to R.id.sharingMedia, R.id.copy to R.id.appList)) {
            // Reset on each pass, since the end of the loop switches to a drawn background.
            prefs.emojiBackground.value = "∅"
            tap(find<View>(page, button))
            val rows = find<ViewGroup>(newestPopup()!!.contentView, list)
            // Taps the row named app; copy returns the clipboard, share checks that ACTION_SEND
            // targets the app's package.
            fun send(app: String): String? {
                (0 until rows.childCount).map { rows.getChildAt(it) as IconWithTextView }.first { it.text == app }.performClick()
                if (button == R.id.copy) return clip()
                val (intent, sent) = sharedText()
                assertEquals(Intent.ACTION_SEND to packages[app], intent.action to intent.`package`)
                return sent
            }
            // With no background, one messenger gets the big spacing, another the header and
            // extra-wide spacing, and a third the text as generated.
            assertEquals(spaced(presets.presetBig), send("Whatsapp"))
            if (button == R.id.copy) assertEquals("Emoji text copied! Go paste it manually on Whatsapp!", texts(newestPopup()!!.contentView)[0])
            assertEquals(header + spaced(presets.presetExtraWide), send("Viber"))
            assertEquals(text, send("Line"))
            // With a drawn background only Viber's header and Instagram's spacing stay.
            prefs.emojiBackground.value = "⬜"
            // With a drawn background the spacing stays as generated, except for the wide-alt
            // preset here.
            assertEquals(header + text, send("Viber"))
            assertEquals(text, send("Whatsapp"))
            assertEquals(header + spaced(presets.presetWideAlt), send("Instagram"))
        }
    }
}
