/*
 * Builds one equal-width TextView tab per child of a tab content holder. It keeps each tab's
 * selected flag matching the holder's currentTab, which a click on a tab sets.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A row of tabs, one per child of its [ImgLyTabContentHolder], labelled by the child's content description. */
open class ImgLyTabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private var holder: ImgLyTabContentHolder? = null

  fun setTabContentHolder(holder: ImgLyTabContentHolder) {
    this.holder = holder
    removeAllViews()
    for (i in 0 until holder.childCount) {
      addView(TextView(context).apply {
        // A child without a content description gets its 1-based position as its label, so the
        // third child is labelled 3.
        text = holder.getChildAt(i).contentDescription ?: "${i + 1}"
        gravity = Gravity.CENTER
        setOnClickListener { selectTab(i) }
      }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
    // Reapplying the holder's current tab brings the holder's visibility and the tabs' selection
    // into line at once.
    selectTab(holder.currentTab)
  }

  private fun selectTab(index: Int) {
    holder?.currentTab = index
    for (i in 0 until childCount) getChildAt(i).isSelected = i == index
  }
}
