package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holds one child view per tab of an [ImgLyTabBar] and shows the child of the current tab. */
open class ImgLyTabContentHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Until this is first assigned, every child keeps its own visibility. Only the setter hides the
   * others.
   */
  var currentTab = 0
    set(value) {
      field = value
      // An index out of range hides every child.
      for (i in 0 until childCount) getChildAt(i).visibility = if (i == value) VISIBLE else GONE
    }
}
