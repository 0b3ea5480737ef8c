/*
 * Holds the font items of the text tool as a settings model that is built from an optional Parcel.
 * Its CREATOR rebuilds the model by passing the parcel to the constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The fonts offered by the text tool.
 */
class UiConfigText(parcel: Parcel? = null) : ImglySettings(parcel) {

    val fontList: DataSourceArrayList<AbstractIdItem> by ValueImp(DataSourceArrayList<AbstractIdItem>(), DataSourceArrayList::class.java)

    /**
     * fontList is a read-only delegated property, so the list object cannot be reassigned and new
     * items go through its set method.
     */
    fun setFontList(list: List<AbstractIdItem>) = fontList.set(list)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
            override fun createFromParcel(source: Parcel) = UiConfigText(source)

            override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
        }
    }
}
