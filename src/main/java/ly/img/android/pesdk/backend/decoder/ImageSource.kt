package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.Serializable
import ly.img.android.PESDK

/**
 * An image from a drawable resource, decoded when asked.
 */
class ImageSource private constructor(@DrawableRes private val resId: Int) : Serializable {

    /** The decoded image; may be read off the main thread. */
    val bitmap: Bitmap?
        get() = BitmapFactory.decodeResource(PESDK.getAppContext().resources, resId)

    fun getDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, resId)

    companion object {
        @JvmStatic
        fun create(@DrawableRes resId: Int) = ImageSource(resId)
    }
}
