/*
 * Tests the text repeater tab: locking of the repeat count, repeating with a newline or a space,
 * copy, share, suggestions, reset, and the caps on the count, the text and the shown result. Each
 * test opens the tab and keeps its page, and the getters look the views up again on each read. A
 * repeat runs in the background, so results are awaited by polling the result text. Clipboard,
 * toasts and started intents come from the shared test base.
 */
package com.zenvedor.textrepeater

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The text repeater tab (RepeatController). */
class RepeatTabTest : TextToolsTest() {
    /**
     * Set by each test from openTab before any getter is read.
     */
    private lateinit var page: View
    private val input get() = find<EditText>(page, R.id.insertText)
    private val count get() = find<EditText>(page, R.id.repeatCount)
    private val result get() = text(page, R.id.result)

    /**
     * Taps Repeat, then polls until the result text satisfies expect.
     */
    private fun replicate(expect: (String) -> Boolean) {
        tap(find(page, R.id.replicate))
        waitUntil(400, "result") { expect(result) }
    }

    @Test
    fun repeatsTextWithChosenSeparatorThenCopiesSharesSuggestsAndResets() {
        page = openTab()
        // The count is locked: a tap offers the reward dialog.
        assertFalse(count.isFocusable)
        // The count field cannot take focus while locked, so a click on it opens the reward dialog
        // instead.
        count.performClick()
        assertTrue(dialogTexts().contains("Changing Repeat count is a PRO feature! Unlock now:"))
        dialog()!!.dismiss()
        input.setText("ab")
        // The default count is 10, and the default separator is a newline after each copy.
        replicate { it == "ab\n".repeat(10) }
        tap(find(page, R.id.newLine))
        waitUntil(400, "space-joined result") { result == "ab ".repeat(10) }
        // The separator switch is stored, so newLine stays false afterwards.
        assertFalse(prefs.newLine.value)

        tap(find(page, R.id.copy))
        waitUntil(what = "clipboard") { clip() == "ab ".repeat(10) }
        tap(find(page, R.id.share))
        val (chooser, shared) = sharedText()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("ab ".repeat(10), shared)

        // The suggestions popup lists ready phrases; choosing the second puts it in the input and
        // closes the popup.
        find<View>(page, R.id.suggestions).performClick()
        val list = find<android.view.ViewGroup>(newestPopup()!!.contentView, R.id.layout)
        assertEquals("I love you", (list.getChildAt(0) as TextView).text)
        list.getChildAt(1).performClick()
        assertEquals("Happy birthday!", input.text.toString())
        assertTrue(newestPopup() == null)

        // Reset empties text and result and puts the count back to 10.
        tap(find(page, R.id.reset))
        assertEquals("" to "10", input.text.toString() to count.text.toString())
        assertEquals("", result)
        // An empty text builds nothing, and Copy has nothing to copy.
        replicate { true }
        idle(10)
        assertEquals("", result)
        // Clearing first means a null clip proves that Copy copied nothing.
        clipboard.clearPrimaryClip()
        tap(find(page, R.id.copy))
        idle(10)
        assertNull(clip())
    }

    @Test
    fun countIsCappedAndLongResultsShowAPreview() {
        // Unlocked before the tab opens, the count becomes an ordinary focusable field.
        prefs.textRepeaterCountLocked.value = false
        page = openTab()
        assertTrue(count.isFocusable)
        count.performClick()
        assertNull(dialog())
        count.setText("5000")
        assertEquals("1000", count.text.toString())
        assertEquals("Replication is limited to 1000 times to avoid device freeze.", toast())
        // A number past the Int range is capped to 1000 as well.
        count.setText("12345678901")
        assertEquals("1000", count.text.toString())

        // 400 bytes + 1 per copy: the byte budget 306176 allows 763 of the 1000 copies.
        val long = "x".repeat(400)
        input.setText(long)
        val dots = "    .\n".repeat(3)
        replicate { it.isNotEmpty() }
        // With newlines the preview shows 200 copies, then three dot lines and a note.
        assertEquals("$long\n".repeat(200) + dots + "Displaying only 200 replicas.\nPress \"Copy\" for full text.", result)
        tap(find(page, R.id.copy))
        waitUntil(what = "clipboard") { clip() != null }
        assertEquals("$long\n".repeat(763), clip())

        tap(find(page, R.id.newLine))
        waitUntil(400, "space preview") { result.startsWith("$long ") }
        // With spaces the expected preview holds 25 copies of 401 characters, 10025 in all, before
        // the dots and note.
        assertEquals("$long ".repeat(25) + "\n" + dots + "Displaying only 10000 characters.\nPress \"Copy\" for full text.", result)
    }

    @Test
    fun overLongTextIsCutToTheLimit() {
        page = openTab()
        // The input keeps only 500 of 501 characters, and the counter shows 500/500.
        input.setText("y".repeat(501))
        assertEquals(500, input.text.length)
        assertEquals("  500/500  ", text(page, R.id.charCount))
        waitUntil(400, "limit toast") { toast() == "Character limit reached!" }
    }
}
