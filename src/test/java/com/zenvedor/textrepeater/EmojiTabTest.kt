package com.zenvedor.textrepeater

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.IconWithTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The emoji text tab (TextGenerator) and its emoji picker. There are no glyph files, so every letter is unsupported. */
class EmojiTabTest : TextToolsTest() {
    private lateinit var page: View
    private val input get() = find<EditText>(page, R.id.insertText)
    private val result get() = text(page, R.id.result)

    /** Blank blocks for [n] characters, then the closing line, on background [bg]. */
    private fun blank(n: Int, bg: String) = "${bg.repeat(8)}\n".repeat(4 * n + 1)

    private fun generate(expect: String) {
        tap(find(page, R.id.generate))
        // 400 steps is 20 s of looper time.
        waitUntil(400, "result") { result == expect }
    }

    /** The row named [name] in the list [list] of the newest popup (the share and copy dialogs). */
    private fun row(list: Int, name: String): IconWithTextView {
        val rows = find<ViewGroup>(newestPopup()!!.contentView, list)
        return (0 until rows.childCount).map { rows.getChildAt(it) as IconWithTextView }.first { it.text == name }
    }

    @Test
    fun generatesBlankBlocksForUnsupportedTextThenSuggestsResetsCopiesAndShares() {
        page = openTab(emoji = true)
        // Hearts are drawn as ♡; a space is a blank block but no unsupported character.
        input.setText("H \u2764\uFE0F")
        // The text gives three blocks: H, the space, and the heart, with the heart and its
        // variation selector counting as one.
        generate(blank(3, "⬜"))
        // The message lists H and the heart but not the space.
        assertTrue(texts(newestPopup()!!.contentView).contains("Input: \"H\u2661\" is not supported! It will be replaced with empty space."))

        find<View>(page, R.id.suggestions).performClick()
        (find<ViewGroup>(newestPopup()!!.contentView, R.id.layout).getChildAt(3) as TextView).performClick()
        // No glyph passes here, so the suggestion's ⬛ and 😮 fall back to ⬜ and ✨.
        assertEquals(listOf("WOW", "✨", "⬜"), listOf(R.id.insertText, R.id.emoji, R.id.background).map { text(page, it) })
        assertEquals("✨" to "⬜", prefs.emojiDisplay.value to prefs.emojiBackground.value)
        waitUntil(400, "suggested result") { result == blank(3, "⬜") }

        tap(find(page, R.id.reset))
        assertEquals(listOf("HI", "\uD83E\uDD70", "⬜"), listOf(R.id.insertText, R.id.emoji, R.id.background).map { text(page, it) })
        // "HI" has two characters, so the result is blank(2): 9 lines.
        waitUntil(400, "reset result") { result == blank(2, "⬜") }

        tap(find(page, R.id.copy))
        row(R.id.appList, "Other apps").performClick()
        assertEquals(blank(2, "⬜"), clip())
        tap(find(page, R.id.share))
        row(R.id.sharingMedia, "Other apps").performClick()
        val (chooser, shared) = sharedText()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share sends the store link, not the generated result.
        assertEquals("http://play.google.com/store/apps/details?id=com.zenvedor.textrepeater", shared)

        // An empty text generates nothing; the last result stays.
        input.setText("")
        tap(find(page, R.id.generate))
        idle(10)
        assertEquals(blank(2, "⬜"), result)
    }

    @Test
    fun overLongTextIsCutToTheLimit() {
        page = openTab(emoji = true)
        input.setText("z".repeat(41))
        // The 41st character is dropped.
        assertEquals("z".repeat(40), input.text.toString())
        assertEquals("40/40", text(page, R.id.charCount))
        waitUntil(400, "limit toast") { toast() == "Character limit reached!" }
    }

    @Test
    fun backgroundPickerSavesTheChoiceOnlyWhenUnlocked() {
        page = openTab(emoji = true)
        input.setText("A")
        generate(blank(1, "⬜"))
        find<View>(page, R.id.background).performClick()
        idle(2)
        val picker = dialog()!!
        val view = picker.window!!.decorView
        assertEquals("Background", text(view, R.id.title))
        // No square has a glyph here: the grid offers only the blank ∅.
        val grid = find<RecyclerView>(view, R.id.popularList)
        // Only the blank ∅ is offered.
        assertEquals(1, grid.adapter!!.itemCount)
        grid.getChildAt(0).performClick()
        assertEquals("∅", text(view, R.id.preview))

        tap(find(view, R.id.ok))
        // While the list is locked, OK offers PRO and saves nothing.
        assertTrue(dialogTexts().contains("Changing Emojis & Back is a PRO feature! Unlock now:"))
        assertEquals("⬜" to "⬜", prefs.emojiBackground.value to text(page, R.id.background))
        dialog()!!.dismiss()

        // The same picker is tapped again after unlocking.
        prefs.emojiListLocked.value = false
        tap(find(view, R.id.ok))
        assertFalse(picker.isShowing)
        assertEquals("∅" to "∅", prefs.emojiBackground.value to text(page, R.id.background))
        // The blank background is drawn with the measured run of spaces.
        waitUntil(400, "blank result") { result == blank(1, prefs.spaces.value!!) }

        // The emoji picker saves to the emoji, not the background (no emoji has a glyph here).
        prefs.emojiDisplay.value = "X"
        find<View>(page, R.id.emoji).performClick()
        idle(2)
        val emojiView = dialog()!!.window!!.decorView
        assertEquals("Emoji" to 0, text(emojiView, R.id.title) to find<RecyclerView>(emojiView, R.id.popularList).adapter!!.itemCount)
        tap(find(emojiView, R.id.ok))
        assertEquals(listOf("X", "X", "∅"), listOf(text(page, R.id.emoji), prefs.emojiDisplay.value, prefs.emojiBackground.value))
    }
}
