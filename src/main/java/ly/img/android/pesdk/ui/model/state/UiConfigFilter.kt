/*
 * Holds the filter items offered by the editor as a settings model that is built from an optional
 * Parcel. Its CREATOR rebuilds the model by passing the parcel to the constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The filters offered by the editor.
 */
class UiConfigFilter(parcel: Parcel? = null) : ImglySettings(parcel) {

    val filterList: DataSourceArrayList<AbstractIdItem> by ValueImp(DataSourceArrayList<AbstractIdItem>(), DataSourceArrayList::class.java)

    /**
     * filterList is a read-only delegated property, so the list object cannot be reassigned and
     * new items go through its set method.
     */
    fun setFilterList(list: List<AbstractIdItem>) = filterList.set(list)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFilter> = object : Parcelable.Creator<UiConfigFilter> {
            override fun createFromParcel(source: Parcel) = UiConfigFilter(source)

            override fun newArray(size: Int): Array<UiConfigFilter?> = arrayOfNulls(size)
        }
    }
}
