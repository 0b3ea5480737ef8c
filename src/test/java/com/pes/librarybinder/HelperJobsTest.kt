/*
 * Tests the example host's photo, video and camera jobs end to end under Robolectric. Each test
 * starts HostActivity with a job, follows it through next to the activity it starts (called
 * trampoline here) and on to the editor, clicks a button, and hands the editor's result back with
 * answer. The checks then cover the output file, the result extras, the media scanner broadcasts
 * and whether the trampoline finished. Handing results back is manual, so the order of answer
 * calls matters.
 */
package com.pes.librarybinder

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Environment
import com.pes.example.HostRun
import com.pes.example.HostRun.answer
import com.pes.example.HostRun.app
import com.pes.example.HostRun.click
import com.pes.example.HostRun.file
import com.pes.example.HostRun.host
import com.pes.example.HostRun.jpeg
import com.pes.example.HostRun.next
import com.pes.example.HostRun.video
import java.io.File
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.ImgLyIntent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HelperJobsTest {

  /**
   * The same output URI is used by every test; the video tests register metadata for it as well as
   * for the input.
   */
  private val out = Uri.fromFile(File(app.cacheDir, "out"))
  /**
   * Keeps only media scanner broadcasts, as their data URIs in send order; the tests compare this
   * order, output first.
   */
  private fun scans() = shadowOf(app).broadcastIntents.filter { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.map { it.data }
  /**
   * Fails at once on a null intent; otherwise returns the URI extra, or null if it is absent.
   */
  private fun Intent?.uri(key: String) = this!!.getParcelableExtra<Uri>(key)
  /**
   * The cast fails when the next started activity is not the editor or when nothing was started.
   */
  private fun editor(from: Activity) = next(from) as EditorActivity

  /**
   * Closes every activity the test started, newest first, so no test inherits another's
   * activities.
   */
  @After
  fun end() = HostRun.end()

  @Test
  fun photoSaveWritesOutputScansBothAndFinishes() {
    val bytes = jpeg()
    val input = file("in.jpg", bytes)
    // The host starts the trampoline, and the trampoline starts the editor.
    val trampoline = next(host("photo", input, out))!!
    val editor = editor(trampoline)
    editor.click("Save")
    // The trampoline sees the editor's result only after this call; its finishing is checked
    // afterwards.
    answer(trampoline, editor)
    // With no edits made, the saved file is expected to be a byte-for-byte copy of the input.
    assertArrayEquals(bytes, File(out.path!!).readBytes())
    val result = shadowOf(editor).resultIntent
    assertEquals(RESULT_OK, shadowOf(editor).resultCode)
    assertEquals(listOf(out, input), listOf(result.uri(ImgLyIntent.RESULT_IMAGE_URI), result.uri(ImgLyIntent.SOURCE_IMAGE_URI)))
    assertEquals(listOf(out, input), scans())
    assertTrue(trampoline.isFinishing)
  }

  @Test
  fun photoCloseCancelsAndFinishes() {
    val trampoline = next(host("photo", file("in.jpg", jpeg()), out))!!
    val editor = editor(trampoline)
    // Close gives RESULT_CANCELED and no scan broadcasts, unlike Save.
    editor.click("Close")
    assertTrue(editor.isFinishing)
    assertEquals(RESULT_CANCELED, shadowOf(editor).resultCode)
    answer(trampoline, editor)
    assertTrue(trampoline.isFinishing)
    assertEquals(emptyList<Uri>(), scans())
  }

  @Test
  fun videoOver1920IsScaledAndAFittingExportIsScanned() {
    val input = file("in.mp4", byteArrayOf(1, 2, 3))
    // 3840x2160 is over 1920 wide and is expected to export at 1920x1080, keeping the 16:9 ratio.
    video(input, METADATA_KEY_VIDEO_WIDTH to 3840, METADATA_KEY_VIDEO_HEIGHT to 2160, METADATA_KEY_DURATION to 4000)
    // The output reports 4000 ms, under the 5000 ms maxMs, so the export is accepted.
    video(out, METADATA_KEY_DURATION to 4000)
    val trampoline = next(host("video", input, out, 5000, "too long"))!!
    val editor = editor(trampoline)
    val save = editor.stateHandler.getSettingsModel(VideoEditorSaveSettings::class.java)
    assertEquals(listOf(1920, 1080), save.exportSize!!.let { listOf(it.width, it.height) })
    assertEquals(OutputMode.EXPORT_ALWAYS, save.outputMode)
    editor.click("Save")
    answer(trampoline, editor)
    assertArrayEquals(byteArrayOf(1, 2, 3), File(out.path!!).readBytes())
    assertEquals(listOf(out, input), scans())
    assertTrue(trampoline.isFinishing)
  }

  @Test
  fun videoTooLongShowsMessageAndReopensTheEditor() {
    val input = file("in.mp4", byteArrayOf(1))
    video(input, METADATA_KEY_VIDEO_WIDTH to 1280, METADATA_KEY_VIDEO_HEIGHT to 720, METADATA_KEY_DURATION to 8000)
    // Both report 8000 ms, above maxMs 5000, so the save is refused: the message is toasted,
    // nothing is scanned and the trampoline stays open.
    video(out, METADATA_KEY_DURATION to 8000)
    val trampoline = next(host("video", input, out, 5000, "too long"))!!
    val editor = editor(trampoline)
    assertNull(editor.stateHandler.getSettingsModel(VideoEditorSaveSettings::class.java).exportSize)
    editor.click("Save")
    answer(trampoline, editor)
    assertEquals("too long", ShadowToast.getTextOfLatestToast())
    assertFalse(trampoline.isFinishing)
    assertEquals(emptyList<Uri>(), scans())
    // The trampoline starts a fresh editor on the same input after the refusal.
    assertEquals(input, editor(trampoline).stateHandler.getSettingsModel(LoadSettings::class.java).source)
  }

  @Test
  fun videoWithoutMetadataOpensTheEditorWithNoExportSizeAndTakesTheExport() {
    val input = file("in.mp4", byteArrayOf(1))
    // Without width and height no export size is set, and with no metadata registered for the
    // output the export is still taken.
    video(input, METADATA_KEY_DURATION to 4000)
    val trampoline = next(host("video", input, out, 5000, "too long"))!!
    val editor = editor(trampoline)
    assertNull(editor.stateHandler.getSettingsModel(VideoEditorSaveSettings::class.java).exportSize)
    editor.click("Save")
    answer(trampoline, editor)
    assertEquals(listOf(out, input), scans())
    assertTrue(trampoline.isFinishing)
  }

  @Test
  fun cameraCaptureAndEditLandInTheGalleryFoldersAndReturnUnderRequestCode1() {
    // The camera job takes neither input nor output URIs.
    val host = host("camera")
    val camera = next(host)!!
    val editor = editor(camera)
    editor.click("Save")
    // Results go back innermost first: editor to camera, then camera to host.
    answer(camera, editor)
    answer(host, camera)
    // Matches img_ followed by four digits, five two-digit groups, a dot, nine digits and .jpg.
    val name = Regex("img_\\d{4}(_\\d\\d){5}\\.\\d{9}\\.jpg")
    val dcim = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)
    // Exactly one capture is expected in the camera folder.
    assertTrue(File(dcim, "PESDKLibrary_camera").list()!!.single().matches(name))
    // The host records exactly one result, with request code 1.
    val (code, resultCode, data) = host.results.single()
    val edit = File(data.uri(ImgLyIntent.RESULT_IMAGE_URI)!!.path!!)
    assertEquals(listOf(1, RESULT_OK), listOf(code, resultCode))
    assertEquals(File(dcim, "PESDKLibrary_editor"), edit.parentFile)
    assertTrue(edit.name.matches(name) && edit.isFile)
  }
}
