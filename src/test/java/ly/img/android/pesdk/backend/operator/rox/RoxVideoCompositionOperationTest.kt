/*
 * Opens a real video editor from a plain activity through VideoEditorBuilder, with clip a (0–2 s)
 * as the source and clip b (2–5 s) appended. frame advances the main looper one preview tick and
 * returns the texture shown. Private state of the operation and its audio mixer is read by
 * reflection through field. The tests check the shown clip and its frame time against seeks,
 * playback, the export's frame times and clip selection.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import android.view.View
import com.pes.example.HostRun
import java.io.File
import java.time.Duration
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.sound.AudioSourceMixPlayer
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.ImgLyIntent
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.utils.SingletonReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.util.DataSource

/** [RoxVideoCompositionOperation] in the running video editor, on clips of 2 s and 3 s at 30 fps. */
@RunWith(RobolectricTestRunner::class)
class RoxVideoCompositionOperationTest {

  /**
   * One second in nanoseconds.
   */
  private val s = 1_000_000_000L
  private lateinit var host: Activity
  private lateinit var editor: ActivityController<EditorActivity>
  /**
   * Read again on every access from the current editor.
   */
  private val handler get() = editor.get().stateHandler
  private val video get() = handler[VideoState::class]
  private val clips get() = handler[VideoCompositionSettings::class].videos
  /**
   * Fails when the editor has no composition operation.
   */
  private val op get() = editor.get().composition!!

  private fun clip(name: String, ms: Int): Uri {
    // Each file holds its own name, so the exported file can be told apart later.
    val uri = Uri.fromFile(File(host.cacheDir, name).apply { writeText(name) })
    val source = DataSource.toDataSource(host, uri)
    // Makes the shadow retriever report the duration, 640x360 and 30 fps.
    addMetadata(source, METADATA_KEY_DURATION, "$ms")
    addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "640")
    addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "360")
    addMetadata(source, METADATA_KEY_CAPTURE_FRAMERATE, "30")
    return uri
  }

  @Before
  fun open() {
    host = HostRun.start(Activity::class.java).get()
    val list = VideoEditorSettingsList()
    list.getSettingsModel(LoadSettings::class.java).setSource(clip("a.mp4", 2000))
    list.getSettingsModel(SaveSettings::class.java).setOutputToUri(Uri.fromFile(File(host.cacheDir, "out.mp4")))
    // Request code 1; the shadow records the started intent rather than launching it.
    VideoEditorBuilder(host).setSettingsList(list).startActivityForResult(host, 1)
    // Builds the editor from that recorded intent.
    editor = HostRun.start(EditorActivity::class.java, shadowOf(host).nextStartedActivity)
    // Clip b follows clip a, so it covers 2 s to 5 s.
    handler[VideoCompositionSettings::class].addVideo(VideoSource.create(host, clip("b.mp4", 3000)))
  }

  @After
  fun close() {
    HostRun.end()
  }

  /** The next preview tick; gives the texture shown. */
  private fun frame(): RoxVideoCompositionOperation.VideoPartTexture {
    // The short real sleep lets work off the main thread run, and 34 ms covers one frame at 30 fps
    // (33.3 ms).
    Thread.sleep(2)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(34))
    return (editor.get().frame as GlFrameBufferTexture).source as RoxVideoCompositionOperation.VideoPartTexture
  }

  /**
   * single fails unless exactly one view shows "Save".
   */
  private fun save() = ArrayList<View>().also {
    editor.get().window.decorView.findViewsWithText(it, "Save", View.FIND_VIEWS_WITH_TEXT)
  }.single().performClick()

  private fun seek(time: Long) {
    video.startSeek()
    video.seekTimeInNanoseconds = time
    // Checks that the audio mixer follows the seek while it is still in progress.
    assertEquals(time, mixer().field("seekTime"))
    video.stopSeek()
  }

  private fun mixer() = op.field<SingletonReference<AudioSourceMixPlayer>>("audioSourceMixPlayerInstance").value

  /**
   * Walks up the superclasses until one declares the field; if none does, the walk reaches null
   * and fails.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <T> Any.field(name: String): T {
    var c: Class<*> = javaClass
    while (c.declaredFields.none { it.name == name }) c = c.superclass
    return c.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
  }

  @Test
  fun previewFollowsTheClockAndSaveExportsFrameByFrame() {
    // While stopped, presentation time must not move between ticks.
    video.stopVideo()
    frame()
    val stopped = video.presentationTimeInNanoseconds
    frame()
    assertEquals(stopped, video.presentationTimeInNanoseconds)

    // 1 s lies in clip a, so clip a's texture shows it at frame time 1 s.
    seek(s)
    var shown = frame()
    assertEquals(s, video.presentationTimeInNanoseconds)
    assertSame(clips[0], shown.source)
    assertEquals(s, shown.frameTimeInNanoseconds)
    // Reads the lazily built texture buffer through its delegate fields; the texture not shown is
    // already set to clip b.
    val next = op.field<Any>("videoTextureBuffer\$delegate").field<Lazy<Array<RoxVideoCompositionOperation.VideoPartTexture>>>("value\$delegate").value.single { it !== shown }
    assertSame(clips[1], next.source)
    assertTrue(next.isFrameByFrame)

    // 2.5 s overall is 0.5 s into clip b, which starts at 2 s.
    seek(5 * s / 2)
    shown = frame()
    assertEquals(5 * s / 2, video.presentationTimeInNanoseconds)
    assertSame(next, shown)
    // The frame time is local to the clip: 2.5 s − 2 s = 0.5 s.
    assertEquals(s / 2, shown.frameTimeInNanoseconds)

    video.startVideo()
    frame()
    val played = video.presentationTimeInNanoseconds
    frame()
    // Once playing, time starts from the seek point and moves forward.
    assertTrue(played >= 5 * s / 2 && video.presentationTimeInNanoseconds > played)

    // Export starts at the trim start of 1 s.
    handler[TrimSettings::class].startTimeInNanoseconds = s
    val exported = ArrayList<Long>()
    // Each exported frame is recorded as a global time, converted from the clip-local frame time.
    frame().onUpdate = { exported += (it as RoxVideoCompositionOperation.VideoPartTexture).source!!.getGlobalPresentationTimeInNano(it.frameTimeInNanoseconds) }
    save()
    // 5 s total minus 1 s trimmed leaves 4 s, or 120 frames at 30 fps: 1 s, 1_033_333_334 ns and
    // so on in 33_333_334 ns steps.
    assertEquals(List(120) { s + it * 33_333_334L }, exported)
    // After the export, no frames are left and the mixer has stopped.
    assertFalse(video.hasNextFrame || mixer().isPlaying)
    val result = shadowOf(editor.get()).resultIntent.getParcelableExtra<Uri>(ImgLyIntent.RESULT_IMAGE_URI)!!
    // The result file is expected to hold clip a's text.
    assertEquals("a.mp4", File(result.path!!).readText())
  }

  @Test
  fun aSelectedClipRestrictsTheFrames() {
    frame()
    // Selecting clip b limits the preview to its span of 2 s to 5 s.
    handler[VideoCompositionSettings::class].selectedVideo = clips[1]
    repeat(3) {
      assertSame(clips[1], frame().source)
      assertTrue(video.presentationTimeInNanoseconds in 2 * s..5 * s)
    }
  }
}
