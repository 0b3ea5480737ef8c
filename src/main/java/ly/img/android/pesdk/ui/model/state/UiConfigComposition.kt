/*
 * Holds the video composition tool's UI configuration: one option list for the main composition
 * view and one for the trim view, each stored as a ValueImp-delegated settings value with a
 * prebuilt default. Both properties have private setters, so callers change them only through the
 * setter overloads, which write into the existing list objects. The class is Parcelable through
 * CREATOR and reports neither changes nor non-default values.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.video_composition.R
import ly.img.android.pesdk.utils.DataSourceArrayList

class UiConfigComposition @JvmOverloads constructor(source: Parcel? = null) : ImglySettings(source) {

    // region: observe

    object Event {
        private const val CLASS = "UiConfigComposition"

        /**
         * Resolves to "UiConfigComposition.CONFIG_DIRTY"; the CLASS prefix puts this class's name
         * in front of the event name.
         */
        const val CONFIG_DIRTY = "$CLASS.CONFIG_DIRTY"
    }

    // endregion


    fun setQuickOptionList(quickOptionList: ArrayList<OptionItem>): Unit =
        this.quickOptionList.set(quickOptionList)

    /**
     * The vararg overloads copy the arguments into a List and pass it to set on the same list
     * instance, so any holder of that list sees the new items.
     */
    fun setQuickOptionList(vararg quickOptions: OptionItem): Unit =
        quickOptionList.set(quickOptions.toList())

    fun setQuickOptionListTrimView(quickOptionList: ArrayList<OptionItem>): Unit =
        quickOptionListTrimView.set(quickOptionList)

    fun setQuickOptionListTrimView(vararg quickOptions: OptionItem): Unit =
        quickOptionListTrimView.set(quickOptions.toList())

    var quickOptionList: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>().apply {
            // Three groups, an empty one, the play/pause toggle and another empty one, which
            // fillListSpacedByGroups lays out into this list.
            SpaceItem.fillListSpacedByGroups(list = this, groups = listOf(
                listOf(),
                listOf(ToggleOption(VideoCompositionToolPanel.OPTION_PLAY_PAUSE, R.string.pesdk_editor_title_name,
                    ImageSource.create(R.drawable.imgly_icon_play_pause_option))),
                listOf()
            ))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null
    )
        /**
         * From outside, the list object itself stays fixed; only its contents change, through the
         * set methods above.
         */
        private set

    var quickOptionListTrimView: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>().apply {
            // Same layout as the main list, except the first group holds the trim panel's delete
            // quick option.
            SpaceItem.fillListSpacedByGroups(list = this, groups = listOf(
                listOf(QuickOptionItem(VideoCompositionTrimToolPanel.OPTION_DELETE, R.string.pesdk_editor_title_name,
                    ImageSource.create(R.drawable.imgly_icon_delete))),
                listOf(ToggleOption(VideoCompositionTrimToolPanel.OPTION_PLAY_PAUSE, R.string.pesdk_editor_title_name,
                    ImageSource.create(R.drawable.imgly_icon_play_pause_option))),
                listOf()
            ))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null
    )
        private set

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigComposition> = object : Parcelable.Creator<UiConfigComposition> {
            override fun createFromParcel(source: Parcel) = UiConfigComposition(source)
            override fun newArray(size: Int): Array<UiConfigComposition?> = Array(size) { null }
        }
    }

    /**
     * Always false, whatever the lists contain, and hasNonDefaults below is also always false.
     */
    override fun hasChanges(): Boolean = false

    override fun hasNonDefaults(): Boolean = false
}
