package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Trim state holds the modification from the user. Use this state read here information as well for write it.
 *
 * @see TrimSettings.startTimeInNanoseconds
 * @see TrimSettings.endTimeInNanoseconds
 * @see TrimSettings.isMuted
 */
open class TrimSettings : ImglySettings {

  @JvmOverloads
  constructor(parcel: Parcel? = null) : super(parcel)

  var isMuted: Boolean by ValueImp(false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(Event.MUTE_STATE))
  /**
   * The start and end times are reverted as primitives, while isMuted uses RevertStrategy.NONE.
   */
  var startTimeInNanoseconds: Long by ValueImp(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.START_TIME))
  /**
   * -1 is the "no end set" marker; any non-positive value means the full video.
   */
  var endTimeInNanoseconds: Long by ValueImp(-1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(Event.END_TIME))

  /**
   * Usable only when the license includes the trim feature.
   */
  override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.TRIM)

  /**
   * A non-positive end time means the complete video, so the video duration is used instead.
   */
  val absoluteEndTimeInNanoseconds: Long
    get() = endTimeInNanoseconds.takeIf { it > 0L }
        ?: getStateModel(VideoState::class).durationInNanoseconds


  /**
   * Example: the end is -1, the video lasts 10,000,000,000 ns and the start is 2,000,000,000 ns,
   * giving 8,000,000,000 ns. This reads VideoState whenever no end is set.
   */
  val trimDurationInNanoseconds get() = absoluteEndTimeInNanoseconds - startTimeInNanoseconds

  object Event {
    /**
     * EventBus event definitions fired from [TrimSettings]
     *
     * @see TrimSettings
     */
    private const val CLASS = "TrimSettings"
    /**
     * @see TrimSettings.endTimeInNanoseconds
     */
    const val END_TIME = CLASS + ".END_TIME"
    /**
     * @see TrimSettings.startTimeInNanoseconds
     */
    const val START_TIME = CLASS + ".START_TIME"
    /**
     * @see TrimSettings.isMuted
     */
    const val MUTE_STATE = CLASS + ".MUTE_STATE"

    /**
     * Unlike the other events, this one is not tied to any property setter here.
     */
    const val STATE_REVERTED = CLASS + ".STATE_REVERTED"
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TrimSettings> = object : Parcelable.Creator<TrimSettings> {
      // Restores the trim, mute and time values from the Parcel instead of the defaults.
      override fun createFromParcel(source: Parcel): TrimSettings = TrimSettings(source)

      override fun newArray(size: Int): Array<TrimSettings?> = arrayOfNulls(size)
    }
  }
}
