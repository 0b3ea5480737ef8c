package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcelable
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.SettingsList

/**
 * A model that the user configures and that travels with its [SettingsList].
 */
abstract class Settings<T : Settings<T>> : ImglyState(), Parcelable {

  var settingsList: SettingsList? = null
    internal set

  override val product: IMGLYProduct
    get() = settingsList?.product ?: super.product

  override fun describeContents(): Int = 0
}
