package com.zenvedor.textrepeater.utils

/**
 * One glyph of the emoji-text font, read by Gson from a chars/ asset: a holds the largest x and y
 * index of the glyph, p the [x, y] cells that are drawn with the emoji.
 */
class CharPojo(val a: IntArray, val p: Array<IntArray>)
