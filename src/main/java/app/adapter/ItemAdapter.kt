package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.EmojiItem

/**
 * RecyclerView adapter over the items of its sections, in the order the sections were added.
 */
class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Columns of the grid this adapter fills; the caller hands it to its GridLayoutManager. */
    var spanCount = 1

    /**
     * Sections are only ever appended, so adapter positions run through them in the order they
     * were added.
     */
    private val sections = ArrayList<ItemSection>()

    fun add(section: ItemSection) {
        // Read before the append, so the inserted range starts right after the old last item.
        val start = itemCount
        sections.add(section)
        notifyItemRangeInserted(start, section.items.size)
    }

    /**
     * Maps an adapter position into its section: with sections of 3 and 5 items, position 4 is
     * item 1 of the second.
     */
    private fun getItem(position: Int): EmojiItem {
        var index = position
        for (section in sections) {
            if (index < section.items.size) return section.items[index]
            index -= section.items.size
        }
        // Reached for a negative position or one at or past the total item count.
        throw IndexOutOfBoundsException("No item at $position")
    }

    /**
     * Summed on every call; an adapter with no sections has 0 items.
     */
    override fun getItemCount(): Int = sections.sumOf { it.items.size }

    // Every item is an EmojiItem with the same cell, so the first one builds it for all.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(getItem(0).createView(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).bind(holder.itemView, position)
    }
}
