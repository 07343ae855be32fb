/*
 * Builds and binds grid cells for a list of emoji strings: createView makes a centred 28 sp text
 * view filling its column's width, and bind shows list[position] and sets a tap listener reporting
 * that position.
 */
package app.items

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextViewBinding

/**
 * One cell of the popular-emoji grid: shows list[position] and reports a tap with that position.
 */
class EmojiItem(private val list: List<String>, private val onClick: (Int) -> Unit) {

    fun createView(parent: ViewGroup): View = AppCompatTextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        textSize = 28f
    }

    fun bind(view: View, position: Int) {
        val binding = TextViewBinding.bind(view)
        binding.textView.text = list[position]
        // Binding again replaces the listener, so a recycled cell reports the position of its
        // latest bind.
        binding.root.setOnClickListener { onClick(position) }
    }
}
