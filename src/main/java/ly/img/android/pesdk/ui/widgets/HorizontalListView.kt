/*
 * Every instance gets a horizontal, non-reversed LinearLayoutManager in init. Init runs after the
 * RecyclerView constructor, so this replaces any layout manager set there.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A [RecyclerView] laying its items out in one row. */
open class HorizontalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
  init {
    layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
  }
}
