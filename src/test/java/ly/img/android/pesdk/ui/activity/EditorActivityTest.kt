/*
 * Robolectric tests of the editor started through HostRun on a 4 s input. The title bar must
 * cross-fade from an opened tool's title back to Editor within 500 ms. The window must show only
 * Save and Close buttons even though UiStateMenu lists tools.
 */
package ly.img.android.pesdk.ui.activity

import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.pes.example.HostRun
import com.pes.example.HostRun.app
import com.pes.example.HostRun.click
import com.pes.example.HostRun.file
import com.pes.example.HostRun.host
import com.pes.example.HostRun.next
import com.pes.example.HostRun.video
import com.pes.example.HostRun.views
import java.io.File
import java.time.Duration
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditorActivityTest {

  private fun videoEditor(): EditorActivity {
    val input = file("in.mp4", byteArrayOf(1))
    video(input, METADATA_KEY_DURATION to 4000)
    // The cast fails the test unless the result of the two nested next calls is the
    // EditorActivity.
    return next(next(host("video", input, Uri.fromFile(File(app.cacheDir, "out")), 5000, "too long"))!!) as EditorActivity
  }

  /**
   * One (text, alpha, translationY) triple per TextView in the first title bar, so both titles can
   * be checked mid-animation.
   */
  private fun EditorActivity.titles() = views(views(window.decorView).first { it is ImgLyTitleBar })
      .filterIsInstance<TextView>().map { Triple("${it.text}", it.alpha, it.translationY) }.toList()

  @After
  fun end() = HostRun.end()

  @Test
  fun titleBarShowsTheOpenedToolAndAnimatesBackToTheEditorTitle() {
    val editor = videoEditor()
    editor.stateHandler[UiStateMenu::class].openSubTool(VideoTrimToolPanel.TOOL_ID)
    assertEquals(listOf(Triple("Video Trim", 1f, 0f)), editor.titles())
    editor.click("Close")
    // Just after Close both titles exist: Editor enters fully transparent and shifted down, while
    // Video Trim leaves still fully opaque.
    val (entering, leaving) = editor.titles()
    assertEquals(listOf("Editor", 0f, "Video Trim", 1f), listOf(entering.first, entering.second, leaving.first, leaving.second))
    assertTrue(entering.third > 0)
    // 500 ms of main-looper time finishes the animation and drops the leaving title.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    assertEquals(listOf(Triple("Editor", 1f, 0f)), editor.titles())
  }

  @Test
  fun menuOffersNoToolSinceNothingIsLicensed() {
    val editor = videoEditor()
    assertTrue(UiStateMenu.getTools().isNotEmpty())
    assertEquals(listOf("Save", "Close"), views(editor.window.decorView).filterIsInstance<Button>().map { "${it.text}" }.toList())
  }
}
