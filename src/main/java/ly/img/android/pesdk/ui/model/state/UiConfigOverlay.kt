/*
 * Holds the overlay items offered by the editor as a settings model that is built from an optional
 * Parcel. Its CREATOR rebuilds the model by passing the parcel to the constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The overlays offered by the editor.
 */
class UiConfigOverlay(parcel: Parcel? = null) : ImglySettings(parcel) {

    val overlayList: DataSourceArrayList<AbstractIdItem> by ValueImp(DataSourceArrayList<AbstractIdItem>(), DataSourceArrayList::class.java)

    /**
     * overlayList is a read-only delegated property, so the list object cannot be reassigned and
     * new items go through its set method.
     */
    fun setOverlayList(list: List<AbstractIdItem>) = overlayList.set(list)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigOverlay> = object : Parcelable.Creator<UiConfigOverlay> {
            override fun createFromParcel(source: Parcel) = UiConfigOverlay(source)

            override fun newArray(size: Int): Array<UiConfigOverlay?> = arrayOfNulls(size)
        }
    }
}
