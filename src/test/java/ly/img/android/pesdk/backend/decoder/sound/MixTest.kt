/*
 * Tests the editor's audio mix by listening to what reaches the AudioTrack through the ShortWrites
 * shadow. play opens the editor on a clip, attaches the overlay, clears earlier samples and ticks
 * playback. heard waits until a given sample value shows up, and silent checks that nothing new
 * arrives. The tests then seek, add a clip, mute, unmute and pause, expecting the matching sum
 * each time.
 */
package ly.img.android.pesdk.backend.decoder.sound

import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import com.pes.example.HostRun
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.panels.AudioKit
import ly.img.android.pesdk.ui.panels.AudioKit.played
import ly.img.android.pesdk.ui.panels.AudioKit.until
import ly.img.android.pesdk.ui.activity.EditorActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The editor plays a 1 s clip with a 1 s overlay of level 2000 at audio level 0.5; [heard] tells which sums reach the AudioTrack. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AudioKit.ShortWrites::class])
class MixTest {
  private lateinit var controller: ActivityController<EditorActivity>

  @After
  fun end() {
    HostRun.end()
  }

  /**
   * The clip runs 1000 ms; played is cleared only after the overlay is set, so samples written
   * before that do not count.
   */
  private fun play(clip: ByteArray, overlayStart: Long) = AudioKit.editor(clip, 1000, listOf()).also {
    controller = it
    val overlay = it.get().stateHandler.getSettingsModel(AudioOverlaySettings::class.java)
    // 8000 samples of 2000 make the overlay track.
    overlay.audioOverlay = AudioTrackAsset("o", HostRun.file("o.wav", AudioKit.wav(ShortArray(8000) { 2000 })))
    overlay.audioLevel = 0.5f
    overlay.startInNanoseconds = overlayStart
    played.clear()
    AudioKit.tick()
  }

  /**
   * The value is compared as a Short inside each captured write, under the lock on played.
   */
  private fun heard(value: Int) = until { synchronized(played) { played.any { value.toShort() in it } } }

  /**
   * The first sleep lets writes already under way land before the clear; 200 ms with nothing new
   * counts as silence.
   */
  private fun silent(): Boolean {
    Thread.sleep(50)
    played.clear()
    Thread.sleep(200)
    return played.isEmpty()
  }

  @Test
  fun mixPlaysClipAndOverlay() {
    // The overlay begins 0.5 s into the clip: 1000 × 0.5 before, 1000 × 0.5 + 2000 after.
    play(AudioKit.wav(ShortArray(8000) { 1000 }), -500_000_000)
    val sh = controller.get().stateHandler
    assertTrue(heard(500))
    // 0.7 s lies past the overlay's start at 0.5 s, so clip and overlay sum to 2500.
    sh[VideoState::class].setSeekTimeInNanoseconds(700_000_000)
    assertTrue(heard(2500))
    // A second clip (3000) from 1 s on: 3000 × 0.5 + 2000.
    val second = HostRun.file("second.wav", AudioKit.wav(ShortArray(8000) { 3000 }))
    HostRun.video(second, METADATA_KEY_DURATION to 1000)
    // The second clip reports 1000 ms, so it spans 1 s to 2 s of the composition.
    sh.getSettingsModel(VideoCompositionSettings::class.java).addVideo(VideoSource.create(sh.context, second))
    sh[VideoState::class].setSeekTimeInNanoseconds(1_200_000_000)
    assertTrue(heard(3500))
    val trim = sh.getSettingsModel(TrimSettings::class.java)
    // Muting is expected to silence all output, overlay included.
    trim.isMuted = true
    assertTrue(silent())
    trim.isMuted = false
    assertTrue(heard(500))
    // Pausing the activity is expected to stop all writes.
    controller.pause()
    assertTrue(silent())
  }

  @Test
  fun overlayPlaysOverAClipWithoutWavAudio() {
    // The bytes are not WAV audio, so only the overlay sound remains, expected at its raw 2000.
    play("....ftypisom".toByteArray(), 0)
    assertTrue(heard(2000))
  }
}
