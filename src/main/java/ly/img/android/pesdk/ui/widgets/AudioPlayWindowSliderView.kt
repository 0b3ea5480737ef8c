/*
 * Draws an audio overlay's waveform as vertical bars behind a centered selection window, and lets
 * the user drag sideways to change where the audio starts relative to the trimmed video. Setting
 * audioSource creates a PCMAudioData and starts updateWaveForm on a background thread, which fills
 * wavesCache with one amplitude per bar and posts redraws as it goes. onDraw maps each bar's time
 * to a pixel through startOffsetInPixel and nanosecondsPerPixel, and to a cache index through
 * waveSampleRatePerNanosecond. A drag runs between videoState.startSeek and stopSeek and writes
 * the snapped offset back into AudioOverlaySettings.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIView
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.audio_composition.R
import ly.img.android.pesdk.utils.PCMAudioData
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.VectorUtils
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.convert

class AudioPlayWindowSliderView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ImgLyUIView(context, attrs, defStyleAttr) {

  private var currentToolTip: ImgLyTooltip? = null
  /**
   * Holds the current source as well, since the audioSource getter reads it from here, so
   * replacing this object is what counts as a source change.
   */
  internal var pcmAudioData: PCMAudioData? = null
  private var seekStartPos = 0F
  private var selectionBorderLeft: Bitmap? = null
  private var selectionBorderRight: Bitmap? = null
  private val audioOverlaySettings: AudioOverlaySettings by lazy { stateHandlerResolve() }
  private val trimSettings: TrimSettings by lazy { stateHandlerResolve() }
  private val videoState: VideoState by lazy { stateHandlerResolve() }
  /**
   * Holds one absolute amplitude per bar slot; index = time in nanoseconds ×
   * waveSampleRatePerNanosecond, and any index past the end is drawn with a height of 1.
   */
  internal var wavesCache = ShortArray(1)

  private var sourceLock = ReentrantLock()
  internal var updateLock = ReentrantLock()
  private val borderPaint: Paint

  /**
   * Runs off the main thread; updateLock allows only one fill of wavesCache at a time, and the
   * main-thread sync is used to read width.
   */
  private val updateWaveForm = object : ThreadUtils.ReplaceThreadRunnable("updateWaveForm") {

    override fun run() {
      updateLock.withLock {
        val newWavesData = pcmAudioData
        if (newWavesData == null || audioSource == null) {
          wavesCache = ShortArray(1)
          invalidate()
        } else {
          // The view may not be laid out yet, so retry a few times while it is attached.
          var tries = 10
          var width: Int
          do {
            width = ThreadUtils.syncWithMainThread {
              requestLayout()
              this@AudioPlayWindowSliderView.width
            }
          } while (isAttached && width <= 0 && tries-- > 0)
          if (width > 0) {

            val audioDuration = audioSource?.durationInNanoseconds ?: 0L
            if (audioDuration > 1) {
              val endPosition = convert(audioDuration, TimeUnit.NANOSECONDS, TimeUnit.SECONDS).toInt()
              // Matches the cache density to the bar spacing. Example: a 1 s trim on a 900 px view
              // gives a 600 px selection, so 1,666,667 ns per px; at density 2 a bar is 14 px
              // apart, so 1e9 / 1,666,667 / 14 ≈ 42.9, which rounds to 43 entries per second.
              val samplesPerSecond = ONE_SECONDS_IN_NANOSECONDS / nanosecondsPerPixel / (sampleWidthInDP * uiDensity)
              val sampleRate = samplesPerSecond.roundToInt().butMin(10)
              // The length uses whole seconds, so a 90.7 s clip at 43 per second gets 90 × 43 =
              // 3870 slots, and the tail falls beyond the cache.
              val waves = ShortArray((endPosition * sampleRate).butMin(0))
              // Each readData call fills one segment of a tenth of a second; integer division
              // makes 43 per second give 4 values per read.
              val maxPos = (sampleRate / 10).butMin(2)
              val segmentWave = ShortArray(maxPos)
              // This is set before filling starts, so redraws during the fill already map times
              // onto the new cache.
              waveSampleRatePerNanosecond = sampleRate.toDouble() / ONE_SECONDS_IN_NANOSECONDS
              wavesCache = waves

              var time = SystemClock.uptimeMillis() + 100
              maxSampleLoudness = 500

              var index = 0
              var startPosition = 0L
              // readData returns the next read position, and the loop ends once that position
              // leaves the range 0 until the duration.
              while (startPosition in 0 until audioDuration) {
                startPosition = newWavesData.readData(segmentWave, startPosition, sampleRate, 1)

                if (index <= waves.lastIndex) {
                  for (j in 0 until maxPos) {
                    val wave = abs(segmentWave[j].toInt())
                    if (index <= waves.lastIndex) {
                      waves[index] = wave.butMin(1).toShort()
                      maxSampleLoudness = maxSampleLoudness.butMin(wave)
                      index++
                    }
                  }
                }
                // This rescans the whole cache after each segment; an empty cache falls back to
                // 1000, and the result is then passed through butMin(500).
                maxSampleLoudness = (wavesCache.maxByOrNull { abs(it.toInt()) }?.toInt() ?: 1000).butMin(500)

                // The stale check and the redraw run at most once per 100 ms, so onDraw shows the
                // waveform growing without posting one invalidate per segment.
                if (time >= SystemClock.uptimeMillis()) {
                  // Stop filling this cache, and release its data, if the source has been replaced
                  // meanwhile or the view is detached.
                  if (newWavesData != pcmAudioData || !isAttached) {
                    newWavesData.release()
                    return@withLock
                  }
                  postInvalidate()
                  time = SystemClock.uptimeMillis() + 100
                }
              }
              postInvalidate()
              newWavesData.release()
            }
          } else {
            wavesCache = ShortArray(1)
          }
        }
      }
    }
  }

  /**
   * Writing clamps to the range from minus the trim duration to the overlay duration, so the audio
   * may start before the trimmed video, by at most the trim length.
   */
  private var startInNanoseconds: Long
    set(value) {
      audioOverlaySettings.startInNanoseconds =
        value.clamp(-trimSettings.trimDurationInNanoseconds, audioOverlaySettings.durationInNanoseconds)
    }
    get() = audioOverlaySettings.startInNanoseconds

  private val audioSelectionAreaSize
    get() = width * selectionAreaSizeInPercentage

  /**
   * Spreads the trim duration across the selection window's width; the example above gives 1e9 /
   * 600 ≈ 1,666,667 ns per pixel.
   */
  internal val nanosecondsPerPixel
    get() = (trimSettings.trimDurationInNanoseconds / audioSelectionAreaSize).butMin(1F)

  private val millisecondsPerPixel
    get() = nanosecondsPerPixel / ONE_MILLISECONDS_IN_NANOSECONDS

  /**
   * The left edge of the selection window, minus the start offset in pixels. Example: width 900,
   * start 2 s at 1,666,667 ns/px gives 150 − 1200 = −1050, so convertTimeToPos(2 s) lands on the
   * window's left edge at 150.
   */
  private val startOffsetInPixel
    get() = (width - width * selectionAreaSizeInPercentage) / 2 - (audioOverlaySettings.startInNanoseconds / nanosecondsPerPixel)

  fun updateView() {
    postInvalidate()
  }

  fun updateSource() {
    audioSource = audioOverlaySettings.audioOverlay?.audioSource?.let { AudioSource.create(it) }
  }

  var audioSource: AudioSource?

    get() = pcmAudioData?.source // access audio data's audio source

    set(value) {

      // A new PCMAudioData and a waveform rebuild happen only when the new source differs from the
      // held one; a null source sets sourceDuration to 1 so duration arithmetic stays defined.
      sourceLock.withLock {
        if (pcmAudioData?.source != value) { // check if audio data's audio source has changed
          if (value != null) {
            pcmAudioData = PCMAudioData(value)
            sourceDuration = value.durationInNanoseconds
          } else {
            pcmAudioData = null
            sourceDuration = 1L
          }
          updateWaveForm()
        }
      }
    }

  /**
   * The window is audioSelectionAreaSize wide and 46 dp tall, centered in the view; passing a pool
   * ties the rect to that mark's recycling.
   */
  private fun obtainSelectionArea(pool: RecyclerMark? = null) = MultiRect.obtainIn(pool, 0F, 0F, audioSelectionAreaSize, 46 * uiDensity).apply {
    offsetTo((this@AudioPlayWindowSliderView.width - width) / 2F, (this@AudioPlayWindowSliderView.height - height) / 2F)
  }

  private fun convertTimeToSamplePos(time: Long): Int {
    return (time * waveSampleRatePerNanosecond).roundToInt()
  }

  private fun convertPosToTime(posX: Float): Long {
    return ((posX - startOffsetInPixel) * nanosecondsPerPixel).roundToLong()
  }

  private fun convertTimeToPos(timeInNanoseconds: Long): Float {
    return startOffsetInPixel + timeInNanoseconds / nanosecondsPerPixel
  }

  internal var waveSampleRatePerNanosecond = 1e-7
  internal var maxSampleLoudness = 500
  private var sourceDuration = 1L
  private val snapPoints = floatArrayOf(0F, 0F)

  /**
   * Each obtained event is linked into the RecyclerMark, and it.recycle() runs only after
   * super.onTouchEvent has seen the raw event.
   */
  override fun onTouchEvent(rawEvent: MotionEvent): Boolean {
    RecyclerMark.obtain().let {
      val fixEvent = TransformedMotionEvent.obtain(rawEvent)
      it.last.alsoRecyclable = fixEvent
      it.last = fixEvent
      when {
        fixEvent.isCheckpoint -> {
          videoState.startSeek()
          // Snap targets in milliseconds are 0 and source length minus trim length, so the start
          // snaps either to the audio's beginning or to the point where its end meets the trim's
          // end.
          snapPoints[1] = ((sourceDuration - trimSettings.trimDurationInNanoseconds) / ONE_MILLISECONDS_IN_NANOSECONDS).toFloat()
          // The starting offset is mapped into snap space once, so each move applies the total
          // finger delta to this value rather than adding up steps.
          seekStartPos = VectorUtils.mapToSnapSystem((startInNanoseconds / ONE_MILLISECONDS_IN_NANOSECONDS).toFloat(), snapPoints, SNAP_RANGE_IN_DP * uiDensity * millisecondsPerPixel, true)
          currentToolTip = ImgLyTooltip.showIn(this, "").apply {
            obtainSelectionArea(it).let { selectionRect ->
              updatePos(selectionRect.left, selectionRect.centerY() - 28 * uiDensity)
            }
          }
        }
        fixEvent.isRelease -> {
          // On release the video seeks back to the trim start, so playback restarts from the
          // beginning of the edited range.
          videoState.seekTimeInNanoseconds = trimSettings.startTimeInNanoseconds
          videoState.stopSeek()
          currentToolTip?.remove()
          currentToolTip = null
        }
        else -> {
          val moveEvent = fixEvent.obtainTransformDifference()
          it.last.alsoRecyclable = moveEvent
          it.last = moveEvent
          val deltaX = moveEvent.xDiff
          // deltaX is subtracted, so dragging right lowers the start and the waveform follows the
          // finger; the 10 dp snap range is turned into milliseconds with millisecondsPerPixel.
          startInNanoseconds = (
            VectorUtils.mapFromSnapSystem((seekStartPos - deltaX * millisecondsPerPixel), snapPoints, SNAP_RANGE_IN_DP * uiDensity * millisecondsPerPixel, true) * ONE_MILLISECONDS_IN_NANOSECONDS).roundToLong()
          currentToolTip?.update(convertTimeToText(startInNanoseconds))
        }
      }

      val result = super.onTouchEvent(rawEvent)
      it.recycle()
      return result
    }
  }

  /**
   * Formats the absolute value and puts "- " in front for negative times. Example: −75 s gives "-
   * " followed by the string formatted with 1 minute and 15 seconds.
   */
  private fun convertTimeToText(timeInNanoseconds: Long): String {
    val time = abs(convert(timeInNanoseconds, TimeUnit.NANOSECONDS, TimeUnit.SECONDS))
    val minutes = time / 60L
    val seconds = abs(time - 60 * minutes)
    return "${if (timeInNanoseconds < 0) "- " else ""}${resources.getString(ly.img.android.pesdk.ui.video_trim.R.string.vesdk_trim_duration, minutes, seconds)}"
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // This re-reads the overlay on each attach; the setter starts a new waveform only if the
    // created source differs from the held one.
    updateSource()
  }

  private val linePaint: Paint

  init {
    borderPaint = Paint().apply { isFilterBitmap = true }
    linePaint = Paint().apply {
      color = 0xFFFFFFFF.toInt()
      strokeCap = Paint.Cap.ROUND
      strokeWidth = lineWidthInDP * uiDensity
      isAntiAlias = true
    }
    // The border bitmaps load on a background thread, and onDraw skips each border while its
    // bitmap is still null.
    thread {
      this.selectionBorderLeft = ImageSource.create(R.drawable.imgly_audio_select_left).bitmap
      this.selectionBorderRight = ImageSource.create(R.drawable.imgly_audio_select_right).bitmap
    }
    // Without this, onDraw would not be called for this view.
    setWillNotDraw(false)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    obtainSelectionArea().let {
      if (audioSource != null && nanosecondsPerPixel > 0) {
        val viewWidth = width
        val waveForm = wavesCache
        val halfHeight = it.centerY()
        // Scales amplitudes so a sample equal to maxSampleLoudness fills half the window height
        // above and below the center line.
        val dataOffset = it.height / 2 / maxSampleLoudness
        // Converts the video's playhead into a time within the audio, so bars to the left of
        // playedPos are drawn in the played color.
        val playedTime = videoState.presentationTimeInNanoseconds - trimSettings.startTimeInNanoseconds + audioOverlaySettings.startInNanoseconds
        val playedPos = convertTimeToPos(playedTime)
        // The time covered by one bar spacing; it matches the sampling in updateWaveForm, so each
        // bar reads about one cache entry.
        val nanosecondsPerSample = (nanosecondsPerPixel * sampleWidthInDP * uiDensity).toLong()

        if (nanosecondsPerSample > 0) {
          val viewStartTime = convertPosToTime(0F)
          val viewEndTime = convertPosToTime(viewWidth.toFloat())

          // Align the first bar to a multiple of nanosecondsPerSample, so bars stay fixed to the
          // audio while it is dragged.
          var time = viewStartTime - viewStartTime % nanosecondsPerSample
          while (time < viewEndTime) {
            val drawPos = convertTimeToPos(time)
            linePaint.color = when {
              drawPos < it.left || drawPos > it.right -> outsideSelectionLineColor
              drawPos < playedPos -> playedLineColor
              else -> lineColor
            }
            val pos = convertTimeToSamplePos(time)
            val value = (waveForm.getOrNull(pos)
              ?: 1) * dataOffset

            canvas.drawLine(drawPos, halfHeight - value, drawPos, halfHeight + value, linePaint)
            time += nanosecondsPerSample
          }
        }
      }

      selectionBorderLeft?.let { bitmap ->
        canvas.drawBitmap(bitmap, it.left, (height.toFloat() - bitmap.height) / 2, borderPaint)
      }
      selectionBorderRight?.let { bitmap ->
        canvas.drawBitmap(bitmap, it.right - bitmap.width, (height.toFloat() - bitmap.height) / 2, borderPaint)
      }

      it.recycle()
    }
  }

  companion object {
    /**
     * These JvmField values are shared by every instance and are read at draw time, so changing
     * them restyles all sliders on the next redraw.
     */
    @JvmField
    @ColorInt
    var lineColor: Int = 0xFFFFFFFF.toInt()
    @JvmField
    @ColorInt
    var playedLineColor: Int = 0xFF2677FD.toInt()
    @JvmField
    @ColorInt
    var outsideSelectionLineColor: Int = 0xFF606060.toInt()
    /**
     * A fraction of the view width, not a percentage; 2/3 leaves a sixth of the width on each side
     * of the window.
     */
    @JvmField
    var selectionAreaSizeInPercentage: Float = 2.0f / 3

    @JvmField
    var sampleWidthInDP: Float = 7F

    @JvmField
    var lineWidthInDP: Float = 3F
    /**
     * The distance in dp within which a dragged start snaps to either snap point.
     */
    @JvmField
    var SNAP_RANGE_IN_DP = 10F

    private const val ONE_SECONDS_IN_NANOSECONDS = 1000000000
    private const val ONE_MILLISECONDS_IN_NANOSECONDS = 1000000
  }
}
