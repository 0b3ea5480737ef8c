/*
 * Keeps the ordered video clips, each with its own trim range, and maps composition time to clips.
 * A clip's place on the timeline is the sum of the trimmed lengths before it. The list gets the
 * loaded video on first access while it is empty. A read-write lock guards it, undo snapshots hold
 * each clip with its trims, and the Parcel form is written clip by clip.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The clips of the video editor, played end to end, each trimmed on its own. Without clips, the loaded video becomes
 * the first one.
 */
class VideoCompositionSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  private val lock = ReentrantReadWriteLock()
  @Volatile private var sourceChecked = false

  private val parts = ArrayList<CompositionPart>()
    get() {
      // The volatile flag skips the lock once the check is done. The second check inside the lock
      // stops two threads from both adding the loaded video. Without a state handler the check is
      // left for a later access.
      if (!sourceChecked && stateHandler != null) synchronized(field) {
        if (!sourceChecked) {
          val source = getStateModel(LoadState::class).videoSource
          // The loaded video is added only to an empty list and never when its source type is
          // EMPTY, so clips read from a parcel stay as they are.
          if (field.isEmpty() && source != null && source.sourceType != VideoSource.SOURCE_TYPE.EMPTY) field.add(CompositionPart(source))
          sourceChecked = true
        }
      }
      return field
    }

  /**
   * Reads the clips in the order writeToParcel wrote them: a count, then for each clip its source,
   * trim start and trim end.
   */
  init {
    parcel?.let { p ->
      repeat(p.readInt()) {
        parts.add(CompositionPart(p.readSerializable() as VideoSource).apply {
          trimStartInNanoseconds = p.readLong()
          trimEndInNanoseconds = p.readLong()
        })
      }
    }
  }

  /** The clips in play order (a live list; read it under [acquirePartListReadLock]). */
  val videos: List<CompositionPart>
    get() = parts

  var selectedVideo: CompositionPart? = null
    set(value) {
      field = value
      dispatchEvent(Event.VIDEO_SELECTED)
    }

  /** The end of the whole composition. */
  val stopInNanoseconds: Long
    get() = acquirePartListReadLock { parts.sumOf { it.durationInNanoseconds } }

  fun acquirePartListReadLock() {
    // Touching parts first runs the lazy fill, which takes its own lock, before the read lock is
    // held.
    parts
    lock.readLock().lock()
  }

  fun releasePartListReadLock() = lock.readLock().unlock()

  fun <T> acquirePartListReadLock(block: () -> T): T {
    acquirePartListReadLock()
    try {
      return block()
    } finally {
      releasePartListReadLock()
    }
  }

  fun addVideo(source: VideoSource) = addCompositionPart(CompositionPart(source))

  fun addCompositionPart(part: CompositionPart) {
    // The lock covers only the list change; events fire after it is released, VIDEO_ADDED before
    // VIDEO_LIST_CHANGED.
    lock.write { parts.add(part) }
    dispatchEvent(Event.VIDEO_ADDED)
    dispatchEvent(Event.VIDEO_LIST_CHANGED)
  }

  fun removeCompositionPart(part: CompositionPart?) {
    // A null or absent part returns with no events. Removing the selected clip clears the
    // selection, which fires VIDEO_SELECTED.
    if (part == null || !lock.write { parts.remove(part) }) return
    if (selectedVideo == part) selectedVideo = null
    dispatchEvent(Event.VIDEO_REMOVED)
    dispatchEvent(Event.VIDEO_LIST_CHANGED)
  }

  /**
   * The index of the clip playing at [timeInNanoseconds] (a clip's end belongs to it only with [useEndTime]), or -1.
   */
  fun getPartIndexAtNanoTime(timeInNanoseconds: Long, useEndTime: Boolean = false): Int = acquirePartListReadLock {
    // Tracks the start of each clip as the loop runs. For example, with clips of 2 s and 3 s, time
    // 2 s gives index 1 (index 0 with useEndTime), and time 5 s gives -1 (1 with useEndTime).
    var start = 0L
    parts.indexOfFirst {
      val end = start + it.durationInNanoseconds
      (timeInNanoseconds >= start && (timeInNanoseconds < end || useEndTime && timeInNanoseconds == end)).also { start = end }
    }
  }

  /** The clip at [timeInNanoseconds], or the one [offset] places after it. */
  fun getPartAtNanoTime(timeInNanoseconds: Long, offset: Int = 0, useEndTime: Boolean = false): CompositionPart? =
      acquirePartListReadLock {
        val index = getPartIndexAtNanoTime(timeInNanoseconds, useEndTime)
        // A time outside the composition gives null, and so does an offset that lands past either
        // end of the list.
        if (index < 0) null else parts.getOrNull(index + offset)
      }

  /**
   * Copies each clip's trims, because the clips themselves are live objects whose trims may change
   * after the snapshot is taken.
   */
  override fun createSnapshot(): Any? =
      acquirePartListReadLock { parts.map { PartState(it, it.trimStartInNanoseconds, it.trimEndInNanoseconds) } }

  @Suppress("UNCHECKED_CAST")
  override fun restoreSnapshot(snapshot: Any?) {
    val states = snapshot as List<PartState>
    lock.write {
      // Restores the clip order and membership under the write lock, then the trims. Each trim
      // that actually changes fires VIDEO_START_TIME.
      parts.clear()
      states.forEach { parts.add(it.part) }
    }
    states.forEach {
      it.part.trimStartInNanoseconds = it.trimStart
      it.part.trimEndInNanoseconds = it.trimEnd
    }
    if (selectedVideo != null && selectedVideo !in parts) selectedVideo = null
    dispatchEvent(Event.VIDEO_LIST_CHANGED)
  }

  private data class PartState(val part: CompositionPart, val trimStart: Long, val trimEnd: Long)

  override fun writeToParcel(dest: Parcel, flags: Int) {
    /**
     * The base settings are written first, then the clips in the layout the init block reads back.
     */
    super.writeToParcel(dest, flags)
    acquirePartListReadLock {
      dest.writeInt(parts.size)
      parts.forEach {
        dest.writeSerializable(it.videoSource)
        dest.writeLong(it.trimStartInNanoseconds)
        dest.writeLong(it.trimEndInNanoseconds)
      }
    }
  }

  /** A clip of the video: its source and its trim range, placed after the clips before it. */
  inner class CompositionPart(val videoSource: VideoSource) {

    val video = Video(videoSource)

    var trimStartInNanoseconds: Long = 0
      set(value) {
        if (field != value) {
          field = value
          dispatchEvent(Event.VIDEO_START_TIME)
        }
      }

    /**
     * Starts at the source's full length, so a new clip is untrimmed. Like the start, it fires
     * VIDEO_START_TIME only when the value really changes.
     */
    var trimEndInNanoseconds: Long = videoSource.durationInNanoseconds
      set(value) {
        if (field != value) {
          field = value
          dispatchEvent(Event.VIDEO_START_TIME)
        }
      }

    /** The trimmed length. */
    val durationInNanoseconds: Long
      get() = trimEndInNanoseconds - trimStartInNanoseconds

    val globalStartInNanoseconds: Long
      get() = acquirePartListReadLock { parts.takeWhile { it !== this }.sumOf { it.durationInNanoseconds } }

    val globalEndInNanoseconds: Long
      get() = globalStartInNanoseconds + durationInNanoseconds

    val isLast: Boolean
      get() = acquirePartListReadLock { parts.lastOrNull() === this }

    /** Composition time to the time inside the clip. */
    fun getInternalPresentationTimeInNano(globalTimeInNanoseconds: Long): Long =
        globalTimeInNanoseconds - globalStartInNanoseconds + trimStartInNanoseconds

    /** Time inside the clip to composition time. */
    fun getGlobalPresentationTimeInNano(internalTimeInNanoseconds: Long): Long =
        internalTimeInNanoseconds - trimStartInNanoseconds + globalStartInNanoseconds
  }

  /** The clip that a part plays. */
  class Video(val source: VideoSource)

  object Event {
    private const val CLASS = "VideoCompositionSettings"
    const val VIDEO_ADDED = "$CLASS.VIDEO_ADDED"
    const val VIDEO_REMOVED = "$CLASS.VIDEO_REMOVED"
    const val VIDEO_LIST_CHANGED = "$CLASS.VIDEO_LIST_CHANGED"
    const val VIDEO_SELECTED = "$CLASS.VIDEO_SELECTED"
    const val VIDEO_START_TIME = "$CLASS.VIDEO_START_TIME"
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VideoCompositionSettings> = object : Parcelable.Creator<VideoCompositionSettings> {
      override fun createFromParcel(source: Parcel): VideoCompositionSettings = VideoCompositionSettings(source)

      override fun newArray(size: Int): Array<VideoCompositionSettings?> = arrayOfNulls(size)
    }
  }
}
