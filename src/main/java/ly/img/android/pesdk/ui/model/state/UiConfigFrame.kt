/*
 * Holds the frame tool's UI configuration: the catalogue of frames, the option list and the quick
 * options list, each stored as a ValueImp-delegated settings value. The catalogue lives in a
 * private property and is reached only through getFrameList and the setFrameList overloads. All of
 * those overloads change the contents of that one list instance rather than replacing it. The
 * class is Parcelable through CREATOR and always reports no changes.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.frame.R
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigFrame @JvmOverloads constructor(source: Parcel? = null) : ImglySettings(source) {

    fun setFrameList(vararg frameList: FrameItem): Unit =
        getFrameList().set(frameList.toList())

    /**
     * Clears once, then appends each list in argument order, so passing [a, b] and [c] gives [a,
     * b, c]; calling it with no arguments leaves the catalogue empty.
     */
    fun setFrameList(vararg frameLists: ArrayList<FrameItem>) {
        getFrameList().clear()
        frameLists.forEach {
            getFrameList().addAll(it)
        }
    }

    fun setFrameList(frameList: List<FrameItem>): Unit = getFrameList().set(frameList)

    /**
     * Starts empty, so the catalogue holds no frames until a setFrameList overload fills it.
     */
    private val frameListValue: DataSourceIdItemList<FrameItem> by ValueImp(
        DataSourceIdItemList<FrameItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null
    )
    /**
     * Returns the delegated list itself, so edits made through the returned reference change the
     * stored setting.
     */
    fun getFrameList(): DataSourceIdItemList<FrameItem> = frameListValue

    var optionList: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>().apply {
            // The list order is replace, width, opacity, which does not follow the ids 5, 3 and 4.
            add(FrameOption(5,
                R.string.pesdk_frame_button_replace,
                ImageSource.create(R.drawable.imgly_icon_replace)))
            add(FrameOption(3,
                R.string.pesdk_frame_button_width,
                ImageSource.create(R.drawable.imgly_icon_option_align_resize)))
            add(FrameOption(4,
                R.string.pesdk_frame_button_opacity,
                ImageSource.create(R.drawable.imgly_icon_option_opacity)))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null
    )

    var quickOptionsList: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>().apply {
            // The bring-to-front toggle, id 0, sits between two SpaceFillItem(1) entries, making a
            // three-item list.
            add(SpaceFillItem(1))
            add(ToggleOption(0,
                R.string.pesdk_frame_button_bringToFront,
                ImageSource.create(R.drawable.imgly_icon_to_front)))
            add(SpaceFillItem(1))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null
    )

    override fun hasChanges(): Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {
            override fun createFromParcel(source: Parcel) = UiConfigFrame(source)
            override fun newArray(size: Int): Array<UiConfigFrame?> = Array(size) { null }
        }
    }
}
