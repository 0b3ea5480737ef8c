package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.media.AudioTrack
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.pes.example.HostRun
import java.nio.ByteBuffer
import java.time.Duration
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.util.Collections
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.panels.item.AudioTrackCategoryItem
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack

/** Inputs and observation for the audio tests. */
object AudioKit {
  /** 16-bit PCM WAV bytes of the interleaved [samples]. */
  fun wav(samples: ShortArray, rate: Int = 8000, ch: Int = 1): ByteArray =
      ByteBuffer.allocate(44 + samples.size * 2).order(LITTLE_ENDIAN).apply {
        // The 44-byte header is followed by 2 bytes per sample. The RIFF size counts everything
        // after its own 8 bytes, so 8000 samples give 16044 bytes and a RIFF size of 16036. Format
        // 1 is PCM, the byte rate is rate × ch × 2, and the block align is ch × 2.
        put("RIFF".toByteArray()).putInt(36 + samples.size * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1)
            .putShort(ch.toShort()).putInt(rate).putInt(rate * ch * 2).putShort((ch * 2).toShort()).putShort(16)
            .put("data".toByteArray()).putInt(samples.size * 2)
        samples.forEach { putShort(it) }
      }.array()

  /** A 400 Hz square tone at 8 kHz. */
  fun tone(n: Int, amp: Int = 20000) = ShortArray(n) { (if (it / 10 % 2 == 0) amp else -amp).toShort() }

  /** The editor on a clip whose file is the WAV [clip] of [clipMs] ms, with [assets] and gallery [categories]. */
  fun editor(clip: ByteArray, clipMs: Long, assets: List<AudioTrackAsset>, vararg categories: AudioTrackCategoryItem):
      ActivityController<EditorActivity> = VideoEditorSettingsList().let { list ->
        val uri = HostRun.file("clip.wav", clip)
        // The reported duration is what makes the WAV pass as a clip of clipMs ms.
        HostRun.video(uri, METADATA_KEY_DURATION to clipMs)
        list.getSettingsModel(LoadSettings::class.java).setSource(uri)
        list.getSettingsModel(AssetConfig::class.java).addAsset(*assets.toTypedArray())
        list.getSettingsModel(UiConfigAudio::class.java).setAudioTrackLists(*categories)
        val host = HostRun.start(Activity::class.java).get()
        // The builder only records its intent on the host. The editor is then started from that
        // recorded intent.
        VideoEditorBuilder(host).setSettingsList(list).startActivityForResult(host, 1)
        HostRun.start(EditorActivity::class.java, shadowOf(host).nextStartedActivity)
      }

  /** Runs the main looper until [done] holds (at most 5 s). */
  fun until(done: () -> Boolean): Boolean {
    // The limit is wall-clock time because decoding and playback run on other threads, which
    // idling the looper does not advance.
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      if (done()) return true
      // The sleep gives those threads time to post their results before the looper is idled again.
      Thread.sleep(5)
    }
    return false
  }

  fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

  /** Stops the video at [ns], as the renderer shows it. */
  fun park(video: VideoState, ns: Long) {
    video.stopVideo()
    video.setSeekTimeInNanoseconds(ns)
    tick()
    // This fails fast if the renderer did not land on the exact time.
    check(video.presentationTimeInNanoseconds == ns)
  }

  /**
   * Every touch is placed at the view's vertical middle.
   */
  fun touch(v: View, action: Int, x: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.height / 2f, 0))

  /** Length of each line that [v] draws, by x. */
  fun lines(v: View) = sortedMapOf<Float, Float>().also { m ->
    v.draw(object : Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)) {
      // Each line's length is keyed by its start x, so a later line at the same x replaces an
      // earlier one.
      override fun drawLine(x: Float, y: Float, x2: Float, y2: Float, p: Paint) { m[x] = y2 - y }
    })
  }

  /** Clicks the list entry labelled [label] under [root]. */
  fun tap(root: View, label: String) =
      (HostRun.views(root).filterIsInstance<TextView>().first { it.text == label }.parent as View).performClick()

  /** What AudioTracks were given: each byte write's samples (the shadow's listener), each short write's values ([ShortWrites]). */
  val played: MutableList<ShortArray> = Collections.synchronizedList(ArrayList())

  /**
   * Iterating a synchronized list needs its lock, because audio threads append to it while it is
   * read.
   */
  fun heard() = synchronized(played) { played.flatMap { it.toList() } }

  /**
   * Byte writes are taken as little-endian 16-bit samples, two bytes each. An odd last byte is
   * dropped.
   */
  fun listen() = ShadowAudioTrack.addAudioDataListener { _, b, _ ->
    played += ShortArray(b.size / 2).also { ByteBuffer.wrap(b).order(LITTLE_ENDIAN).asShortBuffer().get(it) }
  }

  /** The shadow passes short writes by; this sees them. */
  @Implements(AudioTrack::class)
  class ShortWrites : ShadowAudioTrack() {
    @Implementation
    protected fun native_write_short(data: ShortArray, off: Int, size: Int, format: Int, blocking: Boolean): Int {
      // Only the distinct values of each write are kept, so an all-zero buffer is recorded as a
      // single 0.
      played += data.copyOfRange(off, off + size).distinct().toShortArray()
      // The whole write is reported as done.
      return size
    }
  }
}
