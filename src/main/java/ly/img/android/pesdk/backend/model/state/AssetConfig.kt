/*
 * Holds the editor's assets in one list and looks them up by type and id. It is passed between
 * components as a Parcel and rebuilt through CREATOR.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The assets (e.g. audio tracks) that the editor's items refer to by id.
 */
class AssetConfig(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * RevertStrategy.NONE keeps this list out of the undo history, so added assets stay after an
   * undo.
   */
  private val assets: ArrayList<AbstractAsset> by ValueImp(ArrayList<AbstractAsset>(), ArrayList::class.java, RevertStrategy.NONE)

  /**
   * Appends without checking ids, so duplicates stay in the list; getAssetMap then keeps the last
   * asset with a given id.
   */
  fun addAsset(vararg asset: AbstractAsset) {
    assets.addAll(asset)
  }

  /** The assets of [clazz], keyed by id. */
  fun <T : AbstractAsset> getAssetMap(clazz: Class<T>): Map<String, T> =
      assets.filterIsInstance(clazz).filter { it.id != null }.associateBy { it.id!! }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AssetConfig> = object : Parcelable.Creator<AssetConfig> {
      override fun createFromParcel(source: Parcel): AssetConfig = AssetConfig(source)

      override fun newArray(size: Int): Array<AssetConfig?> = arrayOfNulls(size)
    }
  }
}
