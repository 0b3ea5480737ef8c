package ly.img.android.pesdk.ui.panels

import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.utils.ThreadUtils

/** Loads the clip's video on a worker thread, then adds it to the composition on the main thread. */
class LoadVideoClipRunnable(
  groupId: String,
  name: String,
  private val panel: VideoLibraryToolPanel,
  private val item: VideoClipItem
) : ThreadUtils.ReplaceThreadRunnable("$groupId/$name") {
  /**
   * The source is created on this worker thread; only the change to the composition is posted to
   * the main thread.
   */
  override fun run() {
    val source = VideoSource.create(PESDK.getAppContext(), item.uri)
    ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
      override fun run() {
        panel.videoComposition.addVideo(source)
      }
    })
  }
}
