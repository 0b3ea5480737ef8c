/*
 * Holds the video library's entries as a settings model that is built from an optional Parcel,
 * with a CREATOR that rebuilds it. The property is read-only and this class offers no setter, so
 * entries can only change through the list itself.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The video library: its categories ([ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem]), each holding
 * its clips.
 */
class UiConfigVideoLibrary(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * The element type is AbstractIdItem, so category items and any other id items can be stored
     * here alike.
     */
    val videoClipLists: DataSourceArrayList<AbstractIdItem> by ValueImp(DataSourceArrayList<AbstractIdItem>(), DataSourceArrayList::class.java)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigVideoLibrary> = object : Parcelable.Creator<UiConfigVideoLibrary> {
            override fun createFromParcel(source: Parcel) = UiConfigVideoLibrary(source)

            override fun newArray(size: Int): Array<UiConfigVideoLibrary?> = arrayOfNulls(size)
        }
    }
}
