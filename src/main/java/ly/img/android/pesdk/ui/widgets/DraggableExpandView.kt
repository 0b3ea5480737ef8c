package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A sheet that shows at most half of the height it may take until [open] expands it to full height. */
open class DraggableExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  var isOpen = false
    private set

  /**
   * There is no close. Once opened, the view stays at full height.
   */
  fun open() {
    isOpen = true
    requestLayout()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val mode = MeasureSpec.getMode(heightMeasureSpec)
    // UNSPECIFIED passes through because half of an unbounded size has no meaning. For example,
    // AT_MOST 800 px becomes AT_MOST 400 px until the view is opened.
    super.onMeasure(widthMeasureSpec, if (isOpen || mode == MeasureSpec.UNSPECIFIED) heightMeasureSpec
        else MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) / 2, mode))
  }
}
