/*
 * Tests settings models and the state handler without an open editor. It covers save output rules
 * per product, file-name conversion, a parcel round trip, delayed event delivery to a composition
 * panel, replay to a late listener, the dispatcher's event lookup, and undo and redo in the
 * history. CountingPanel replaces two panel hooks with counters, so the delivery tests check only
 * when and where those hooks run. Time-based tests advance the main looper by hand through
 * ShadowLooper.
 */
package ly.img.android.pesdk.backend.model.state

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.Parcel
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import ly.img.android.events.`$EventCall_UiConfigTrim_CONFIG_DIRTY`
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SettingsCoreTest {

  private val context = RuntimeEnvironment.getApplication()

  /**
   * timeViewsOffMain counts hook calls made off the main looper; the tests expect it to stay 0.
   */
  class CountingPanel(stateHandler: StateHandler) : VideoCompositionToolPanel(stateHandler) {
    var historyEntries = 0
    var timeViewUpdates = 0
    var timeViewsOffMain = 0

    override fun createHistoryEntry() {
      historyEntries++
    }

    override fun updateTimeViews() {
      timeViewUpdates++
      if (Looper.myLooper() != Looper.getMainLooper()) timeViewsOffMain++
    }
  }

  @Test
  fun saveRulesFollowTheSettingsListProduct() {
    // A photo list saves to TEMP until a gallery output is chosen.
    val photoSave = PhotoEditorSettingsList().getSettingsModel(SaveSettings::class.java)
    assertEquals(OutputType.TEMP, photoSave.outputType)
    photoSave.setOutputToGallery()
    assertEquals(OutputType.GALLERY_URI, photoSave.outputType)
    assertEquals(Environment.DIRECTORY_DCIM, photoSave.outputFolder)
    // The name keeps its unexpanded "<" pattern at this point.
    assertTrue(photoSave.outputName!!.startsWith("img_<"))

    val videoList = VideoEditorSettingsList()
    val videoSave = videoList.getSettingsModel(SaveSettings::class.java)
    // In a video list, both model classes resolve to one instance.
    assertSame(videoSave, videoList.getSettingsModel(VideoEditorSaveSettings::class.java))
    videoSave.setOutputToGallery("DCIM/out")
    assertTrue(videoSave.outputName!!.startsWith("vid_<"))

    val uri = Uri.parse("file:///sdcard/out.mp4")
    videoSave.setOutputToUri(uri)
    assertEquals(OutputType.USER_URI, videoSave.outputType)
    assertEquals(uri, videoSave.outputUri)
    // Switching back to TEMP also clears the output URI.
    videoSave.setOutputToTemp()
    assertEquals(OutputType.TEMP, videoSave.outputType)
    assertNull(videoSave.outputUri)
  }

  @Test
  fun convertFileNameCleansTheNameAndExpandsTheDatePattern() {
    // The space is removed and a dot plus nine digits is appended; the second case also expands
    // <yyyy> into a four-digit year.
    assertTrue(SaveSettings.convertFileName("my photo").matches(Regex("myphoto\\.\\d{9}")))
    assertTrue(SaveSettings.convertFileName("img_<yyyy>").matches(Regex("img_20\\d\\d\\.\\d{9}")))
  }

  @Test
  fun settingsListSurvivesAParcelRoundTrip() {
    val list = VideoEditorSettingsList()
    val uri = Uri.parse("file:///sdcard/out.mp4")
    list.getSettingsModel(SaveSettings::class.java).setOutputToUri(uri)
    list.getSettingsModel(TrimSettings::class.java).startTimeInNanoseconds = 7L
    val options = list.getSettingsModel(UiConfigAudio::class.java).quickOptionList.map { it.id }

    val parcel = Parcel.obtain()
    list.writeToParcel(parcel, 0)
    // Rewinding to 0 is needed before reading, since writing left the position at the end.
    parcel.setDataPosition(0)
    val copy = VideoEditorSettingsList.CREATOR.createFromParcel(parcel)
    parcel.recycle()

    val save = copy.getSettingsModel(SaveSettings::class.java)
    assertEquals(OutputType.USER_URI, save.outputType)
    assertEquals(uri, save.outputUri)
    assertEquals(7L, copy.getSettingsModel(TrimSettings::class.java).startTimeInNanoseconds)
    // The quick option ids must survive in the same order.
    assertEquals(options, copy.getSettingsModel(UiConfigAudio::class.java).quickOptionList.map { it.id })
  }

  @Test
  fun trimChangesReachTheCompositionPanelThroughItsAccessor() {
    val stateHandler = StateHandler(context, VideoEditorSettingsList())
    val panel = CountingPanel(stateHandler)
    stateHandler.registerSettingsEventListener(panel)
    val trim = stateHandler[TrimSettings::class]

    // Two changes 50 ms apart: 99 ms after the second no history entry exists, and at 100 ms one
    // entry covers both, while the time views ran once per change, twice.
    trim.startTimeInNanoseconds = 1L
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    trim.startTimeInNanoseconds = 2L
    ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS)
    assertEquals(0, panel.historyEntries)
    ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
    assertEquals(1, panel.historyEntries)
    assertEquals(2, panel.timeViewUpdates)

    // A change made on another thread does not update the time views on that thread.
    thread { trim.endTimeInNanoseconds = 5L }.join()
    assertEquals(2, panel.timeViewUpdates)
    // The update waits on the main looper and runs there, bringing the count to 3.
    ShadowLooper.idleMainLooper()
    assertEquals(3, panel.timeViewUpdates)
    assertEquals(0, panel.timeViewsOffMain)
  }

  @Test
  fun aListenerAddedAfterAnEventGetsTheReplay() {
    val stateHandler = StateHandler(context, VideoEditorSettingsList())
    val early = CountingPanel(stateHandler)
    stateHandler.registerSettingsEventListener(early)
    assertEquals(0, early.timeViewUpdates)

    // The early listener was registered before any event; the late one is registered after this
    // change.
    stateHandler[VideoState::class].presentationTimeInNanoseconds = 5L
    val late = CountingPanel(stateHandler)
    stateHandler.registerSettingsEventListener(late)
    // The late listener is given the past event on registration.
    assertEquals(1, late.timeViewUpdates)
  }

  @Test
  fun theDispatcherFindsTheTrimConfigEventUnderItsDottedKey() {
    // findEventCall is private and static, so it is opened by reflection and invoked with a null
    // receiver.
    val find = ImglyEventDispatcher::class.java.getDeclaredMethod("findEventCall", String::class.java).apply { isAccessible = true }
    assertTrue(find.invoke(null, "UiConfigTrim.CONFIG_DIRTY") is `$EventCall_UiConfigTrim_CONFIG_DIRTY`)
  }

  @Test
  fun historyRestoresTrimAndCompositionAtItsLevel() {
    val stateHandler = StateHandler(context, VideoEditorSettingsList())
    val history = stateHandler[HistoryState::class]
    val trim = stateHandler[TrimSettings::class]
    val composition = stateHandler[VideoCompositionSettings::class]
    listOf("a", "b").forEach {
      val uri = Uri.parse("file:///sdcard/$it.mp4")
      // A duration must be registered for each URI before VideoSource reads it.
      ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
      composition.addVideo(VideoSource.create(context, uri))
    }
    val classes = arrayOf(TrimSettings::class.java, VideoCompositionSettings::class.java)
    // The first save is the baseline, so there is nothing to undo yet.
    history.save(1, classes)
    assertFalse(history.hasUndoState(1))

    trim.startTimeInNanoseconds = 1_000L
    composition.videos[0].trimStartInNanoseconds = 500L
    composition.removeCompositionPart(composition.videos[1])
    // The second save holds the trim change, the new trim start of clip 0 and the removal of clip
    // 1.
    history.save(1, classes)
    assertTrue(history.hasUndoState(1))
    assertFalse(history.hasRedoState(1))

    // Undo restores the baseline for both classes, including the removed clip.
    history.undo(1, classes)
    assertEquals(0L, trim.startTimeInNanoseconds)
    assertEquals(2, composition.videos.size)
    assertEquals(0L, composition.videos[0].trimStartInNanoseconds)
    assertFalse(history.hasUndoState(1))
    assertTrue(history.hasRedoState(1))
    // Levels are kept apart: level 2 has no redo state.
    assertFalse(history.hasRedoState(2))

    // Redo brings back the second state, with one clip left.
    history.redo(1, classes)
    assertEquals(1_000L, trim.startTimeInNanoseconds)
    assertEquals(1, composition.videos.size)
    assertEquals(500L, composition.videos[0].trimStartInNanoseconds)
  }
}
