/*
 * Holds the sticker categories as a settings model, where each element is one category's list of
 * items. Its CREATOR rebuilds the model from a Parcel through the constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The sticker categories offered by the editor, each a list of stickers.
 */
class UiConfigSticker(parcel: Parcel? = null) : ImglySettings(parcel) {

    val stickerLists: DataSourceArrayList<List<AbstractIdItem>> by ValueImp(DataSourceArrayList<List<AbstractIdItem>>(), DataSourceArrayList::class.java)

    /**
     * The varargs keep argument order, so setStickerLists(a, b) hands [a, b] to set. The property
     * itself is read-only and never reassigned.
     */
    fun setStickerLists(vararg categories: List<AbstractIdItem>) = stickerLists.set(categories.toList())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> = object : Parcelable.Creator<UiConfigSticker> {
            override fun createFromParcel(source: Parcel) = UiConfigSticker(source)

            override fun newArray(size: Int): Array<UiConfigSticker?> = arrayOfNulls(size)
        }
    }
}
