/*
 * Robolectric tests of the audio overlay tools on a 2 s silent clip. The gallery previews, toggles
 * and accepts a track, and the options panel edits the overlay's title, level, playback and
 * removal. The play window draws the overlay's waveform and lets a drag shift its start, within
 * limits and with snapping. JUnit builds a new instance per test method, so each test gets a fresh
 * editor from the field initializers. Sound reaching AudioTrack is collected in AudioKit.played
 * once AudioKit.listen is called.
 */
package ly.img.android.pesdk.ui.panels

import android.view.MotionEvent.ACTION_DOWN as DOWN
import android.view.MotionEvent.ACTION_MOVE as MOVE
import android.view.MotionEvent.ACTION_UP as UP
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pes.example.HostRun
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.audio_composition.R
import ly.img.android.pesdk.ui.model.state.UiStateAudio
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AudioKit.played
import ly.img.android.pesdk.ui.panels.AudioKit.tap
import ly.img.android.pesdk.ui.panels.AudioKit.until
import ly.img.android.pesdk.ui.panels.item.AudioTrackCategoryItem
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView
import ly.img.android.pesdk.ui.widgets.ImgLyTooltip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ly.img.android.pesdk.ui.activity.EditorActivity
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioToolsTest {
  /**
   * 8000 samples of square tone, one second at the 8 kHz that the WAV helper defaults to.
   */
  private val tone = AudioKit.tone(8000)
  private val toneAsset = AudioTrackAsset("t1", HostRun.file("tone.wav", AudioKit.wav(tone)), "Tone", "Ann")
  private val quietAsset = AudioTrackAsset("t2", HostRun.file("quiet.wav", AudioKit.wav(ShortArray(8000))), "Quiet")
  /**
   * The clip is 16000 silent samples declared as 2000 ms, which matches 2 s at 8 kHz; each
   * category lists one of the two assets by its id.
   */
  private val controller = AudioKit.editor(AudioKit.wav(ShortArray(16000)), 2000, listOf(toneAsset, quietAsset),
      AudioTrackCategoryItem("c1", "Songs", listOf(AudioTrackItem("t1", "Tone"))),
      AudioTrackCategoryItem("c2", "Calm", listOf(AudioTrackItem("t2", "Quiet"))))
  private val editor: EditorActivity = controller.get()
  private val sh = editor.stateHandler
  private val menu = sh[UiStateMenu::class]
  private val root = editor.window.decorView
  private val overlay = sh.getSettingsModel(AudioOverlaySettings::class.java)

  @After
  fun end() {
    HostRun.end()
  }

  @Test
  fun galleryPreviewsAndChoosesATrack() {
    AudioKit.listen()
    menu.openSubTool(AudioGalleryToolPanel.TOOL_ID)
    until { true }
    assertEquals(0, sh[UiStateAudio::class].selectedCategory)
    menu.notifyAcceptClicked()
    assertTrue(menu.isRootTool)

    menu.openSubTool(AudioGalleryToolPanel.TOOL_ID)
    until { true }
    // While the activity is paused, one tap selects Tone and mutes the video, and a second tap
    // deselects it; after resume and 200 ms nothing has been written to any AudioTrack.
    controller.pause()
    tap(root, "Tone")
    assertTrue(sh[TrimSettings::class].isMuted)
    tap(root, "Tone")
    assertNull(sh[UiStateAudio::class].selectedAudioTrack)
    controller.resume()
    Thread.sleep(200)
    assertTrue(played.isEmpty())
    tap(root, "Tone")
    // Selecting Tone while resumed plays it, and the first 8000 samples heard equal the file's
    // samples unchanged.
    assertTrue(until { AudioKit.heard().size >= tone.size })
    assertEquals(tone.toList(), AudioKit.heard().take(tone.size))

    // Two paused taps deselect and reselect Tone. After the show state's shutdown, resuming plays
    // nothing, yet the selection survives and accept makes Tone the overlay.
    controller.pause()
    tap(root, "Tone")
    tap(root, "Tone")
    played.clear()
    sh[EditorShowState::class].onShutdown()
    controller.resume()
    Thread.sleep(200)
    assertTrue(played.isEmpty())
    val video = sh[VideoState::class]
    AudioKit.park(video, 1_000_000_000)
    menu.notifyAcceptClicked()
    assertEquals(toneAsset, overlay.audioOverlay)
    // Accepting returns the video to 0 from the 1 s it was parked at, and unmutes it.
    AudioKit.tick()
    assertEquals(0L, video.presentationTimeInNanoseconds)
    assertFalse(sh[TrimSettings::class].isMuted)
  }

  @Test
  fun overlayOptionsEditTheOverlay() {
    // Without an overlay, opening the options tool lands on the gallery instead.
    menu.openSubTool(AudioOverlayOptionsToolPanel.TOOL_ID)
    assertTrue(menu.currentTool is AudioGalleryToolPanel)
    menu.notifyCloseClicked()
    overlay.audioOverlay = AudioTrackAsset("a", toneAsset.uri, null, "Bob")
    menu.openSubTool(AudioOverlayOptionsToolPanel.TOOL_ID)
    AudioKit.tick()
    val title = root.findViewById<TextView>(R.id.title)
    assertEquals("Bob", title.text.toString())
    overlay.audioOverlay = toneAsset
    AudioKit.tick()
    assertEquals("Tone – Ann", title.text.toString())
    menu.openSubTool(AudioGalleryToolPanel.TOOL_ID)
    menu.notifyCloseClicked()
    AudioKit.tick()
    assertTrue(title.isShown)

    val slider = root.findViewById<View>(R.id.seekBar)
    // The slider maps its width to -1..1: the right edge gives 1, a point two pixels right of the
    // middle still gives exactly 0, and the left edge gives -1.
    for ((action, x, level) in listOf(Triple(DOWN, slider.width, 1f), Triple(MOVE, slider.width / 2 + 2, 0f), Triple(MOVE, 0, -1f))) {
      AudioKit.touch(slider, action, x.toFloat())
      assertEquals(level, overlay.audioLevel)
    }
    val options = root.findViewById<ViewGroup>(R.id.quickOptionList)
    val video = sh[VideoState::class]
    // The third quick option toggles playback, pausing and then resuming; the first removes the
    // overlay and returns to the root menu.
    options.getChildAt(2).performClick()
    assertFalse(video.isPlaying)
    options.getChildAt(2).performClick()
    assertTrue(video.isPlaying)
    options.getChildAt(0).performClick()
    assertNull(overlay.audioOverlay)
    assertTrue(menu.isRootTool)
  }

  @Test
  fun playWindowShowsAndMovesTheOverlay() {
    val trim = sh.getSettingsModel(TrimSettings::class.java)
    trim.startTimeInNanoseconds = 500_000_000
    // A 3 s overlay made of one second of tone followed by two seconds of silence, with its start
    // set to 0.3 s.
    overlay.audioOverlay = AudioTrackAsset("w", HostRun.file("w.wav", AudioKit.wav(tone + ShortArray(16000))))
    overlay.startInNanoseconds = 300_000_000
    val video = sh[VideoState::class]
    AudioKit.park(video, 1_000_000_000)
    menu.openSubTool(AudioOverlayOptionsToolPanel.TOOL_ID)
    AudioKit.tick()
    val window = root.findViewById<View>(R.id.audioPlayWindow)
    val w = window.width.toFloat()
    // 1.5 s trim over 2/3 of the width; the tone (audio 0..1 s) lies left of 0.48 w, silence right of it.
    assertTrue(until {
      val bars = AudioKit.lines(window)
      bars.subMap(0.05f * w, 0.45f * w).values.all { it > 20 } && bars.subMap(0.5f * w, w).values.all { it < 1 }
    })
    // msPerPx follows from 2250 ms across the window's width; snap is 10 dp converted to pixels.
    val msPerPx = 2250 / w
    val snap = 10 * window.resources.displayMetrics.density
    // Each drag presses at the middle, moves by px, checks the start to within 10 µs and then
    // releases, so every drag begins from the previous drag's result.
    fun drag(px: Float, moved: Long, tip: String? = null) {
      AudioKit.touch(window, DOWN, w / 2)
      AudioKit.touch(window, MOVE, w / 2 + px)
      assertEquals(moved.toDouble(), overlay.startInNanoseconds.toDouble(), 1e4)
      if (tip != null) assertEquals(tip, HostRun.views(root).filterIsInstance<ImgLyTooltip>().single().text)
      AudioKit.touch(window, UP, w / 2 + px)
    }
    // Moving right by 10 px moves the start earlier by 10 × msPerPx ms. Moving by +w would put it
    // below -1.95 s, but it stops at -1.5 s with tooltip "- 0:01". Moving by -3w stops at 3 s,
    // which equals the overlay's length. From 3 s, a move 1.5 snap widths past 0 still lands on 0.
    // From 0, a move one snap width past 1.5 s lands on 1.5 s.
    drag(10f, 300_000_000 - (10 * msPerPx * 1e6).toLong())
    drag(w, -1_500_000_000, "- 0:01")
    drag(-3 * w, 3_000_000_000)
    drag(3000 / msPerPx + 1.5f * snap, 0)
    drag(-1500 / msPerPx - snap, 1_500_000_000)
    // After the drags the video shows 0.5 s, the trim start, rather than the 1 s it was parked at.
    AudioKit.tick()
    assertEquals(500_000_000L, video.presentationTimeInNanoseconds)

    overlay.audioOverlay = AudioTrackAsset("x", toneAsset.uri)
    val building = (window as AudioPlayWindowSliderView).pcmAudioData!!
    // The waveform builder has taken the new data and waits for the main thread, which is not run here.
    val end = System.currentTimeMillis() + 5000
    // Polls every thread's stack for up to 5 s; if that state is never seen, the loop ends without
    // failing.
    while (System.currentTimeMillis() < end && Thread.getAllStackTraces().none { (t, s) -> t.name == "updateWaveForm" && s.any { it.methodName == "syncWithMainThread" } }) Thread.sleep(5)
    overlay.audioOverlay = toneAsset
    // Replacing the overlay while the old build waits must stop the decoder of the data captured
    // above.
    assertTrue(until { !building.source.isDecoderRunning })
  }
}
