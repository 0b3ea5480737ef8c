/*
 * Draws a speech-bubble tooltip: a TextView painted over a filled path whose small pointer at the
 * bottom center sits on a chosen point beside an anchor view. showIn creates the tooltip, hangs it
 * in the root content view and records the anchor. update and updatePos then set the text and move
 * the pointer tip, and remove detaches the tooltip again. The bubble path is rebuilt whenever the
 * size changes and is drawn beneath the text.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerBindable
import ly.img.android.pesdk.ui.R

import kotlin.math.roundToInt

/**
 * @suppress
 */
class ImgLyTooltip : TextView, StateHandlerBindable {
  private var hangIn: ViewGroup? = null
  private var relativeTo: View? = null
  private var relativeX = 0f
  private var relativeY = 0f
  private var uiDensity = 0f

  override var stateHandler: StateHandler

  override fun bindStateHandler(stateHandler: StateHandler) {
    super.bindStateHandler(stateHandler)
  }

  constructor(context: Context) : this(context, null, 0)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    uiDensity = context.resources.displayMetrics.density
    // Outside edit mode the handler comes from the context; in the layout editor a new
    // StateHandler is made instead.
    stateHandler = if (!isInEditMode) StateHandler.findInViewContext(context)
    else StateHandler(context)
    // Needed so onDraw runs and paints the bubble.
    setWillNotDraw(false)

    // The 15 dp bottom padding keeps the text clear of the 10 dp pointer below the body.
    setPadding((10 * uiDensity).roundToInt(),
               (5 * uiDensity).roundToInt(),
               (10 * uiDensity).roundToInt(),
               (15 * uiDensity).roundToInt())
  }

  private fun setHangIn(value: ViewGroup?) {
    // Detaches from the old parent before adding to the new one; a null value only detaches.
    hangIn?.removeView(this)
    hangIn = value
    value?.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT))
  }

  private val backgroundPath = Path()
  private var backgroundPaint = Paint().apply {
    isAntiAlias = true
    color = resources.getColor(BACKGROUND_COLOR_RES)
  }
  /**
   * Reused buffers for getLocationOnScreen, so updatePos allocates nothing.
   */
  private val relativeToScreenPosition = intArrayOf(0, 0)
  private val thisScreenPosition = intArrayOf(0, 0)

  override fun onDraw(canvas: Canvas) {
    canvas.drawPath(backgroundPath, backgroundPaint)
    super.onDraw(canvas)
  }

  /**
   * Update the ImgLyTooltip element
   */
  fun update(text: String, x: Float = relativeX, y: Float = relativeY) {
    setText(text)
    updatePos(x, y)
  }

  /**
   * Update the position of ImgLyTooltip element
   */
  fun updatePos(x: Float, y: Float) {
    relativeX = x
    relativeY = y
    relativeTo?.getLocationOnScreen(relativeToScreenPosition)
    this.getLocationOnScreen(thisScreenPosition)

    // this.x minus its own screen x cancels the parent's screen origin, so the offset is the
    // anchor's position in parent coordinates. With no anchor, the buffer keeps its earlier
    // values, starting at zero.
    val offsetX = this.x - thisScreenPosition[0] + relativeToScreenPosition[0]
    val offsetY = this.y - thisScreenPosition[1] + relativeToScreenPosition[1]

    // Centers horizontally and puts the bottom at y. For example, anchor screen x 300, parent at
    // 0, width 80 and x = 20 give 20 + 300 - 40 = 280.
    translationX = x + offsetX - width / 2.0f
    translationY = y + offsetY - height.toFloat()

  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    updateBackground()
  }

  @Synchronized
  private fun updateBackground() {
    // For example, at density 1 with a size of 100 by 40, the body spans 0..100 by 0..30, and the
    // pointer runs from (60,30) to the tip (50,40) and back to (40,30).
    val pathFootLength = 10 * uiDensity
    val pathFootWidth = 20 * uiDensity
    val top = 0f
    val left = 0f
    val bottom = height.toFloat()
    val right = width.toFloat()
    backgroundPath.reset()
    backgroundPath.moveTo(left, top)
    backgroundPath.lineTo(right, top)

    backgroundPath.lineTo(right, bottom - pathFootLength)
    backgroundPath.lineTo((width + pathFootWidth) / 2f, bottom - pathFootLength)

    backgroundPath.lineTo(width / 2f, bottom)

    backgroundPath.lineTo((width - pathFootWidth) / 2f, bottom - pathFootLength)
    backgroundPath.lineTo(left, bottom - pathFootLength)

    backgroundPath.lineTo(left, top)
    backgroundPath.close()
  }


  /**
   * Removes the ImgLyTooltip element from the hangIn parent view
   */
  fun remove() {
    setHangIn(null)
    relativeTo = null
  }

  companion object {
    @JvmField
    var BACKGROUND_COLOR_RES = R.color.imgly_tooltip_background_color

    /**
     * Creates a ImgLyTooltip to show a simple String.
     */
    @JvmStatic
    @JvmOverloads
    fun showIn(view: View, text: String? = null): ImgLyTooltip {
      // Hangs the tooltip in the root content view so it can draw over the anchor's layout; its
      // position stays unset until updatePos is called.
      val hangIn = view.rootView.findViewById<ViewGroup>(android.R.id.content)

      return ImgLyTooltip(view.context).apply {
        this.text = text ?: ""
        this.setHangIn(hangIn)
        this.relativeTo = view
      }
    }
  }
}
