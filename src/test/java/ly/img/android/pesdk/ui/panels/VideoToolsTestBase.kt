package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pes.example.HostRun
import java.io.File
import java.time.Duration
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata
import org.robolectric.shadows.util.DataSource

/** The running editor for the video tool tests, and the inputs and gestures they use. */
abstract class VideoToolsTestBase {

  val app = RuntimeEnvironment.getApplication()!!
  lateinit var editor: EditorActivity
  val handler get() = editor.stateHandler
  val menu get() = handler[UiStateMenu::class]

  /** A "video" file whose size and length the retriever reports, as a device would. */
  fun video(name: String, seconds: Long): Uri {
    // The 16 bytes are never read as video. The shadow retriever answers from the metadata
    // registered for this data source.
    val uri = Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(ByteArray(16)) })
    val source = DataSource.toDataSource(app, uri)
    // The duration is given in milliseconds, so 4 s is "4000".
    addMetadata(source, METADATA_KEY_DURATION, "${seconds * 1000}")
    addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "640")
    addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "360")
    return uri
  }

  fun clip(name: String, seconds: Long) = VideoSource.create(app, video(name, seconds))

  /** Starts the editor through the builder on [source], after [setUp] on its settings. */
  fun startEditor(source: Uri?, setUp: (VideoEditorSettingsList) -> Unit = {}) {
    val caller = HostRun.start(Activity::class.java).get()
    val settings = VideoEditorSettingsList().also { it.getSettingsModel(LoadSettings::class.java).setSource(source); setUp(it) }
    VideoEditorBuilder(caller).setSettingsList(settings).startActivityForResult(caller, 1)
    // The editor is started from the intent the builder sent from the caller.
    editor = HostRun.start(EditorActivity::class.java, shadowOf(caller).nextStartedActivity).get()
  }

  @After
  fun end() = HostRun.end()

  fun open(toolId: String) = menu.openSubTool(toolId).also { idle() }

  fun idle(ms: Long = 700) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  /** The view [id] of the panel on top. */
  @Suppress("UNCHECKED_CAST")
  fun <T : View> view(id: Int): T = HostRun.views(editor.window.decorView).last { it.id == id } as T

  fun text(id: Int) = view<TextView>(id).text.toString()

  val RecyclerView.data get() = (adapter as DataSourceListAdapter).data

  /**
   * The !! fails when the row is not laid out.
   */
  fun RecyclerView.row(item: DataSourceInterface): View =
      findViewHolderForAdapterPosition((adapter as DataSourceListAdapter).getPosition(item))!!.itemView

  /** Whether [row] shows its toggle on; fails if its look (dimmed or not) disagrees. */
  fun lit(row: View) = row.isActivated.also { assertEquals(if (it) 1f else 0.5f, (row as ViewGroup).getChildAt(1).alpha) }

  fun RecyclerView.click(item: DataSourceInterface) {
    row(item).performClick()
    idle()
  }

  /** The x of [fraction] of the slider's track. */
  fun TrimSlider.xAt(fraction: Float) = 12 * uiDensity + fraction * (width - 24 * uiDensity)

  /** Grabs the handle at [from] and moves it to each of [to] in turn, with no time between. */
  fun TrimSlider.drag(from: Float, vararg to: Float) {
    fun touch(action: Int, x: Float) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, height / 2f, 0))
    touch(MotionEvent.ACTION_DOWN, from)
    to.forEach { touch(MotionEvent.ACTION_MOVE, it) }
    // The gesture ends where the last move went, so at least one target is required.
    touch(MotionEvent.ACTION_UP, to.last())
  }

  /** x of the start handle (0) and of the end handle (1). */
  fun TrimSlider.handle(end: Int) = if (end == 0) 6 * uiDensity else width - 6 * uiDensity
}
