package app.adapter

import app.items.EmojiItem

/**
 * A run of grid items, added to an ItemAdapter as one block.
 */
class ItemSection(val items: List<EmojiItem>)
