package ly.img.android.pesdk.backend.exif.modes

import android.media.ExifInterface

/** Copies every EXIF tag of the source image to the export. */
class ExifModeCopyAll : ExifMode {
  override fun apply(source: ExifInterface, target: ExifInterface) {
    // Walks every public TAG_ constant; tags absent in the source are skipped.
    ExifInterface::class.java.fields.filter { it.name.startsWith("TAG_") }.forEach {
      val tag = it.get(null) as String
      source.getAttribute(tag)?.let { value -> target.setAttribute(tag, value) }
    }
    target.saveAttributes()
  }
}
