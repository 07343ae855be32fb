package com.zenvedor.textrepeater

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import app.ads.CombinationFinder
import app.ads.PopupRegistry
import app.ads.SpaceCharPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The run of spaces as wide as one emoji that SpaceCharPicker stores for the blank background (real text measuring). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpaceRunTest : AppTest() {
    @Test
    fun storedRunIsTheShortestRunOfSpacesAsWideAsTheEmoji() {
        val picker = SpaceCharPicker(app, prefs).also { it.applySpace() }
        // This font at 187 px must give the same emoji width that PopupRegistry stored, as the
        // next assertion checks.
        val paint = Paint().apply { typeface = ResourcesCompat.getFont(app, R.font.montserrat_medium); textSize = 187f }
        fun width(s: String) = paint.measureText(s).toInt()
        val target = width("\uD83D\uDE01")
        assertEquals(target, PopupRegistry.getSpaceWidth())

        val spaceChars = "\u200A\u2006\u2009\u00A0\u2005\u2008"
        val run = prefs.spaces.value!!
        assertTrue(run.isNotEmpty() && run.all { it in spaceChars })
        assertEquals(target, run.sumOf { width(it.toString()) })
        // Fewest characters from those widths that reach the target exactly.
        val fewest = IntArray(target + 1) { if (it == 0) 0 else Int.MAX_VALUE }
        for (w in 1..target) for (c in spaceChars) {
            val rest = w - width(c.toString())
            // Checking fewest[rest] first also keeps Int.MAX_VALUE + 1 from overflowing into a
            // negative count.
            if (rest >= 0 && fewest[rest] != Int.MAX_VALUE) fewest[w] = minOf(fewest[w], fewest[rest] + 1)
        }
        assertEquals(fewest[target], run.length)

        // Only glyphs exactly as wide as the emoji count as emoji-wide.
        assertTrue(picker.hasGlyph("\uD83D\uDE01"))
        // "A" has a glyph but is narrower than the emoji, so it does not count.
        assertFalse(picker.hasGlyph("A"))
        // Without an exact sum the nearest sum is taken, above first: 5 from {2, 4} becomes 6.
        assertEquals(listOf("ba", "aaa"), CombinationFinder().findCombinations(5, listOf(2, 4), charArrayOf('a', 'b')))
    }
}
