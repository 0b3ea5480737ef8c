/*
 * Draws the clip bars, shades outside the trim range, orange handles with a frame, and a blue
 * playhead on a time axis of length nanoseconds. That axis spans the width between the handle
 * insets. With no selected part, trim and time come from TrimSettings and VideoState, and the bars
 * come from the composition's clips. With a selected part, the axis is that part's source duration
 * and the part's own trim fields are read and written. A press near a handle picks it, moves
 * update it through setTrim, and release ends the drag.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.abs
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIView

/**
 * Shows the clips of the composition as bars with the trim range and the playhead; dragging a handle moves the
 * trim start or end of [TrimSettings]. With a selected clip it shows that clip's whole source and trims the clip.
 */
class TrimSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImgLyUIView(context, attrs, defStyleAttr) {

  /**
   * Each is resolved from the state handler on first access, not at construction.
   */
  private val trimSettings: TrimSettings by lazy { stateHandlerResolve() }
  private val videoState: VideoState by lazy { stateHandlerResolve() }
  private val composition: VideoCompositionSettings by lazy { stateHandlerResolve() }

  private var advancedInformation = false
  private var selectedPart: VideoCompositionSettings.CompositionPart? = null
  /** Start and end of each clip on the shown timeline, in pairs. */
  private var clipBounds = LongArray(0)
  /**
   * Which handle the current gesture moves: NONE, START or END.
   */
  private var dragged = NONE

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = 0xFF212121.toInt()
    textSize = 11 * uiDensity
  }

  /** Shows the trim start and end times above the handles. */
  fun setAdvancedInformationMode(enabled: Boolean) {
    advancedInformation = enabled
    // Height depends on this mode, so the view needs a new layout pass as well as a redraw.
    requestLayout()
    invalidate()
  }

  /** Restricts the slider to [part]; null shows the whole composition. */
  fun setSelectedVideo(part: VideoCompositionSettings.CompositionPart?) {
    selectedPart = part
    updateVideoList()
  }

  @JvmName("onUpdateCurrentTime\$pesdk_mobile_ui_video_trim_release")
  internal fun onUpdateCurrentTime() = invalidate()

  @JvmName("updateVideoList\$pesdk_mobile_ui_video_trim_release")
  internal fun updateVideoList() {
    val part = selectedPart
    // A selected part gives one bar over its whole source. Otherwise each clip adds its global
    // start and end, read inside acquirePartListReadLock.
    clipBounds = if (part != null) longArrayOf(0L, part.videoSource.durationInNanoseconds)
    else composition.acquirePartListReadLock {
      composition.videos.flatMap { listOf(it.globalStartInNanoseconds, it.globalEndInNanoseconds) }.toLongArray()
    }
    invalidate()
  }

  override fun onAttachedToUI(stateHandler: StateHandler) = updateVideoList()

  private val length: Long
    get() = (selectedPart?.videoSource?.durationInNanoseconds ?: videoState.durationInNanoseconds).coerceAtLeast(1L)

  private val trimStart: Long
    get() = selectedPart?.trimStartInNanoseconds ?: trimSettings.startTimeInNanoseconds

  private val trimEnd: Long
    get() = selectedPart?.trimEndInNanoseconds ?: trimSettings.absoluteEndTimeInNanoseconds

  private val handleWidth get() = 12 * uiDensity
  /**
   * The track is inset by one handle width on each side, so handles drawn just outside the range
   * at 0 or at length stay inside the padding.
   */
  private val trackLeft get() = paddingLeft + handleWidth
  private val trackRight get() = width - paddingRight - handleWidth

  /**
   * With trackLeft 24, trackRight 324 and length 10 s, time 2.5 s maps to 24 + 0.25 * 300 = 99.
   */
  private fun timeToX(time: Long) = trackLeft + time.toFloat() / length * (trackRight - trackLeft)
  private fun xToTime(x: Float) = ((x - trackLeft) / (trackRight - trackLeft) * length).toLong()

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val height = ((if (advancedInformation) 64 else 48) * uiDensity).toInt()
    setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val top = (if (advancedInformation) 20 else 4) * uiDensity
    val bottom = height - 4 * uiDensity
    // An empty clip list still shows one bar over the whole length.
    val bounds = clipBounds.takeIf { it.isNotEmpty() } ?: longArrayOf(0L, length)
    paint.color = 0xFF606060.toInt()
    for (i in bounds.indices step 2) {
      // Each bar is narrowed by 1 dp at both ends, so neighbouring clips show a gap between them.
      canvas.drawRect(timeToX(bounds[i]) + uiDensity, top, timeToX(bounds[i + 1]) - uiDensity, bottom, paint)
    }
    val startX = timeToX(trimStart)
    val endX = timeToX(trimEnd)
    paint.color = 0xA0000000.toInt()
    canvas.drawRect(trackLeft, top, startX, bottom, paint)
    canvas.drawRect(endX, top, trackRight, bottom, paint)
    paint.color = 0xFFE65100.toInt()
    canvas.drawRect(startX - handleWidth, top, startX, bottom, paint)
    canvas.drawRect(endX, top, endX + handleWidth, bottom, paint)
    canvas.drawRect(startX, top, endX, top + 2 * uiDensity, paint)
    canvas.drawRect(startX, bottom - 2 * uiDensity, endX, bottom, paint)
    val playTime = selectedPart?.getInternalPresentationTimeInNano(videoState.presentationTimeInNanoseconds)
        ?: videoState.presentationTimeInNanoseconds
    if (playTime in 0L..length) {
      paint.color = 0xFF2677FD.toInt()
      val x = timeToX(playTime)
      canvas.drawRect(x - uiDensity, top, x + uiDensity, bottom, paint)
    }
    if (advancedInformation) {
      // Labels sit 6 dp above the bars, inside the 20 dp top band kept for this mode.
      val y = top - 6 * uiDensity
      // The start label is left-aligned at its handle's outer edge and the end label right-aligned
      // at its own, so each grows away from the range.
      textPaint.textAlign = Paint.Align.LEFT
      canvas.drawText(timeText(trimStart), startX - handleWidth, y, textPaint)
      textPaint.textAlign = Paint.Align.RIGHT
      canvas.drawText(timeText(trimEnd), endX + handleWidth, y, textPaint)
    }
  }

  private fun timeText(time: Long): String {
    // Whole seconds are truncated: 75.9 s shows as 1:15, and minutes are not wrapped into hours.
    val seconds = time / 1_000_000_000L
    return "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // Distances are measured to each handle's centre, which lies half a handle width outside
        // the trim range.
        val toStart = abs(event.x - (timeToX(trimStart) - handleWidth / 2))
        val toEnd = abs(event.x - (timeToX(trimEnd) + handleWidth / 2))
        // On equal distance the end handle wins. A press more than 24 dp from both centres returns
        // false, so the view does not take the gesture.
        dragged = when {
          toEnd <= toStart && toEnd < TOUCH_RANGE_IN_DP * uiDensity -> END
          toStart < TOUCH_RANGE_IN_DP * uiDensity -> START
          else -> return false
        }
        parent?.requestDisallowInterceptTouchEvent(true)
      }
      MotionEvent.ACTION_MOVE -> setTrim(xToTime(event.x))
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged = NONE
    }
    return true
  }

  private fun setTrim(time: Long) {
    val part = selectedPart
    if (dragged == START) {
      // The start stays at least 0.5 s before the end and never below 0. For example, with the end
      // at 3 s, a drag to 2.8 s gives a start of 2.5 s.
      val value = time.coerceAtMost(trimEnd - MIN_LENGTH_IN_NANOSECONDS).coerceAtLeast(0L)
      if (part != null) part.trimStartInNanoseconds = value else trimSettings.startTimeInNanoseconds = value
    } else if (dragged == END) {
      // The end is capped at length, then kept at least 0.5 s after the start; the start bound
      // wins if both limits cannot hold.
      val value = time.coerceAtMost(length).coerceAtLeast(trimStart + MIN_LENGTH_IN_NANOSECONDS)
      if (part != null) part.trimEndInNanoseconds = value else trimSettings.endTimeInNanoseconds = value
    }
    invalidate()
  }

  companion object {
    private const val NONE = 0
    private const val START = 1
    private const val END = 2
    private const val TOUCH_RANGE_IN_DP = 24
    private const val MIN_LENGTH_IN_NANOSECONDS = 500_000_000L
  }
}
