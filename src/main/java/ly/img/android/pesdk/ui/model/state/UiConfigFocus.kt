/*
 * Holds the focus tool's option list as a single ValueImp-delegated settings value. Its default is
 * five FocusOption entries with ids 0 through 4 in ascending order. The class is Parcelable
 * through CREATOR and always reports no changes.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.FocusOption
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigFocus @JvmOverloads constructor(source: Parcel? = null) : ImglySettings(source) {

    var optionList: DataSourceArrayList<FocusOption> by ValueImp(
        DataSourceArrayList<FocusOption>().apply {
            // Entries are added in ascending id order, so each option's list position equals its
            // id.
            add(FocusOption(0))
            add(FocusOption(1))
            add(FocusOption(2))
            add(FocusOption(3))
            add(FocusOption(4))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null
    )

    /**
     * Only hasChanges is fixed to false here; hasNonDefaults is not overridden in this class.
     */
    override fun hasChanges(): Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFocus> = object : Parcelable.Creator<UiConfigFocus> {
            override fun createFromParcel(source: Parcel) = UiConfigFocus(source)
            override fun newArray(size: Int): Array<UiConfigFocus?> = Array(size) { null }
        }
    }

}
