package com.pes.example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import java.io.ByteArrayOutputStream
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** Runs the example host under Robolectric as Android would: builds each activity started, hands results back. */
object HostRun {
  val app get() = RuntimeEnvironment.getApplication()!!
  /**
   * This list lives in an object and lasts across tests, so each test has to call end.
   */
  private val started = mutableListOf<ActivityController<out Activity>>()

  /** Builds and shows [type] on [intent]; [end] ends it. */
  fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
      Robolectric.buildActivity(type, intent).setup().also { started += it }

  /** Ends every activity started, newest first, as Android would: pause, stop, destroy. */
  fun end() {
    // Newest first, so a child is torn down before the activity that started it.
    started.asReversed().forEach { it.close() }
    started.clear()
  }

  fun file(name: String, bytes: ByteArray): Uri = Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(bytes) })

  fun jpeg(): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
  }.toByteArray()

  /** Registers [meta] (retriever key to value) for [uri], as a device reports it. */
  fun video(uri: Uri, vararg meta: Pair<Int, Any>) =
      meta.forEach { ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), it.first, "${it.second}") }

  fun host(job: String, input: Uri? = null, output: Uri? = null, maxMs: Int = 0, message: String? = null): HostActivity =
      start(HostActivity::class.java, Intent(app, HostActivity::class.java).putExtra("job", job)
          .putExtra("in", input).putExtra("out", output).putExtra("maxMs", maxMs).putExtra("message", message)).get()

  /** Builds and shows the activity started last; null if none. */
  fun next(from: Activity): Activity? = shadowOf(from).nextStartedActivityForResult?.let {
    // The activity gets the intent that was started, so it sees the extras its caller put.
    start(Class.forName(it.intent.component!!.className).asSubclass(Activity::class.java), it.intent).get()
  }

  /** Hands the result of [child], which [caller] started for a result, back to [caller]. */
  fun answer(caller: Activity, child: Activity) =
      shadowOf(caller).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)

  /**
   * Depth first, each parent before its children.
   */
  fun views(v: View): Sequence<View> =
      sequenceOf(v) + if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

  /**
   * first throws if no Button has exactly this text.
   */
  fun Activity.click(label: String) = views(window.decorView).filterIsInstance<Button>().first { it.text == label }.performClick()
}
