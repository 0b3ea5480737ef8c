package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.Serializable
import ly.img.android.PESDK

/**
 * An image from a drawable resource or a Uri (kept as a String), decoded when asked.
 */
class ImageSource private constructor(@DrawableRes private val resId: Int, private val uri: String?) : Serializable {

    /** The decoded image; may be read off the main thread. */
    val bitmap: Bitmap?
        get() {
            val context = PESDK.getAppContext()
            return if (uri == null) {
                BitmapFactory.decodeResource(context.resources, resId)
            } else {
                context.contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
            }
        }

    fun getDrawable(context: Context): Drawable? =
        if (uri == null) ContextCompat.getDrawable(context, resId) else bitmap?.let { BitmapDrawable(context.resources, it) }

    companion object {
        @JvmStatic
        fun create(@DrawableRes resId: Int) = ImageSource(resId, null)

        @JvmStatic
        fun create(uri: Uri) = ImageSource(0, uri.toString())
    }
}
