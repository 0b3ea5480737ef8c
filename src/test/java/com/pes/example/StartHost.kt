/*
 * Drives the example host from system properties through every activity it starts, printing each
 * step. A stack pairs each open activity with the request code it was opened under. Each pass
 * either opens the activity the top one started for a result, or, once the top has finished, pops
 * it, hands its result to the activity below, and prints the broadcasts and toasts since the last
 * pass. The run ends when the host is back on top with nothing pending, when the editor opens a
 * second time, or when a non-host activity neither starts anything nor finishes.
 */
package com.pes.example

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import com.pes.example.HostRun.answer
import com.pes.example.HostRun.app
import com.pes.example.HostRun.click
import com.pes.example.HostRun.host
import com.pes.example.HostRun.next
import com.pes.example.HostRun.video
import java.io.File
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.EditorActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The start command (README "Start"): the example host runs -Djob=photo|video|camera on -Din/-Dout, and each step
 * is printed. Video: -Dsize=WxH -Dms=N are registered as a device reports in (and out, the editor's copy of it),
 * with -DmaxMs and -Dmessage. -Daction=Close closes the editor instead of saving. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartHost {
  private fun say(line: String) = println("[start] $line")
  /**
   * Result codes other than OK and CANCELED fall back to their number, so 5 prints as "5".
   */
  private fun code(c: Int) = mapOf(Activity.RESULT_OK to "RESULT_OK", Activity.RESULT_CANCELED to "RESULT_CANCELED")[c] ?: "$c"
  /**
   * An absent property gives null; a relative path is resolved against the working directory
   * through absoluteFile.
   */
  private fun uri(key: String) = System.getProperty(key)?.let { Uri.fromFile(File(it).absoluteFile) }

  /**
   * Non-editor activities are printed by simple class name only; for the editor the settings are
   * read from its state handler.
   */
  private fun describe(a: Activity) = if (a !is EditorActivity) a.javaClass.simpleName else a.stateHandler.run {
    val save = getSettingsModel(SaveSettings::class.java)
    // An export size is read only when the save settings are video ones; otherwise it stays null
    // and prints as "of the source".
    val size = (save as? VideoEditorSaveSettings)?.exportSize?.let { "${it.width}x${it.height}" }
    "EditorActivity (${settingsList.product}) on ${getSettingsModel(LoadSettings::class.java).source}, " +
        "saving to ${save.outputType} ${save.outputUri ?: save.outputFolder}, export size ${size ?: "of the source"}"
  }

  @Test
  fun start() {
    val job = System.getProperty("job")
    val input = uri("in")
    val output = uri("out")
    if (job == "video") {
      // "3840x2160" splits into w = "3840" and h = "2160"; without -Dsize both are null.
      val (w, h) = System.getProperty("size")?.split("x") ?: listOf(null, null)
      // The same width, height and duration are registered for both input and output, skipping
      // null values, so -Dms alone registers only the duration.
      for (u in listOfNotNull(input, output)) listOf(METADATA_KEY_VIDEO_WIDTH to w, METADATA_KEY_VIDEO_HEIGHT to h,
          METADATA_KEY_DURATION to System.getProperty("ms")).forEach { (k, v) -> if (v != null) video(u, k to v) }
    }
    val action = System.getProperty("action", "Save")
    // -DmaxMs defaults to 0 when unset.
    val host = host(job, input, output, Integer.getInteger("maxMs", 0), System.getProperty("message"))
    say("HostActivity runs job $job")
    // -1 marks the host as not opened for a result; such entries are never answered.
    val stack = ArrayDeque(listOf<Pair<Activity, Int>>(host to -1))
    var editors = 0
    // Counts the broadcasts already printed, so each one is printed once.
    var seen = 0
    while (true) {
      val (top, _) = stack.last()
      // peek leaves the started intent in place; next consumes it when opening the activity.
      val request = shadowOf(top).peekNextStartedActivityForResult()?.requestCode
      if (request != null) {
        val opened = next(top)!!
        stack.addLast(opened to request)
        say("opened ${describe(opened)}")
        if (opened is EditorActivity) {
          // say returns Unit, so this return ends the test; a second editor means the host
          // reopened it, and the run stops there instead of clicking again.
          if (++editors > 1) return say("stopping: the editor opened again")
          say("clicking $action")
          opened.click(action)
        }
        continue
      }
      // The host is on top and has started nothing more, so the run is over.
      if (top == host) break
      // The top activity neither started anything nor finished, so waiting would change nothing.
      if (!top.isFinishing) return say("${top.javaClass.simpleName} stays open")
      val (child, code) = stack.removeLast()
      // Result extras print as key=value pairs; null when the child set no result intent.
      val result = shadowOf(child).resultIntent?.extras?.let { e -> e.keySet().joinToString { "$it=${e.get(it)}" } }
      say("${child.javaClass.simpleName} finished" + if (code < 0) "" else ", ${code(shadowOf(child).resultCode)} $result")
      // Only entries opened for a result are answered, to the activity now beneath them.
      if (code >= 0) answer(stack.last().first, child)
      val sent = shadowOf(app).broadcastIntents
      sent.drop(seen).forEach { say("broadcast ${it.action} ${it.data}") }
      seen = sent.size
      // Only the latest toast text is printed; the reset keeps it from printing again on the next
      // pass.
      if (ShadowToast.shownToastCount() > 0) say("toast: ${ShadowToast.getTextOfLatestToast()}").also { ShadowToast.reset() }
    }
    val got = host.results.map { (req, code, data) -> "request $req, ${code(code)}, ${data?.extras}" }
    // An empty result list prints as "nothing".
    say("HostActivity received ${got.ifEmpty { listOf("nothing") }}")
  }
}
