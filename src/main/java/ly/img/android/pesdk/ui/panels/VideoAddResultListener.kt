package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.content.Intent
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.ui.activity.ImgLyActivity

/** Adds the videos picked in the gallery to the composition, then closes the library tool. */
class VideoAddResultListener(private val panel: VideoLibraryToolPanel) : ImgLyActivity.OnResultListener {
  override fun onResult(resultCode: Int, data: Intent?) {
    // A cancelled pick, or one with no data, adds nothing and leaves the tool open.
    if (resultCode != Activity.RESULT_OK || data == null) return
    // A multiple pick comes as clip data; a single one may come only as data.
    val clips = data.clipData
    // Clip items keep their pick order; a single pick with no data URI gives an empty list.
    val uris = if (clips != null) List(clips.itemCount) { clips.getItemAt(it).uri } else listOfNotNull(data.data)
    uris.forEach { panel.videoComposition.addVideo(VideoSource.create(PESDK.getAppContext(), it)) }
    // Closes only after every picked video has been added.
    panel.close()
  }
}
