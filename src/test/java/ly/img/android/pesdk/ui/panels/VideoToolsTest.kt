/*
 * Robolectric tests of the video trim, composition and library tools, built on VideoToolsTestBase.
 * The base class starts the editor for each test and supplies fake videos whose length comes only
 * from registered metadata. Each test starts the editor and opens a tool. It then drives the
 * tool's trim slider, list rows or picker results. Finally it checks the settings models read
 * through the state handler, together with the rows' lit state and the time labels. Expected times
 * follow from the slider fraction times the length in whole seconds.
 */
package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.ui.widgets.TrimSlider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoToolsTest : VideoToolsTestBase() {

  /**
   * These are getters rather than stored values. editor is lateinit and set only by startEditor,
   * so reading it while the test instance is built would throw.
   */
  private val composition get() = handler[VideoCompositionSettings::class]
  private val videoState get() = handler[VideoState::class]
  private val trim get() = handler[TrimSettings::class]
  private fun seconds(nanos: Long) = nanos / 1e9
  private val S = 1_000_000_000L

  @Test
  fun compositionToolPlaysTrimsWithOneHistoryEntryPerBurstAndHidesUnderAnotherTool() {
    // Rows for the composition quick option list, set through UiConfigComposition before the
    // editor starts; they differ only in their ids.
    val play = ToggleOption(0, R.string.pesdk_editor_title_name, null)
    val undo = ToggleOption(1, R.string.pesdk_editor_title_name, null)
    val redo = ToggleOption(2, R.string.pesdk_editor_title_name, null)
    startEditor(video("a.mp4", 70)) { it.getSettingsModel(UiConfigComposition::class.java).setQuickOptionList(play, undo, redo) }
    composition.addVideo(clip("b.mp4", 5))
    open(VideoCompositionToolPanel.TOOL_ID)

    val options = view<RecyclerView>(R.id.quickOptionList)
    assertTrue(videoState.isPlaying && lit(options.row(play)))
    options.click(play)
    assertFalse(videoState.isPlaying)
    assertFalse(lit(options.row(play)))
    // Labels truncate to whole seconds: 65.5 s shows as 1:05, and the duration is the 70 s source
    // plus the 5 s clip, 1:15.
    videoState.seekTimeInNanoseconds = 65_500_000_000L
    idle()
    assertEquals("1:05", text(R.id.currentTime))
    assertEquals("1:15", text(R.id.duration))
    options.click(play)
    assertTrue(videoState.isPlaying)
    assertTrue(lit(options.row(play)))

    val slider = view<TrimSlider>(R.id.trimSlider)
    // One drag with two moves ends at 0.2 × 75 s = 15 s and leaves a single undo step, because one
    // undo goes straight back to 0.
    slider.drag(slider.handle(0), slider.xAt(0.1f), slider.xAt(0.2f))
    idle()
    assertEquals(15.0, seconds(trim.startTimeInNanoseconds), 0.1)
    assertTrue(lit(options.row(undo)))
    assertFalse(lit(options.row(redo)))
    options.click(undo)
    assertEquals(0L, trim.startTimeInNanoseconds)
    assertFalse(lit(options.row(undo)))
    assertTrue(lit(options.row(redo)))
    options.click(redo)
    assertEquals(15.0, seconds(trim.startTimeInNanoseconds), 0.1)
    assertTrue(lit(options.row(undo)))
    assertFalse(lit(options.row(redo)))

    // The composition panel holding the slider sits at alpha 0 while the trim tool is on top, and
    // returns to 1 after the trim tool is accepted.
    val panel = slider.parent as View
    open(VideoCompositionTrimToolPanel.TOOL_ID)
    assertEquals(0f, panel.alpha)
    menu.notifyAcceptClicked()
    idle()
    assertEquals(1f, panel.alpha)
    assertTrue(menu.currentTool is VideoCompositionToolPanel)
  }

  @Test
  fun compositionToolOnAnEmptySourceLeavesWithClipsButWithoutRefusesAndClosesTheEditor() {
    // With no source, the composition tool can be accepted while it holds a clip. Once the last
    // clip is removed, Close keeps the tool current but finishes the editor with RESULT_CANCELED.
    startEditor(null)
    composition.addVideo(clip("b.mp4", 5))
    open(VideoCompositionToolPanel.TOOL_ID)
    menu.notifyAcceptClicked()
    assertNull(menu.currentTool)

    composition.removeCompositionPart(composition.videos[0])
    open(VideoCompositionToolPanel.TOOL_ID)
    closeButton().performClick()
    idle()
    assertTrue(menu.currentTool is VideoCompositionToolPanel)
    assertTrue(editor.isFinishing)
    assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
  }

  private fun closeButton(): View {
    val found = ArrayList<View>()
    // FIND_VIEWS_WITH_TEXT matches any text containing the string regardless of case, and single()
    // fails unless exactly one view matches.
    editor.window.decorView.findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT)
    return found.single()
  }

  @Test
  fun compositionTrimToolTrimsTheSelectedClipAndDeletesIt() {
    startEditor(video("a.mp4", 10))
    composition.addVideo(clip("b.mp4", 4))
    val first = composition.videos[0]
    val second = composition.videos[1]
    composition.selectedVideo = second
    open(VideoCompositionToolPanel.TOOL_ID)
    open(VideoCompositionTrimToolPanel.TOOL_ID)
    val options = view<RecyclerView>(R.id.quickOptionList)
    val items = handler[UiConfigComposition::class].quickOptionListTrimView
    val play = items.first { it.id == VideoCompositionTrimToolPanel.OPTION_PLAY_PAUSE }
    assertTrue(videoState.isPlaying && lit(options.row(play)))

    val slider = view<TrimSlider>(R.id.trimSlider)
    // The end handle at half the track trims the 4 s clip to 2 s; the first clip and the global
    // TrimSettings end, -1, stay untouched.
    slider.drag(slider.handle(1), slider.xAt(0.5f))
    assertEquals(2.0, seconds(second.trimEndInNanoseconds), 0.05)
    assertEquals(10 * S, first.trimEndInNanoseconds)
    assertEquals(-1L, trim.endTimeInNanoseconds)

    options.click(play)
    assertFalse(videoState.isPlaying)
    assertFalse(lit(options.row(play)))
    // 12 s on the timeline is 2 s into the selected clip, and both labels count within that
    // trimmed clip, so both read 0:02.
    videoState.seekTimeInNanoseconds = 12 * S
    idle()
    assertEquals("0:02", text(R.id.currentTime))
    assertEquals("0:02", text(R.id.duration))
    options.click(play)
    assertTrue(lit(options.row(play)))

    // Deleting the selected clip returns to the composition tool; accepting the trim tool later
    // clears the selection.
    options.click(items.first { it.id == VideoCompositionTrimToolPanel.OPTION_DELETE })
    assertEquals(listOf(first), composition.videos)
    assertTrue(menu.currentTool is VideoCompositionToolPanel)

    composition.selectedVideo = first
    open(VideoCompositionTrimToolPanel.TOOL_ID)
    menu.notifyAcceptClicked()
    assertNull(composition.selectedVideo)
  }

  @Test
  fun compositionTimelinePlacesTrimmedClipsEndToEnd() {
    // Worked timeline: a is trimmed to 2..8 s (6 s) and b to 1..6 s (5 s), so b runs from 6 s to
    // 11 s globally and the composition ends at 11 s.
    startEditor(video("a.mp4", 10))
    composition.addVideo(clip("b.mp4", 6))
    val (a, b) = composition.videos
    a.trimStartInNanoseconds = 2 * S
    a.trimEndInNanoseconds = 8 * S
    b.trimStartInNanoseconds = 1 * S
    assertEquals(11 * S, composition.stopInNanoseconds)
    assertEquals(6 * S, b.globalStartInNanoseconds)
    assertEquals(11 * S, b.globalEndInNanoseconds)
    // A part's range includes its start and excludes its end; with useEndTime set, 11 s maps to
    // the last part instead of -1.
    assertEquals(0, composition.getPartIndexAtNanoTime(6 * S - 1))
    assertEquals(1, composition.getPartIndexAtNanoTime(6 * S))
    assertEquals(-1, composition.getPartIndexAtNanoTime(11 * S))
    assertEquals(1, composition.getPartIndexAtNanoTime(11 * S, useEndTime = true))
    assertSame(b, composition.getPartAtNanoTime(0, 1))
    assertNull(composition.getPartAtNanoTime(6 * S, 1))
    // Global 8 s is 2 s into b; adding b's 1 s trim start gives internal 3 s, and the inverse maps
    // 3 s back to 8 s.
    assertEquals(3 * S, b.getInternalPresentationTimeInNano(8 * S))
    assertEquals(8 * S, b.getGlobalPresentationTimeInNano(3 * S))
  }

  @Test
  fun trimHandlesStayHalfASecondApartAndInsideTheVideo() {
    // Dragging past the track clamps the end at the 100 s length. The start can come no closer
    // than 0.5 s to the end, so it stops at 99.5 s. After that the end cannot be pulled below 100
    // s.
    startEditor(video("a.mp4", 100))
    open(VideoTrimToolPanel.TOOL_ID)
    val slider = view<TrimSlider>(R.id.trimSlider)
    slider.drag(slider.handle(1), slider.xAt(0.2f), slider.xAt(1.5f))
    assertEquals(100 * S, trim.endTimeInNanoseconds)
    slider.drag(slider.handle(0), slider.xAt(1.5f))
    assertEquals(99 * S + S / 2, trim.startTimeInNanoseconds)
    slider.drag(slider.handle(1), slider.xAt(0f))
    assertEquals(100 * S, trim.endTimeInNanoseconds)
  }

  @Test
  fun videoTrimToolSetsTrimSettingsAndShowsLabelsAndPlayState() {
    startEditor(video("a.mp4", 100))
    open(VideoTrimToolPanel.TOOL_ID)
    val options = view<RecyclerView>(R.id.quickOptionList)
    // Adapter position 0 is the play toggle, which is lit because the video plays when the tool
    // opens.
    val playRow = options.findViewHolderForAdapterPosition(0)!!.itemView
    assertTrue(lit(playRow))

    val slider = view<TrimSlider>(R.id.trimSlider)
    slider.drag(slider.handle(0), slider.xAt(0.1f))
    slider.drag(slider.handle(1), slider.xAt(0.6f))
    assertEquals(10.0, seconds(trim.startTimeInNanoseconds), 0.1)
    assertEquals(60.0, seconds(trim.endTimeInNanoseconds), 0.1)

    playRow.performClick()
    idle()
    assertFalse(videoState.isPlaying)
    assertFalse(lit(options.findViewHolderForAdapterPosition(0)!!.itemView))
    // At 25 s, inside the 10..60 s trim, the labels count from the trim start: 15 s elapsed out of
    // 50 s.
    videoState.seekTimeInNanoseconds = 25_000_000_000L
    idle()
    assertEquals("0:15", text(R.id.currentTime))
    assertEquals("0:50", text(R.id.duration))
  }

  /** Starts the editor with library categories; a clip "cN" lasts N seconds. */
  private fun library(vararg categories: Pair<String, List<Any>>) = startEditor(video("a.mp4", 10)) { settings ->
    settings.getSettingsModel(UiConfigVideoLibrary::class.java).videoClipLists.addAll(categories.map { (name, clips) ->
      VideoClipCategoryItem(name, name, clips.map { if (it is String) VideoClipItem(it, it, video(it, (it.last() - '0').toLong())) else it as VideoClipAddItem })
    })
  }

  /**
   * Each composition clip's source length in whole seconds, by integer division.
   */
  private fun durations() = composition.videos.map { it.videoSource.durationInNanoseconds / S }

  @Test
  fun videoLibraryShowsTheClipsOfACategoryAndAddsTheClickedOne() {
    library("one" to listOf("c1"), "two" to listOf("c2", "c3"))
    // openIfEnabled returns false here and opens nothing, so the tool is opened directly.
    assertFalse(VideoLibraryToolPanel.openIfEnabled(handler))
    assertNull(menu.currentTool)
    open(VideoLibraryToolPanel.TOOL_ID)

    val categories = view<RecyclerView>(R.id.optionList)
    val grid = view<RecyclerView>(R.id.grid)
    // The grid starts on the first category. Choosing the second shows its two clips, and clicking
    // c3 appends a 3 s video after the 10 s source.
    assertEquals(1, grid.data.size)
    categories.click(categories.data[1])
    assertEquals(2, grid.data.size)
    grid.row(grid.data[1]).performClick()
    // Polls up to 400 times, each time sleeping 5 ms and running 10 ms of main looper, until a
    // second video is present.
    repeat(400) { if (composition.videos.size < 2) Thread.sleep(5).also { idle(10) } }
    assertEquals(listOf(10L, 3L), durations())
  }

  @Test
  fun videoLibraryAddTileNeedsAPickerAndAddsThePickedVideos() {
    val add = VideoClipAddItem()
    library("one" to listOf(add, "c1"))
    open(VideoLibraryToolPanel.TOOL_ID)
    val grid = view<RecyclerView>(R.id.grid)
    assertEquals(listOf("Add", View.VISIBLE), (grid.row(add) as ViewGroup).let { listOf("${(it.getChildAt(1) as TextView).text}", it.getChildAt(0).visibility) })
    grid.click(add)
    // Before any picker is registered, clicking the add tile only shows the no-gallery toast and
    // the library tool stays open.
    assertEquals(app.getString(R.string.imgly_no_gallery_found), ShadowToast.getTextOfLatestToast())
    assertTrue(menu.currentTool is VideoLibraryToolPanel)

    val picker = ComponentName("com.example.picker", "Picker")
    shadowOf(app.packageManager).apply {
      addActivityIfNotPresent(picker)
      addIntentFilterForActivity(picker, IntentFilter(Intent.ACTION_PICK).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("video/*") })
    }
    grid.click(add)
    // A cancelled pick adds nothing and keeps the tool open. An OK result carrying two URIs in its
    // ClipData appends 4 s and 6 s clips in that order and closes the tool.
    shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
    assertEquals(1, composition.videos.size)
    assertTrue(menu.currentTool is VideoLibraryToolPanel)
    grid.click(add)
    val pick = shadowOf(editor).nextStartedActivityForResult
    val picked = Intent().apply { clipData = ClipData.newRawUri("", video("p4", 4)).apply { addItem(ClipData.Item(video("p6", 6))) } }
    shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, picked)
    idle()
    assertEquals(listOf(10L, 4L, 6L), durations())
    assertNull(menu.currentTool)
  }

  @Test
  fun videoLibrarySelectsTheCategoryNowAtTheRemovedIndex() {
    library("one" to listOf("c1"), "two" to listOf("c2"), "three" to listOf("c3", "c4"))
    open(VideoLibraryToolPanel.TOOL_ID)
    val categories = view<RecyclerView>(R.id.optionList)
    val grid = view<RecyclerView>(R.id.grid)
    val lists = handler[UiConfigVideoLibrary::class].videoClipLists
    // Removing the selected category selects the one that moves into its index, and the grid shows
    // that category's very list instance.
    categories.click(lists[1])
    lists.removeAt(1)
    idle(150)
    val third = (lists[1] as VideoClipCategoryItem).videoClipList
    assertSame(third, grid.data)
    assertTrue(categories.row(lists[1]).isSelected)
    // When no category moves into the removed index, the grid keeps showing the list it already
    // had.
    lists.removeAt(1)
    idle(150)
    assertSame(third, grid.data)

    // After accept closes the tool, adding and removing categories leaves the grid's data
    // unchanged.
    menu.notifyAcceptClicked()
    lists.addAll(listOf("four", "five").map { VideoClipCategoryItem(it, it, listOf()) })
    lists.removeAt(1)
    idle(150)
    assertSame(third, grid.data)
  }
}
