package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The audio track laid over the video.
 */
class AudioOverlaySettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * Null means no overlay. Reading durationInNanoseconds then gives 0; with a track it may open
   * the decoder.
   */
  var audioOverlay: AudioTrackAsset? by ValueImp(null, AudioTrackAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(Event.AUDIO_OVERLAY_SELECTED))

  /**
   * -1 plays only the video's audio, 0 both at full level, 1 only the overlay.
   */
  var audioLevel: Float by ValueImp(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.AUDIO_LEVEL))

  /**
   * The time of the overlay that plays at the trim start; may be negative.
   */
  var startInNanoseconds: Long by ValueImp(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.START_TIME))

  /** The overlay's length, 0 without an overlay. */
  val durationInNanoseconds: Long
    get() = audioOverlay?.audioSource?.durationInNanoseconds ?: 0L

  object Event {
    /**
     * Renaming a key changes the handler class the dispatcher loads for it. For example,
     * AudioOverlaySettings.AUDIO_LEVEL loads $EventCall_AudioOverlaySettings_AUDIO_LEVEL.
     */
    private const val CLASS = "AudioOverlaySettings"
    const val AUDIO_OVERLAY_SELECTED = "$CLASS.AUDIO_OVERLAY_SELECTED"
    const val AUDIO_LEVEL = "$CLASS.AUDIO_LEVEL"
    const val START_TIME = "$CLASS.START_TIME"
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AudioOverlaySettings> = object : Parcelable.Creator<AudioOverlaySettings> {
      override fun createFromParcel(source: Parcel): AudioOverlaySettings = AudioOverlaySettings(source)

      override fun newArray(size: Int): Array<AudioOverlaySettings?> = arrayOfNulls(size)
    }
  }
}
