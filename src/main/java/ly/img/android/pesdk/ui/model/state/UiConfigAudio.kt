package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import ly.img.android.Feature
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.audio_composition.R
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.QuickOptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * This Class contains all UI configs for the audio component.
 *
 */
class UiConfigAudio(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * A DataSourceArrayList of OptionItems that should be rendered in a quick menu bar in the UI,
     * grouped and separated by SpaceItems.
     * Default list items are a delete option and a play/pause toggle.
     *
     * @see setQuickOptionList To override the default items.
     * @see ly.img.android.pesdk.ui.panels.item.OptionItem
     * @see ly.img.android.pesdk.ui.panels.item.QuickOptionItem
     * @see ly.img.android.pesdk.ui.panels.item.SpaceItem
     * @see ly.img.android.pesdk.ui.panels.item.ToggleOption
     */
    var quickOptionList: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>()
            .apply {
                // Builds the default bar: the delete item, then the play/pause toggle, then an
                // empty group, with SpaceItems inserted between groups by fillListSpacedByGroups.
                SpaceItem.fillListSpacedByGroups(
                    list = this, groups = listOf(
                        listOf<QuickOptionItem>(
                            QuickOptionItem(
                                AudioOverlayOptionsToolPanel.OPTION_DELETE,
                                R.string.pesdk_editor_title_name,
                                ImageSource.create(R.drawable.imgly_icon_delete)
                            )
                        ),
                        listOf<ToggleOption>(
                            ToggleOption(
                                AudioOverlayOptionsToolPanel.OPTION_PLAY_PAUSE,
                                R.string.pesdk_editor_title_name,
                                ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                            )
                        ),
                        listOf()
                    )
                )
            },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null
    )
        /**
         * The list instance is never swapped from outside; setQuickOptionList replaces its
         * contents in place so existing observers of this list keep working.
         */
        private set

    /**
     * Private so the delegated list can only be read through audioTrackLists and changed through
     * the setters below.
     */
    private var audioTrackListsValue: DataSourceIdItemList<AbstractIdItem> by ValueImp(
        DataSourceIdItemList<AbstractIdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null
    )

    /**
     * Read-only view onto the delegated list; callers change its contents with set(...) on the
     * returned list, never by assigning a new list.
     */
    val audioTrackLists: DataSourceIdItemList<AbstractIdItem>
        get() = audioTrackListsValue

    /**
     * Use this method to replace the option list for the quick menu bar.
     * Use [ly.img.android.pesdk.ui.panels.item.ToggleOption] or [ly.img.android.pesdk.ui.panels.item.QuickOptionItem] as items.
     * Use [ly.img.android.pesdk.ui.panels.item.SpaceItem] to insert a space between items.
     *
     * @param quickOptionList the new items of the quick menu bar.
     */
    fun setQuickOptionList(quickOptionList: ArrayList<OptionItem>) {
        // Copies the given items into the existing list instead of assigning the argument, so the
        // list object held by the delegate stays the same.
        this.quickOptionList.set(quickOptionList)
    }

    /**
     * Use this method to replace the option list for the quick menu bar.
     * Use [ly.img.android.pesdk.ui.panels.item.ToggleOption] or [ly.img.android.pesdk.ui.panels.item.QuickOptionItem] as items.
     * Use [ly.img.android.pesdk.ui.panels.item.SpaceItem] to insert a space between items.
     *
     * @param quickOptions the new items of the quick menu bar.
     */
    fun setQuickOptionList(vararg quickOptions: OptionItem) {
        // The varargs are wrapped in a list so both overloads go through the same set(...)
        // replacement.
        this.quickOptionList.set(listOf(*quickOptions))
    }

    /**
     * Replaces the items of the audio track list.
     *
     * @param value the list items
     */
    fun setAudioTrackLists(value: List<AbstractIdItem>) {
        this.audioTrackLists.set(value)
    }

    /**
     * Replaces the items of the audio track list.
     *
     * @param value the list items
     */
    fun setAudioTrackLists(vararg value: AbstractIdItem) {
        this.audioTrackLists.set(listOf(*value))
    }

    /**
     * Looks up an item of the audio track list by its id.
     *
     * @param id id of the item.
     *
     * @return the matching AbstractIdItem, if any.
     */
    fun getAudioTrackList(id: String?): AbstractIdItem? {
        // Returns null when no item has the given id; a null id is passed through to findById
        // unchanged.
        return this.audioTrackLists.findById(id)
    }

    /**
     * Always reports no non-default values, so these UI settings never count as modified.
     */
    override fun hasNonDefaults(): Boolean {
        return false
    }

    /**
     * Always reports no changes, whatever the lists hold.
     */
    override fun hasChanges(): Boolean {
        return false
    }

    /**
     * These settings are only allowed when the license includes the AUDIO feature.
     */
    override fun isAllowedWithLicensed(): Boolean {
        return hasFeature(Feature.AUDIO)
    }

    /**
     * Event names for settings changes.
     * This Class is like enum but uses string constants for extendability.
     *
     */
    object Event {
        /**
         * Name of the class, used as the prefix of the event identifiers.
         */
        private const val CLASS = "UiConfigAudioComposition"

        /**
         * CONFIG_DIRTY is notified if any config has been changed.
         */
        const val CONFIG_DIRTY = "$CLASS.CONFIG_DIRTY"
    }

    companion object {

        /**
         * Exposed as a static field so Android's Parcelable machinery can find the creator by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigAudio?> = object :
            Parcelable.Creator<UiConfigAudio?> {
            // Rebuilds the settings through the Parcel constructor, which hands the parcel to
            // ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigAudio {
                return UiConfigAudio(source)
            }

            override fun newArray(size: Int): Array<UiConfigAudio?> {
                // Parcelable arrays are created empty; every slot starts as null.
                return arrayOfNulls(size)
            }
        }
    }
}
