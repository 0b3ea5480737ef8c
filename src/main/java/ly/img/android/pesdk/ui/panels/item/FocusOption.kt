package ly.img.android.pesdk.ui.panels.item

/** A focus mode option, known by its id only. */
class FocusOption(id: Int) : OptionItem(id, 0, null)
